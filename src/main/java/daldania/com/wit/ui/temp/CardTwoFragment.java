/*
 * Holds the booking form for a card application: contact, phone, count, time and remark. Tapping
 * the time field opens the calendar screen, and the chosen time is written back later through
 * setTime. Tapping tv_add runs check(). When check() passes, the form is gathered into parameters
 * and posted by toLongCard, and httpListener handles the reply. On a success status, httpListener
 * closes the host activity. Otherwise it shows the server's message.
 */
package daldania.com.wit.ui.temp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

import daldania.com.wit.OrderCalendarNoMaxActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.checkUtil;

public class CardTwoFragment extends Fragment {
    View view;

    // UI
    EditText et_name, et_phone, et_count, et_time, et_remark;
    TextView tv_add;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent. The fragment manager attaches the returned view itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_two, null);

        initView(view);
        return view;
    }


    public void initView(View view) {
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_count = (EditText) view.findViewById(R.id.et_count);
        et_time = (EditText) view.findViewById(R.id.et_time);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        tv_add = (TextView) view.findViewById(R.id.tv_add);

        et_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calendarIntent = new Intent(getActivity(), OrderCalendarNoMaxActivity.class);
                // Started on the activity so the host's onActivityResult receives the result under
                // CALENDARCODE, the code it checks for.
                getActivity().startActivityForResult(calendarIntent, HttpUrlManage.CALENDARCODE);
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field check passes.
                if (check()){
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The applicant id comes from the stored login information of the current
                    // activity.
                    params.put("ApplyUserId", new LoginRoleInformation(getActivity()).getUseId());
                    params.put("Contacts", et_name.getText().toString());
                    params.put("Phone", et_phone.getText().toString());
                    params.put("ApplyNum", et_count.getText().toString());
                    params.put("MakeAppointmeni", et_time.getText().toString());
                    params.put("Remarks", et_remark.getText().toString());
                    toLongCard(params);
                }
            }
        });

    }

    /**制卡申请*/
    private void toLongCard(HashMap<String, String> params){
        MyLogUtil.i("---params.toString()--"+params.toString());
        // A POST that expects a JSON object reply. The map entries are added as request
        // parameters.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getLONGCARD(), RequestMethod.POST);

        request.add(params);
        // A 10000 ms connect timeout, so 10 seconds before the request fails.
        request.setConnectTimeout(10000);

        //调用请求
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, true);
    }


    //监听
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--"+response.get());
            // The reply text is parsed into ResponseData. getS() is the status that decides
            // success, and getM() supplies the text shown on failure.
            ResponseData responseData = JSON.parseObject(response.get().toString(), ResponseData.class);
            if ("1".equals(responseData.getS())){
                Toast.makeText(getActivity(), "申请成功", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--申请成功----"+response.get().toString());
                // Finishing the host closes the whole tabbed screen, not just this page.
                getActivity().finish();
            }else {
                MyLogUtil.i("--申请失败--"+responseData.getM());
                Toast.makeText(getActivity(), "申请失败"+responseData.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // A network failure is only logged, so the user gets no toast.
            MyLogUtil.i("--onFailed--"+message.toString());
        }
    };



    /**表单验证*/
    public Boolean check(){
        // The checks run in order and stop at the first failure, so at most one toast shows. For
        // example, with name and phone both empty, only the contact message appears. The phone
        // format is checked only once the phone is non-empty.
        Boolean tag = true;
        if (TextUtils.isEmpty(et_name.getText())){
            tag = false;
            Toast.makeText(getActivity(), "联系人不能为空!", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(et_phone.getText())){
            tag = false;
            Toast.makeText(getActivity(), "联系电话不能为空!", Toast.LENGTH_LONG).show();
        }else if (!checkUtil.checkPhone(et_phone.getText().toString())) {
            tag = false;
            Toast.makeText(getActivity(), "联系电话不合法", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(et_count.getText())){
            tag = false;
            Toast.makeText(getActivity(), "制卡人数不能为空!", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(et_count.getText())){
            tag = false;
            Toast.makeText(getActivity(), "制卡时间不能为空!", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(et_time.getText())){
            tag = false;
            Toast.makeText(getActivity(), "预约时间不能为空!", Toast.LENGTH_LONG).show();
        }
        return tag;
    }

    /**
     * Needs initView to have run. Before onCreateView, et_time is still null.
     */
    public void setTime(String time) {
        et_time.setText(time);
    }
}
