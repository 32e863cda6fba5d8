/*
 * Supplies one card per PMInfo for a gallery-style view and shows only the station name. Rows are
 * inflated once and their TextView is cached in a ViewHolder on the view tag, so later binds only
 * reset the text. Item ids are plain list positions.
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
import daldania.com.wit.bean.PMInfo;

/**
 * PM2.5 监测点的卡片适配器 (FancyCoverFlow): 每个监测点一张卡片, 显示监测点名称
 */
public class PMAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PMInfo> data;

    public PMAdapter(Context context, ArrayList<PMInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * The covariant return type narrows Object to PMInfo, so code calling the adapter directly
     * gets a typed item without casting.
     */
    @Override
    public PMInfo getItem(int position) {
        // PMActivity 把 getSelectedItem() 转成 PMInfo
        return data.get(position);
    }

    /**
     * Ids are positions, so they change meaning if the list is reordered or items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pm, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(data.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
    }
}
