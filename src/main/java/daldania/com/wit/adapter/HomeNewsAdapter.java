/*
 * Shows news titles in a ListView on the home screen. getView reuses rows through a cached holder
 * and sets only the title text. A tap opens TestWeb, passing the whole NewsInfo as a Serializable
 * extra. A touch listener gives press feedback by swapping the dot icon, title colour and row
 * background on press and restoring them on release or cancel, without consuming the event, so the
 * click still fires.
 */
package daldania.com.wit.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import daldania.com.wit.R;
import daldania.com.wit.bean.NewsInfo;
import daldania.com.wit.ui.news.TestWeb;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.NoDoubleClickListener;

/**
 * 首页新闻表的数据适配器
 */
public class HomeNewsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<NewsInfo> lists;

    public HomeNewsAdapter(Context context, List<NewsInfo> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.lists = datas;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id string must parse as a long: "42" gives 42, while a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(lists.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the touch listener can reach this row's views.
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_small, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_point = (ImageView) convertView.findViewById(R.id.img_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 绑定数据
        holder.tv_title.setText(lists.get(position).getTitle());

        // 设置点击事件
        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                MyLogUtil.i("lists.get(position).getContent():" + lists.get(position).getContent().length());
                // Only the intent building and launch are guarded; an exception here is logged and
                // the tap does nothing.
                try {
                    Intent newsDetailIntent = new Intent(context, TestWeb.class);
                    Bundle bundle = new Bundle();
                    // NewsInfo must be Serializable for putSerializable; TestWeb reads it back
                    // under the key "newsInfo".
                    bundle.putSerializable("newsInfo", lists.get(position));
                    newsDetailIntent.putExtras(bundle);
                    context.startActivity(newsDetailIntent);
                } catch (Exception e) {
                    MyLogUtil.e(e.getMessage() + "--NewsNewsAdapter-exception");
                }
            }
        });

        // 触摸事件

        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press state: blue dot, highlight colour and a pressed background.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.img_point.setBackgroundResource(R.mipmap.point_blue);
                    holder.tv_title.setTextColor(context.getResources().getColor(
                            R.color.color_558aad));
                    v.setBackgroundColor(context.getResources().getColor(
                            R.color.color_e6e));
                }
                // CANCEL is handled too, so a scroll that steals the gesture still restores the
                // normal look.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.img_point.setBackgroundResource(R.mipmap.point_gray);
                    holder.tv_title.setTextColor(context.getResources().getColor(
                            R.color.color_666));
                    v.setBackgroundColor(context.getResources().getColor(
                            R.color.color_f7));
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tv_title;
        ImageView img_point;
    }
}
