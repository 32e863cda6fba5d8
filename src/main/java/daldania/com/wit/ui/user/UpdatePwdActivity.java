/*
 * Lets the user change their password with three inputs, each paired with a checkbox that toggles
 * whether its text is visible. The update button checks that the new and confirmation entries
 * match, then builds a POST with the user id and the old and new passwords passed through
 * MyStringUtil.MD5, and queues it through CallServer. The shared httpListener parses the JSON
 * reply into ResponseData. Status "1" closes the screen, and any other status shows the server's
 * message.
 */
package daldania.com.wit.ui.user;

import android.os.Bundle;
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
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyStringUtil;
import daldania.com.wit.util.ViewUtil;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends MyBaseActivity {


    /**
     * Bound in onCreate. The click handlers read their current text when the update button is
     * pressed.
     */
    EditText et_before, et_new, et_confirm;
    RelativeLayout rel_back;
    CheckBox ck_see, ck_new_see, ck_confirm_see;
    TextView tv_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_pwd);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        et_before = (EditText) findViewById(R.id.et_before);
        et_new = (EditText) findViewById(R.id.et_new);
        et_confirm = (EditText) findViewById(R.id.et_confirm);
        ck_see = (CheckBox) findViewById(R.id.ck_see);
        ck_confirm_see = (CheckBox) findViewById(R.id.ck_confirm_see);
        ck_new_see = (CheckBox) findViewById(R.id.ck_new_see);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        tv_update = (TextView) findViewById(R.id.tv_update);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each checkbox is tied to the field it reveals, so the three pairs must stay matched.
        ViewUtil.setCkInputVisible(ck_see,et_before);
        ViewUtil.setCkInputVisible(ck_new_see,et_new);
        ViewUtil.setCkInputVisible(ck_confirm_see,et_confirm);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only equality is checked. For example, "abc" against "abd" stops here with a
                // toast, while two empty entries count as equal and go on.
                if (!(et_confirm.getText().toString().equals(et_new.getText().toString()))) {
                    Toast.makeText(UpdatePwdActivity.this, "两次密码输入不一致!", Toast.LENGTH_LONG).show();
                    return;
                }
                // A LoginRoleInformation built from this context supplies the id of the logged-in
                // user.
                LoginRoleInformation role=new LoginRoleInformation(UpdatePwdActivity.this);
                HashMap<String,String > params=new HashMap<>();
                params.put("uId",role.getUseId());
                // The old password goes under "pwd" and the new one under "pwds". Both pass
                // through MyStringUtil.MD5 first, so the raw entries never go into params.
                params.put("pwd", MyStringUtil.MD5(et_before.getText().toString()));
                params.put("pwds", MyStringUtil.MD5(et_new.getText().toString()));
                toUpdatePwd(params);
            }
        });
    }


    private void toUpdatePwd(HashMap<String, String> params) {
        // only the user id is logged, the password hashes stay out of the log
        MyLogUtil.i("---params.toString()--" + params.get("uId"));
        // Builds a JSON-object request that POSTs to the URL from HttpUrlManage.getUPDATEPWD().
        // request.add copies each map entry in as a request parameter.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getUPDATEPWD(), RequestMethod.POST);
        request.add(params);
        // The 0 passed here is the "what" value that comes back to httpListener's callbacks.
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /**
     * Created with the activity and shared by every request this screen sends.
     */
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get());
            // The response body is turned into a string and parsed by fastjson into a
            // ResponseData.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            // Only a status of "1" counts as success. finish() then returns the user to the
            // previous screen.
            if (data.getS().toString().equals("1")) {
                Toast.makeText(UpdatePwdActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--修改成功----" + response.get());
                finish();
            } else {
                MyLogUtil.i("--修改失败--" + data.getM());
                // The server message from getM is added to the failure toast so the user sees the
                // reason.
                Toast.makeText(UpdatePwdActivity.this, "修改失败" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // A failed request is only logged. No toast is shown, and the form stays open with its
            // input.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

}
