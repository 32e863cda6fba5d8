/*
 * Binds a list of NewsInfo items to list rows and reuses inflated rows through a ViewHolder kept
 * in each row's tag. Each getView call fills the title and time texts. It then installs a fresh
 * click listener that puts that row's NewsInfo into an Intent and starts the TestWeb screen. The
 * list is held by reference, so changes to it show only after the host view redraws.
 */
package daldania.com.wit.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import daldania.com.wit.R;
import daldania.com.wit.bean.NewsInfo;
import daldania.com.wit.ui.news.TestWeb;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.NoDoubleClickListener;

/**
 * 新闻列表的数据适配器: 每行显示标题和时间, 点击打开新闻详情
 */
public class NewsNewsAdapter extends BaseAdapter {
    private Context context;
    private List<NewsInfo> lists;

    public NewsNewsAdapter(Context context, List<NewsInfo> datas) {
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

    /**
     * The id must be numeric text: "42" gives 42, while a null or non-numeric id makes
     * Long.parseLong throw NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        // Id 为数字文本
        return Long.parseLong(lists.get(position).getId());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Passing the parent with false uses its layout params without attaching the row, which
        // the list does itself; recycled rows skip both inflation and view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 绑定数据
        holder.tv_title.setText(lists.get(position).getTitle());
        holder.tv_time.setText(lists.get(position).getTime());

        // 点击打开新闻详情
        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                // The base class's onClick runs before the Intent is built.
                super.onClick(v);
                // Any exception while building or starting the Intent is caught and only logged,
                // so a failed open leaves the list as it was.
                try {
                    Intent newsDetailIntent = new Intent(context, TestWeb.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newsInfo", lists.get(position));
                    newsDetailIntent.putExtras(bundle);
                    context.startActivity(newsDetailIntent);
                } catch (Exception e) {
                    MyLogUtil.e(e.getMessage() + "--NewsNewsAdapter-exception");
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
