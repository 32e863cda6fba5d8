/*
 * Lists the people added to an entry request, one row per TempUserCarBean, with labelled name and
 * phone. It uses the same bean type as the vehicle list but never reads carNumber, so beans from
 * either constructor display correctly. Rows are recycled through a ViewHolder on the view tag,
 * and ids are positions.
 */
package daldania.com.wit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.bean.TempUserCarBean;

/**
 * 入园申请的人员列表适配器: 每行显示姓名和电话
 */
public class TempPersonsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TempUserCarBean> data;

    public TempPersonsAdapter(Context context, ArrayList<TempUserCarBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TempUserCarBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_temp_person, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText("姓名：" + data.get(position).getName());
        holder.tv_phone.setText("电话：" + data.get(position).getPhone());
        return convertView;
    }

    /**
     * Caches the two TextViews found at inflation so later binds only set text.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
    }
}
