/*
 * Lists tracked people in a ListView and links each row to map and phone actions. getView binds
 * card number, state, name, time and phone, and loads the photo with Glide. The RFID is split once
 * per bind, and its last colon-separated part is the card id given to both MapPersonLocation and
 * MapPersonHistory. Tapping the phone number starts a direct call with ACTION_CALL.
 */
package daldania.com.wit.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.bean.CardLoss;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.manage.MapPersonHistory;
import daldania.com.wit.ui.manage.MapPersonLocation;

public class MapDataAdapter extends BaseAdapter {
    ArrayList<CardLoss> data;
    private Context context;

    public MapDataAdapter(Context context, ArrayList<CardLoss> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the CardLoss; rows are read from data directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_data, parent, false);
            holder = new ViewHolder();
            holder.iv_person_icon = (ImageView) convertView.findViewById(R.id.iv_person_icon);
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
            holder.tv_person_tel = (TextView) convertView.findViewById(R.id.tv_person_tel);
            holder.tv_person_time = (TextView) convertView.findViewById(R.id.tv_person_time);
            holder.tv_person_adress = (TextView) convertView.findViewById(R.id.tv_person_adress);
            holder.tv_person_addresss = (TextView) convertView.findViewById(R.id.tv_person_addresss);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Prefixing "" turns the value into a String for setText.
        holder.tv_no.setText("" + data.get(position).getRfid());
        holder.tv_status.setText(data.get(position).getState());
        holder.tv_person_name.setText(data.get(position).getName());
        holder.tv_person_time.setText("" + data.get(position).getTime());
        holder.tv_person_tel.setText(data.get(position).getPhone());
        // Glide falls back to the launcher icon when the photo cannot be loaded.
        Glide.with(context).load(HttpUrlManage.host("http://www.app.example/api/MakeCard/GetMakeCardInfoImgById?id=" + data.get(position).getId())).error(R.mipmap.ic_launcher).into(holder.iv_person_icon);
        // Setting even an empty listener makes the image clickable, so taps on it are consumed and
        // do nothing.
        holder.iv_person_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Split once and shared by both map listeners; "A:B" gives ["A","B"], and index 1 yields
        // "B".
        final String[] fids = data.get(position).getRfid().split(":");

        holder.tv_person_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapPersonLocation.class);
                // The current position opens with the card's last RFID part as "cardId".
                intent.putExtra("cardId", fids[fids.length > 0 ? fids.length - 1 : fids.length]);
                context.startActivity(intent);
            }
        });

        holder.tv_person_addresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapPersonHistory.class);
                // Same card id as the location view, sent to the history screen.
                intent.putExtra("cardId", fids[fids.length > 0 ? fids.length - 1 : fids.length]);
                context.startActivity(intent);
            }
        });

        holder.tv_person_tel.setOnClickListener(new View.OnClickListener() {
            // TargetApi only silences lint's API-level check; it does not change runtime
            // behaviour.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {

                // ACTION_CALL dials without confirmation; the number is trimmed so surrounding
                // spaces do not reach the tel: URI.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(position).getPhone().trim()));
                // Any exception from starting the call, such as a missing CALL_PHONE permission,
                // is swallowed and the tap does nothing.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_person_icon;
        TextView tv_status, tv_no;
        TextView tv_person_name, tv_person_tel, tv_person_time, tv_person_adress, tv_person_addresss;
    }
}
