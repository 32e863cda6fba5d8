/*
 * Shows an entry application form with a reason and start and end times. Each time is filled from
 * a calendar screen that is started for a result and told apart by its request code. The submit
 * button runs check(), and only if it passes are the form fields and the logged-in user's id
 * posted. A reply with status "1" opens PersonsToAppActivity with the returned id as "appliId" and
 * closes this form. Any other status shows the server message and keeps the form.
 */
package daldania.com.wit.ui.temp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

import daldania.com.wit.OrderCalendarActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyStringUtil;

public class PersonToAppActivity extends MyBaseActivity {

    RelativeLayout rel_back;
    EditText et_reason,et_start,et_end;
    TextView tv_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The context field is set at construction, before onCreate runs, even though it is
        // declared further down, so it is already this activity here.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_person_toapp, null);
        setContentView(view);

        ((TextView) findViewById(R.id.tv_title)).setText("人员入园申请");

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);

        et_reason = (EditText) findViewById(R.id.et_reason);

        et_start = (EditText) findViewById(R.id.et_start);
        et_end = (EditText) findViewById(R.id.et_end);
        tv_app = (TextView) findViewById(R.id.tv_app);


        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });

        // Start and end open the same calendar screen but use different request codes;
        // onActivityResult uses that code to pick which field receives the chosen time.
        et_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点去选择时间  跳转   进入时间选择界面
                MyLogUtil.i("et_start--click");

                Intent calendarIntent = new Intent(context, OrderCalendarActivity.class);
                startActivityForResult(calendarIntent, HttpUrlManage.CALENDARCODE);
            }
        });
        et_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogUtil.i("end--click");
                Intent calendarIntent = new Intent(context, OrderCalendarActivity.class);
                startActivityForResult(calendarIntent, HttpUrlManage.CALENDARENdCODE);
            }
        });

        tv_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (check()) {

                    // The user id sent as "uId" is taken from the stored login details at the
                    // moment of submitting.
                    LoginRoleInformation role = new LoginRoleInformation(PersonToAppActivity.this);

                    // Sent as form parameters under the keys reason, uId, startDT and endDT, with
                    // the times as the text shown in the fields.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("reason", et_reason.getText().toString());
                    params.put("uId", role.getUseId());
                    params.put("startDT", et_start.getText().toString());
                    params.put("endDT", et_end.getText().toString());

                    toParkApp(params);


                }

            }
        });

    }


    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get());
            // An empty body carries no application id, so the form stays open.
            if (response.get() == null) {
                return;
            }

            // The reply is converted to a string and parsed by fastjson into a status s, a message
            // m and a payload d.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);

            if ("1".equals(data.getS())) {
                //成功获取信息
                MyLogUtil.i("--申请成功----" + response.get());
                //跳转到人员入园
                Intent personsIntent = new Intent(PersonToAppActivity.this, PersonsToAppActivity.class);
                // The payload's string form becomes the application id for the next screen.
                // Calling finish keeps the back button from returning to this submitted form.
                personsIntent.putExtra("appliId", data.getD().toString());
                startActivity(personsIntent);
                finish();

            } else {
                MyLogUtil.i("--申请失败--" + data.getM());
                // The server message is shown as it is; the fields keep their values so the user
                // can correct them and send again.
                Toast.makeText(PersonToAppActivity.this, "" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int resCode, long
                ms) {
            // Failures are only logged, with no feedback on screen.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    /**
     * Unlike the JSON-body post used for the people list, this request adds the map as ordinary
     * key/value parameters.
     */
    private void toParkApp(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getTOPARKAPP(), RequestMethod.POST);
        request.add(params);

        CallServer.getRequestInstance().add(PersonToAppActivity.this, 0, request, httpListener, false, true);


    }


    Context context = this;


    //表单 验证
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_reason.getText())) {
            Toast.makeText(this, "申请原因不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_start.getText())) {
            Toast.makeText(this, "开始时间不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_end.getText())) {
            Toast.makeText(this, "结束时间不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (    MyStringUtil.getTimeMilisV(et_end.getText().toString())  - MyStringUtil.getTimeMilisV(et_start.getText().toString()) < 0) {
            Toast.makeText(this, "开始时间不能大于结束时间 !", Toast.LENGTH_LONG).show();
            tag = false;
        }else if(MyStringUtil.compareToDay( MyStringUtil.getTimeMilisV(et_start.getText().toString()))|| MyStringUtil.compareToDay( MyStringUtil.getTimeMilisV(et_end.getText().toString()))){
            Toast.makeText(this, "开始时间或结束时间不能早于今天!", Toast.LENGTH_LONG).show();
            tag = false;
        }else if(!MyStringUtil.compareNowDays(MyStringUtil.getTimeMilisV(et_end.getText().toString()),6)){

            Toast.makeText(this, "结束时间不能大于今天7天以上!", Toast.LENGTH_LONG).show();
            tag = false;
        }



        return tag;

    }


    /**
     * Branches on requestCode. A null data intent leaves the matching field unchanged, and a
     * missing "time" extra sets it to null, which shows as empty text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        MyLogUtil.i("resultCode--" + requestCode);
        if (requestCode == HttpUrlManage.CALENDARCODE) {

            if (data != null) {
                String time = data.getStringExtra("time");

                et_start.setText(time);
            }
        } else if (requestCode == HttpUrlManage.CALENDARENdCODE) {
            if (data != null) {
                String time = data.getStringExtra("time");
                et_end.setText(time);
            }
        }

    }

}
