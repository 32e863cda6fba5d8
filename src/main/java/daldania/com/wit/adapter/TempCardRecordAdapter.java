/*
 * Renders each CardRecord as a row of six labelled texts: application time, card count, contact,
 * phone, appointment time and remarks. A row is inflated once and its six TextViews are cached in
 * a ViewHolder on the view tag, so a recycled row skips the lookups and only rebinds text. getItem
 * returns the record and ids are list positions.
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
import daldania.com.wit.bean.CardRecord;

/**
 * 制卡记录列表适配器: 每行显示申请时间、制卡数量、联系人、电话、预约时间和备注
 */
public class TempCardRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CardRecord> data;

    public TempCardRecordAdapter(Context context, ArrayList<CardRecord> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CardRecord getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_temp_card_record, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.tv_appointment = (TextView) convertView.findViewById(R.id.tv_appointment);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is read once and each value is prefixed with its label by concatenation, so a
        // null value shows as the word null after the label.
        CardRecord record = data.get(position);
        holder.tv_time.setText("申请时间：" + record.getApplyDT());
        holder.tv_count.setText("制卡数量：" + record.getApplyNum());
        holder.tv_contact.setText("联系人：" + record.getContacts());
        holder.tv_tel.setText("联系电话：" + record.getPhone());
        holder.tv_appointment.setText("预约时间：" + record.getMakeAppointmeni());
        holder.tv_remark.setText("备注：" + record.getRemarks());
        return convertView;
    }

    /**
     * Holds the looked-up views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView tv_time;
        TextView tv_count;
        TextView tv_contact;
        TextView tv_tel;
        TextView tv_appointment;
        TextView tv_remark;
    }
}
