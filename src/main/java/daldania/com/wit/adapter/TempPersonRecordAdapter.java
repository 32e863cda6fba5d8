/*
 * Renders each PersonRecord as a row with the applicant, the start-to-end time span and the
 * reason, each behind a label. Rows are recycled through a ViewHolder on the view tag. Unlike the
 * other record lists, item ids come from the record's own Id rather than its position.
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
import daldania.com.wit.bean.PersonRecord;

/**
 * 入园记录列表适配器: 每行显示申请人、起止时间和事由
 */
public class TempPersonRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PersonRecord> data;

    public TempPersonRecordAdapter(Context context, ArrayList<PersonRecord> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PersonRecord getItem(int position) {
        return data.get(position);
    }

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric Id: "17" yields 17
     * while "A17" fails. Every record therefore needs a numeric Id before the list asks for ids.
     */
    @Override
    public long getItemId(int position) {
        // 记录的Id (数字文本), 点击时作为 "itemId" 传给详情页
        return Long.parseLong(data.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_temp_person_record, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonRecord record = data.get(position);
        holder.tv_name.setText("申请人：" + record.getUserName());
        // Start and end are joined by 到; start "08:00" and end "17:00" give "时间：08:00到17:00".
        holder.tv_time.setText("时间：" + record.getStartDT() + "到" + record.getEndDT());
        holder.tv_reason.setText("事由：" + record.getReason());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_reason;
    }
}
