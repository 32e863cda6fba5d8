/*
 * Lets a user reset a password by entering a user name, an enterprise name and a new password
 * twice, with checkboxes tied to the two password fields. On submit, check() validates the fields
 * and toResetPwd posts them to the forgot-password endpoint. The shared httpListener handles the
 * reply: a status of "1" opens the login screen and closes this one, and any other status shows
 * the server's message.
 */
package daldania.com.wit.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import daldania.com.wit.util.MyStringUtil;
import daldania.com.wit.util.ViewUtil;

public class ForgetActivity extends MyBaseActivity {
    CheckBox ck_confirm_see, ck_see;
    RelativeLayout rel_back;
    EditText et_company_name, et_comfirm, et_name, et_pwd;
    TextView tv_comeback;
    //申请请求
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get() + "");
            ResponseData obj = JSON.parseObject(response.get().toString(), ResponseData.class);
            if (obj.getS().toString().equals("1")) {
                Toast.makeText(ForgetActivity.this, "重置密码成功", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--重置密码成功----" + obj.getD());
                Intent loginIntent = new Intent(ForgetActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                ForgetActivity.this.finish();
            } else {
                MyLogUtil.i("--重置密码失败--" + obj.getM());
                Toast.makeText(ForgetActivity.this, "重置密码失败" + obj.getM(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int resCode, long ms) {
            // Network or server failures are only logged. The user gets no toast and stays on the
            // form, so tapping again resends the request.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pwd);
        ((TextView) findViewById(R.id.tv_title)).setText("重置密码");

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_comfirm = (EditText) findViewById(R.id.et_comfirm);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_comeback = (TextView) findViewById(R.id.tv_comeback);

        ck_confirm_see = (CheckBox) findViewById(R.id.ck_confirm_see);
        ck_see = (CheckBox) findViewById(R.id.ck_see);

        ViewUtil.setCkInputVisible(ck_see, et_pwd);
        ViewUtil.setCkInputVisible(ck_confirm_see, et_comfirm);

        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetActivity.this.finish();
            }
        });
        tv_comeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check() returns false after showing a toast for the first problem it finds, so
                // no request is built from incomplete input.
                if (check()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", et_name.getText().toString());
                    // The confirm field is hashed instead of the password field. check() has
                    // already required the two to be equal, so the MD5 is the same either way, and
                    // the password is sent only as this hash.
                    params.put("pwd", MyStringUtil.MD5(et_comfirm.getText().toString()));
                    params.put("enterprise", et_company_name.getText().toString());
                    toResetPwd(params);
                }
            }
        });

    }

    private void toResetPwd(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.keySet());
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getForgetPwd(), RequestMethod.POST);
        request.add(params);
        //请求超时时间
        request.setConnectTimeout(10 * 1000);
        // The 0 is the request id. This activity's listener never reads its what argument, so any
        // value works here; the two boolean flags are passed to CallServer as they are.
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /**
     * Checks run in a fixed order (enterprise, confirm, password, match, user name) and stop at
     * the first failure, so each tap shows at most one toast. For example, an empty enterprise
     * name hides every later problem. The returned Boolean is never null.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_company_name.getText())) {
            Toast.makeText(this, "承建单位不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_comfirm.getText())) {
            Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_pwd.getText())) {
            Toast.makeText(this, "密码不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (!(et_comfirm.getText().toString().equals(et_pwd.getText().toString()))) {
            Toast.makeText(this, "两次密码输入不一致!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }
}
