/*
 * Builds and submits a vehicle park-entry application made of a reason, a start date, an end date
 * and the logged-in user's id. Tapping either date field opens OrderCalendarActivity under a
 * request code for that field, and onActivityResult copies the returned "time" extra into the
 * field that asked. The submit button runs check(), then toParkApp posts the fields through the
 * shared CallServer queue. On success, httpListener opens CarsToAppActivity with the new
 * application id and closes this screen; otherwise it shows the server's message.
 */
package daldania.com.wit.ui.temp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class CarToAppActivity extends MyBaseActivity {
    Context context = this;
    RelativeLayout rel_back;
    EditText et_start;
    EditText et_end;
    EditText et_reason;
    TextView tv_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_toapp);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("车辆入园申请");
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_start = (EditText) findViewById(R.id.et_start);
        et_end = (EditText) findViewById(R.id.et_end);
        tv_app = (TextView) findViewById(R.id.tv_app);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the start field opens the calendar instead of editing the text directly. The
        // CALENDARCODE request code is how onActivityResult knows to write into et_start.
        et_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLogUtil.i("et_start--click");
                Intent calendarIntent = new Intent(context, OrderCalendarActivity.class);
                startActivityForResult(calendarIntent, HttpUrlManage.CALENDARCODE);
            }
        });
        // Uses its own request code, CALENDARENdCODE, so the picked date lands in et_end and not
        // in et_start.
        et_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLogUtil.i("end--click");
                Intent calendarIntent = new Intent(context, OrderCalendarActivity.class);
                startActivityForResult(calendarIntent, HttpUrlManage.CALENDARENdCODE);
            }
        });
        tv_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check()) {
                    // The user id comes from a LoginRoleInformation built on this activity at the
                    // moment of submit.
                    LoginRoleInformation role = new LoginRoleInformation(CarToAppActivity.this);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("reason", et_reason.getText().toString());
                    params.put("uId", role.getUseId());
                    // The dates are sent as the text the calendar returned, the same strings that
                    // check() parsed.
                    params.put("startDT", et_start.getText().toString());
                    params.put("endDT", et_end.getText().toString());
                    toParkApp(params);
                }

            }
        });

    }
    private void toParkApp(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getTOPARKAPP(), RequestMethod.POST);
        request.add(params);
        // The response arrives on httpListener, which ignores the what value of 0 because this
        // screen sends only this one request.
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + String.valueOf(response.get()));
            // An empty body carries no application id, so the form stays open.
            if (response.get() == null) {
                return;
            }
            ResponseData responseData = JSON.parseObject(response.get().toString(), ResponseData.class);
            // An "s" value of "1" means success; any other value, including a missing one, takes
            // the failure branch and shows "m".
            if ("1".equals(responseData.getS()))
            {
                MyLogUtil.i("--申请成功----" + String.valueOf(response.get()));
                Intent carsIntent = new Intent(CarToAppActivity.this, CarsToAppActivity.class);
                // The "d" payload is passed on as a string under the "appliId" extra for the next
                // screen.
                carsIntent.putExtra("appliId",responseData.getD().toString());
               startActivity(carsIntent);
                finish();
            } else {
                MyLogUtil.i("--申请失败--" + responseData.getM());
                Toast.makeText(CarToAppActivity.this, "" + responseData.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // Network failures are only logged, so the user sees no message and the form stays
            // filled for another try.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };
    /**
     * Checks in a fixed order and stops at the first failure. Reason, start and end must be
     * non-empty before any date is parsed. Then end must not precede start, and then neither date
     * may fail MyStringUtil.compareToDay. Last, the end must pass compareNowDays with 6; the
     * message for that case speaks of more than seven days from today. For example, a start later
     * than the end is reported before the today test runs.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_reason.getText()) ) {
            Toast.makeText(this, "申请原因不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_start.getText())) {
            Toast.makeText(this, "开始时间不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_end.getText())) {
            Toast.makeText(this, "结束时间不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }else if (MyStringUtil.getTimeMilisV(et_end.getText().toString()) - MyStringUtil.getTimeMilisV(et_start.getText().toString()) < 0){
            Toast.makeText(this, "开始时间不能大于结束时间 !", Toast.LENGTH_LONG).show();
            tag = false;
        }else if(MyStringUtil.compareToDay(MyStringUtil.getTimeMilisV(et_start.getText().toString()))||
                MyStringUtil.compareToDay(MyStringUtil.getTimeMilisV(et_end.getText().toString()))){
            Toast.makeText(this, "开始时间或结束时间不能早于今天!", Toast.LENGTH_LONG).show();
            tag = false;
        }else if (!MyStringUtil.compareNowDays(MyStringUtil.getTimeMilisV(et_end.getText().toString()),6)){
            Toast.makeText(this, "结束时间不能大于今天7天以上!", Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtil.i("resultCode--" + requestCode);
        // The data null check covers the picker closing without returning a result, which leaves
        // the field unchanged.
        if (requestCode == HttpUrlManage.CALENDARCODE && data != null) {
            String time = data.getStringExtra("time");
            et_start.setText(time);

        } else if (requestCode == HttpUrlManage.CALENDARENdCODE && data != null) {
            String time = data.getStringExtra("time");
          et_end.setText(time);

        }
    }
}
