/*
 * Feeds a ListView-style widget from a list of DetailCarRecord, one row per record showing plate,
 * contact name and phone. Each row also gets a label saying whether the entry is a temporary
 * person or a temporary vehicle. getView inflates a row only when no recycled view is offered and
 * keeps its four text views in a ViewHolder stored as the view's tag, so reused rows skip the
 * lookups.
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
import daldania.com.wit.bean.DetailCarRecord;

public class TempRecordDetailAdapter extends BaseAdapter{

    private ArrayList<DetailCarRecord> data;
    private Context context;
    public TempRecordDetailAdapter(Context context, ArrayList<DetailCarRecord> mylist){
        this.data=mylist;
        this.context=context;
    }
    public int getCount() {
        // The list passed to the constructor must not be null, since size() is called on it
        // directly.
        return data.size();
    }
    public DetailCarRecord getItem(int position) {
        return data.get(position);
    }
    public long getItemId(int position) {
        // The row id is just the position, so ids don't follow a record when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_detail_car, parent, false);
            holder = new ViewHolder();
            holder.tv_detaitype=(TextView)convertView.findViewById(R.id.tv_detaitype);
            holder.tv_car_number=(TextView)convertView.findViewById(R.id.tv_car_number);
            holder.tv_name_content=(TextView)convertView.findViewById(R.id.tv_name_content);
            holder.tv_phone_content=(TextView)convertView.findViewById(R.id.tv_phone_content);
            convertView.setTag(holder);
        }
        else{
            // A recycled view already carries its ViewHolder in the tag set when it was first
            // inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        // A plate of length 0 or 1 gets the temporary-personnel label, and anything longer gets
        // the temporary-vehicle label. For example, "A" gives personnel and "AB1234" gives
        // vehicle. A null plate throws here.
        if (data.get(position).getPlate().equals("")||data.get(position).getPlate().length()<2){
            holder.tv_detaitype.setText("临时人员");
        }else {
            holder.tv_detaitype.setText("临时车辆");
        }

        holder.tv_car_number.setText(data.get(position).getPlate());
        holder.tv_name_content.setText(data.get(position).getContacts());
        holder.tv_phone_content.setText(data.get(position).getPhone());
        return convertView;
    }
    public class ViewHolder{
        TextView tv_detaitype;
        TextView tv_car_number;
        TextView tv_name_content;
        TextView tv_phone_content;
    }
}
