/*
 * Renders each CarRecord as a row showing the plate, the review status and three labelled fields:
 * vehicle type, licence number and enterprise. A row is inflated once and its five TextViews are
 * cached in a ViewHolder on the view tag, so a recycled row only rebinds text. getItem returns the
 * CarRecord itself and ids are positions.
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
import daldania.com.wit.bean.CarRecord;

/**
 * 车辆记录列表适配器: 每行显示车牌、车辆类型、行驶证号、企业和审核状态
 */
public class TempCarRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CarRecord> data;

    public TempCarRecordAdapter(Context context, ArrayList<CarRecord> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CarRecord getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_temp_car_record, parent, false);
            holder = new ViewHolder();
            holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
            holder.tv_drive_number = (TextView) convertView.findViewById(R.id.tv_drive_number);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is fetched once per bind. Labels are joined to the raw values by string
        // concatenation, so a null field shows as the word null, e.g. "车辆类型：null".
        CarRecord record = data.get(position);
        holder.tv_car_number.setText(record.getCarNum());
        // Status is shown unlabelled, unlike the three fields below it.
        holder.tv_status.setText(record.getVerify());
        holder.tv_car_type.setText("车辆类型：" + record.getCarType());
        holder.tv_drive_number.setText("行驶证号：" + record.getDrivingLicenseNum());
        holder.tv_company.setText("所属企业：" + record.getEnterprise());
        return convertView;
    }

    public class ViewHolder {
        TextView tv_car_number;
        TextView tv_status;
        TextView tv_car_type;
        TextView tv_drive_number;
        TextView tv_company;
    }
}
