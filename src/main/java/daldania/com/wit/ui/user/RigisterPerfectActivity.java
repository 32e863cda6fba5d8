/*
 * Receives the user id created by RegisterActivity, asks for a job title, project name and
 * enterprise name, and posts them with that id to the add-building endpoint. A reply with status
 * "1" shows a toast, moves to the login screen and closes this one. Any other status shows the
 * server message and keeps the form so it can be submitted again.
 */
package daldania.com.wit.ui.user;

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

import daldania.com.wit.R;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;

public class RigisterPerfectActivity extends MyBaseActivity {
    RelativeLayout rel_back;
    EditText et_name, et_entry_name, et_company_name;
    TextView tv_complete;
    /**
     * Set once in onCreate from the "rigisterId" extra. It is null when the activity is started
     * without that extra, and it is sent as UserId exactly as received.
     */
    String rigisterId;
    //申请请求
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get() + "");
            ResponseData obj = JSON.parseObject(response.get().toString(), ResponseData.class);
            if (obj.getS().toString().equals("1")) {
                Toast.makeText(RigisterPerfectActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--完善信息成功----" + response.get());
            } else {
                MyLogUtil.i("--完善信息失败--" + obj.getM());
                Toast.makeText(RigisterPerfectActivity.this, obj.getM() + "", Toast.LENGTH_LONG).show();
                // Returning here skips the navigation below, so only a successful reply leaves
                // this screen.
                return;
            }
            Intent loginRigist = new Intent(RigisterPerfectActivity.this, LoginActivity.class);
            startActivity(loginRigist);
            RigisterPerfectActivity.this.finish();
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int resCode, long ms) {
            // Failures are only logged, so the user sees no feedback and can tap complete again.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rigister_perfect);
        ((TextView) findViewById(R.id.tv_title)).setText("完善信息");
        rigisterId = getIntent().getStringExtra("rigisterId");
        et_name = (EditText) findViewById(R.id.et_name);
        et_entry_name = (EditText) findViewById(R.id.et_entry_name);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RigisterPerfectActivity.this.finish();
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    //注册信息
                    params.put("Name", et_entry_name.getText().toString());
                    params.put("Building", et_company_name.getText().toString());
                    params.put("Job", et_name.getText().toString());
                    params.put("UserId", rigisterId);
                    addBuilding(params);
                }
            }
        });
    }

    private void addBuilding(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getADDBUILDING(), RequestMethod.POST);
        request.add(params);
        // Uses the same posting path as the registration step: request id 0, which the listener
        // ignores, and no connect timeout of its own.
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /**
     * Checks the job, then the project name, then the enterprise name, stopping at the first empty
     * field with a single toast. For example, if all three are empty, only the job message
     * appears. The registration id itself is not validated.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(this, "职务不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_entry_name.getText())) {
            Toast.makeText(this, "项目名称不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_company_name.getText())) {
            Toast.makeText(this, "企业名称不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }
}
