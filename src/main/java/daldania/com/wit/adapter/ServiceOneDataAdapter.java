/*
 * Shows service providers in a RecyclerView, binding each ServiceDataBean's address, name,
 * contacts and phone into a row. getItemCount treats a null list as empty, so binding is only
 * requested for existing rows.
 */
package daldania.com.wit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.bean.ServiceDataBean;
import daldania.com.wit.iclass.IClick;

public class ServiceOneDataAdapter extends RecyclerView.Adapter<ServiceOneDataAdapter.MyViewHolder> {
    ArrayList<ServiceDataBean> data;
    Context context;
    IClick ClickClass;

    public ServiceOneDataAdapter(Context context, ArrayList<ServiceDataBean> data, IClick ClickClass) {
        this.data = data;
        this.context = context;
        this.ClickClass=ClickClass;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        // Inflated with the parent but not attached, because RecyclerView attaches the row itself
        // while the parent supplies layout parameters.
        holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_one_data, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // All four fields are rebound on each call, so recycled holders never show a previous
        // row's text.
        holder.tv_address.setText(data.get(position).getAddress());
        holder.tv_company.setText(data.get(position).getName());
        holder.tv_contact.setText(data.get(position).getContacts());
        holder.tv_tel.setText(data.get(position).getPhone());
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return data == null ? 0 : data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contact, tv_address, tv_tel, tv_company;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);

        }
    }

}
