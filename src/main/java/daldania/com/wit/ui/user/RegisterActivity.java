/*
 * Collects a new account's user name, password (entered twice, with visibility checkboxes), real
 * name and phone number, validates them, and posts them to the registration endpoint. On a status
 * of "1", the server's D value is passed as the "rigisterId" extra to RigisterPerfectActivity,
 * which needs it to complete the profile, and this screen closes. Otherwise the server message is
 * shown and the form stays.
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
import daldania.com.wit.util.checkUtil;

public class RegisterActivity extends MyBaseActivity {
    CheckBox ck_confirm_see, ck_pwd_see, ck_no;
    EditText et_comfirm, et_name, et_name_true, et_phone, et_pwd;
    TextView tv_next;
    RelativeLayout rel_back;
    //申请请求
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get() + "");
            ResponseData obj = JSON.parseObject(response.get().toString(), ResponseData.class);
            if (obj.getS().toString().equals("1")) {
                Toast.makeText(RegisterActivity.this, "请完善信息", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--注册成功----" + response.get());
                Intent nextRigist = new Intent(RegisterActivity.this, RigisterPerfectActivity.class);
                // This extra key must match the one RigisterPerfectActivity reads in onCreate,
                // where the value becomes the UserId parameter.
                nextRigist.putExtra("rigisterId", obj.getD().toString());
                startActivity(nextRigist);
                RegisterActivity.this.finish();
            } else {
                MyLogUtil.i("--注册失败--" + obj.getM());
                Toast.makeText(RegisterActivity.this, obj.getM() + "", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int resCode, long ms) {
            // Failures are only logged. The form stays filled, so the user can tap next again.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };


    //申请请求
    private HttpListener<String> httpListener1 = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应--" + response + "");
            try {
                ResponseData obj = JSON.parseObject(response.get().toString(), ResponseData.class);
            } catch (Exception e) {
                MyLogUtil.i("--" + e.getMessage());
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rigister);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");

        ck_confirm_see = (CheckBox) findViewById(R.id.ck_confirm_see);
        ck_pwd_see = (CheckBox) findViewById(R.id.ck_pwd_see);
        ck_no = (CheckBox) findViewById(R.id.ck_no);

        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_comfirm = (EditText) findViewById(R.id.et_comfirm);
        et_name_true = (EditText) findViewById(R.id.et_name_true);
        et_phone = (EditText) findViewById(R.id.et_phone);

        tv_next = (TextView) findViewById(R.id.tv_next);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        ViewUtil.setCkInputVisible(ck_pwd_see, et_pwd);
        ViewUtil.setCkInputVisible(ck_confirm_see, et_comfirm);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless check() passes. The password is sent only as its MD5 hash
                // under Pwd, and the keys here are capitalised, unlike the lowercase keys on the
                // reset screen.
                if (check()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    //注册信息
                    params.put("Name", et_name.getText().toString());
                    params.put("Pwd", MyStringUtil.MD5(et_pwd.getText().toString()));
                    params.put("Contacts", et_name_true.getText().toString());
                    params.put("Phone", et_phone.getText().toString());
                    register(params);
                }
            }
        });
    }

    private void register(HashMap<String, String> params ) {
        MyLogUtil.i("---params.toString()--" + params.keySet());
        // Unlike the password reset request, no connect timeout is set here, so the request
        // library's default applies.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getREGISTER(), RequestMethod.POST);
        request.add(params);
        // httpListener never reads the request id 0 and handles every reply the same way.
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /**
     * Validation runs top to bottom and stops at the first failing field, showing one toast. The
     * password must be non-empty and accepted by checkUtil.checkPwd before the confirmation is
     * examined. The phone must be non-empty and must then pass checkUtil.checkPhone. For example,
     * a valid password with a mismatched confirmation gives only the mismatch toast, even if the
     * phone is also empty.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_pwd.getText()) || !(checkUtil.checkPwd(et_pwd.getText().toString()))) {
            Toast.makeText(this, "密码不能为空且长度在6到24位之间!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_comfirm.getText())) {
            Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (!(et_comfirm.getText().toString().equals(et_pwd.getText().toString()))) {
            Toast.makeText(this, "两次密码输入不一致!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_name_true.getText())) {
            Toast.makeText(this, "真实姓名不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_phone.getText())) {
            Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (!(checkUtil.checkPhone(et_phone.getText().toString()))) {
            Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
            tag = false;
        }

        return tag;
    }
}
