/*
 * Shows a ListView of cards in CardLossSearchActivity and lets the user report a card lost.
 * getView binds each card's number, state, holder and phone, and loads its picture with Glide from
 * an image endpoint keyed by the card id. Tapping the picture opens ImageDetailsActivity with the
 * last colon-separated part of the RFID. Tapping the button posts the card id through CallServer,
 * and the shared httpListener parses the reply into ResponseData. On success it asks the activity
 * to refresh, which is why the adapter takes CardLossSearchActivity rather than a plain Context.
 */
package daldania.com.wit.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.bean.CardLoss;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.ImageDetailsActivity;
import daldania.com.wit.ui.home.CardLossSearchActivity;
import daldania.com.wit.util.MyLogUtil;

public class CardLossAdapter extends BaseAdapter {
    ArrayList<CardLoss> data;
    private CardLossSearchActivity context;

    public CardLossAdapter(CardLossSearchActivity context, ArrayList<CardLoss> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Calls size() without a null check, so the list must be non-null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the CardLoss; the adapter's own code indexes data
        // directly instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates once and caches its child views in the tag; recycled rows reuse the
        // cached holder, so every field below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_loss, parent, false);
            holder = new ViewHolder();
            holder.iv_card_icon = (ImageView) convertView.findViewById(R.id.iv_card_icon);
            holder.card_status = (TextView) convertView.findViewById(R.id.card_status);
            holder.card_no = (TextView) convertView.findViewById(R.id.card_no);
            holder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
            holder.tv_card_tel = (TextView) convertView.findViewById(R.id.tv_card_tel);
            holder.tv_card_time = (TextView) convertView.findViewById(R.id.tv_card_time);
            holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.card_no.setText(data.get(position).getRfid() + "（卡证编号）");
        holder.card_status.setText(data.get(position).getState());
        holder.tv_card_name.setText("持有人：" + data.get(position).getName());
        holder.tv_card_tel.setText("联系电话：" + data.get(position).getPhone());
        // Glide shows the launcher icon in place of the picture when the load fails.
        Glide.with(context).load(HttpUrlManage.host("http://www.app.example/api/MakeCard/GetMakeCardInfoImgById?id=" + data.get(position).getId())).error(R.mipmap.ic_launcher).into(holder.iv_card_icon);

        //已挂失就隐藏挂失按钮
        if (data.get(position).getState().equals("已挂失")) {
            // Visibility is set in both branches because a recycled row may carry the hidden state
            // of a card that was already reported lost.
            holder.tv_btn.setVisibility(View.GONE);
        } else {
            holder.tv_btn.setVisibility(View.VISIBLE);
        }

        holder.iv_card_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imgIntent = new Intent(context, ImageDetailsActivity.class);
                String[] fids = data.get(position).getRfid().split(":");
                // Sends the last colon-separated part of the RFID: "A:B:C" splits into three parts
                // and index 2 gives "C".
                imgIntent.putExtra("cardId", fids[fids.length > 0 ? fids.length - 1 : fids.length]);
                context.startActivity(imgIntent);
                // Must follow startActivity directly so the scale and alpha animations apply to
                // this transition.
                context.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

        holder.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and the listener is replaced on every getView, so a recycled
                // button always reports the card now shown.
                lossCard(data.get(position).getId());

            }
        });

        return convertView;
    }

    /**
     * 挂失卡
     */
    private void lossCard(String id) {
        // Only the card id is sent; the result arrives asynchronously in httpListener.
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getBackCard(), RequestMethod.POST);
        request.add("id", id);
        CallServer.getRequestInstance().add(context, 0, request, httpListener, false, true);
    }

    /**
     * 数据请求接受
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        // A single listener instance handles the replies for every row's loss request.
        @Override
        public void onSucceed(int what, Response<String> response) {
            String s = response.get();
            MyLogUtil.i("--接受响应--" + response);
            // This local ResponseData shadows the adapter's data list within this method.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            // Only a status of exactly "1" counts as success; any other value shows a failure
            // toast and logs the server message.
            if (!data.getS().equals("1")) {
                MyLogUtil.i("--挂失失败--" + data.getM());
                Toast.makeText(context, "挂失失败", Toast.LENGTH_LONG).show();
            } else {
                // After success the activity reloads the list, which brings back the new state and
                // hides the button.
                Toast.makeText(context, "挂失成功", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--挂失成功--" + data.getM());
                //数据刷新
                context.onRefresh(context.mPullLayout);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // Network failures are only logged: no toast, and the row stays unchanged.
            MyLogUtil.i("--onFailed--" + message.toString());
        }


    };

    public class ViewHolder {
        ImageView iv_card_icon;
        TextView card_status, card_no;
        TextView tv_card_name, tv_card_tel, tv_card_time, tv_btn;
    }
}
