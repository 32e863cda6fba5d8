/*
 * Shows an application form whose heading and facility label come from the "title" intent extra,
 * and whose "type" extra picks which saved copy of the form to load and submit. initView first
 * fills every field from values stored in LoginRoleInformation, read under each request key with
 * the type appended. The two date fields open a calendar screen, and onActivityResult writes the
 * picked time back. Submitting runs check, builds a parameter map with the same key names, posts
 * it through CallServer and hands the map to setMyFormType; httpListener then closes the screen
 * only when the server's status is "1".
 */
package daldania.com.wit.ui.manage;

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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import daldania.com.wit.OrderCalendarNoMaxActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.checkUtil;

public class ToAppFillActivity extends  MyBaseActivity{
    RelativeLayout rel_back;
    /**
     * Each edit text feeds exactly one request parameter in submitListener, and is refilled from
     * the same parameter name plus type in initView.
     */
    EditText et_name,et_project_address,et_app_content,et_contact,et_contact_tel,et_email,et_zcode,et_start_time,et_end_time,et_build_name,et_build_project,et_legal_person,et_build_contact,et_build_contact_tel,et_cons_name,et_cons_contact,et_cons_name_tel,et_conditions,et_remark;
    TextView tv_conditions,tv_next;
    /**
     * Both come from the launching intent; type is appended to every stored key, so forms of
     * different types keep separate saved copies.
     */
    String title,type;
    LoginRoleInformation role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toapp_fill);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        title=getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        tv_title.setText(""+title);
        rel_back=(RelativeLayout)findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=getIntent().getStringExtra("title");
        tv_title.setText(title);
        // initView looks up views, so it has to run after setContentView or every findViewById
        // would return null.
        initView();
    }

    public void initView(){
        // Created before the restore block below, which reads all stored values through this
        // object.
        role=new LoginRoleInformation(ToAppFillActivity.this);
        et_name=(EditText)findViewById(R.id.et_name);
        et_project_address=(EditText)findViewById(R.id.et_project_address);
        et_app_content=(EditText)findViewById(R.id.et_app_content);
        et_contact=(EditText)findViewById(R.id.et_contact);
        et_contact_tel=(EditText)findViewById(R.id.et_contact_tel);
        et_email=(EditText)findViewById(R.id.et_email);
        et_zcode=(EditText)findViewById(R.id.et_zcode);
        et_start_time=(EditText)findViewById(R.id.et_start_time);
        et_end_time=(EditText)findViewById(R.id.et_end_time);
        et_build_name=(EditText)findViewById(R.id.et_build_name);
        et_build_project=(EditText)findViewById(R.id.et_build_project);
        et_legal_person=(EditText)findViewById(R.id.et_legal_person);
        et_build_contact=(EditText)findViewById(R.id.et_build_contact);
        et_build_contact_tel=(EditText)findViewById(R.id.et_build_contact_tel);
        et_cons_name=(EditText)findViewById(R.id.et_cons_name);
        et_cons_contact=(EditText)findViewById(R.id.et_cons_contact);
        et_cons_name_tel=(EditText)findViewById(R.id.et_cons_name_tel);
        et_conditions=(EditText)findViewById(R.id.et_conditions);
        et_remark=(EditText)findViewById(R.id.et_remark);
        tv_next=(TextView)findViewById(R.id.tv_next);
        tv_conditions=(TextView)findViewById(R.id.tv_conditions);
        // The same title drives both the label and the hint, so one form layout serves every
        // facility type.
        tv_conditions.setText(title+"设施情况");
        et_conditions.setHint("请输入"+title+"设施情况");

        // Restore the values last saved for this form type
        MyLogUtil.i("role.getString:"+role.getString("APPLICANT"+type)+role.getString("OBJECT_NAME"+type)+role.getString("ADDRESS"+type));
        // Prefills the form from the last saved copy for this type, e.g. key "APPLICANT" plus type
        // "3" reads "APPLICANT3".
        et_name.setText(role.getString("APPLICANT"+type));
        et_build_project.setText(role.getString("OBJECT_NAME"+type));
        et_project_address.setText(role.getString("ADDRESS"+type));
        et_contact.setText(role.getString("CONTACTS"+type));
        et_contact_tel.setText(role.getString("PHONE"+type));
        et_email.setText(role.getString("MAIL"+type));
        et_zcode.setText(role.getString("POST_CODE"+type));
        et_start_time.setText(role.getString("START_TIME"+type));
        et_end_time.setText(role.getString("END_TIME"+type));
        et_build_name.setText(role.getString("BUILD_NAME"+type));
        et_legal_person.setText(role.getString("BUILD_REPRESENTATIVE"+type));
        et_build_contact.setText(role.getString("BUILD_CONTACTS"+type));
        et_build_contact_tel.setText(role.getString("BUILD_PHONE"+type));
        et_cons_name.setText(role.getString("CONSTRUCT_NAME"+type));
        et_cons_contact.setText(role.getString("CONSTRUCT_CONTACTS"+type));
        et_cons_name_tel.setText(role.getString("CONSTRUCT_PHONE"+type));
        et_app_content.setText(role.getString("CONTENT"+type));
        et_conditions.setText(role.getString("INVOLVE"+type));
        et_remark.setText(role.getString("REMARKS"+type));
        // The date fields get no typed input; tapping them opens a calendar screen instead.
        et_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogUtil.i("et_start--click");
                Intent calendarIntent = new Intent(baseContext, OrderCalendarNoMaxActivity.class);
                // Each field uses its own request code so onActivityResult knows whether the
                // returned time is a start or an end.
                startActivityForResult(calendarIntent,HttpUrlManage.APPLICATIONCALARCODE);
            }
        });
        et_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogUtil.i("end--click");
                Intent calendarIntent = new Intent(baseContext, OrderCalendarNoMaxActivity.class);
                startActivityForResult(calendarIntent,HttpUrlManage.APPLICATIONCALENDARCODE);
            }
        });
        tv_next.setOnClickListener(submitListener);
    }
    /**
     * Handles the submit reply: the body is parsed into ResponseData, and only an S value of "1"
     * counts as success and closes the screen; any other value keeps the form open and shows the
     * server's M message.
     */
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--"+String.valueOf(response.get()));
            ResponseData responseData= JSON.parseObject(response.get().toString(),ResponseData.class);
            if (responseData.getS().toString().equals("1")){
                MyLogUtil.i("--申请成功----"+String.valueOf(response.get()));
                Toast.makeText(baseContext,"申请成功", Toast.LENGTH_LONG).show();
                finish();
            }else{
                MyLogUtil.i("--申请失败--"+responseData.getM());
                Toast.makeText(ToAppFillActivity.this,"lalala:"+responseData.getM(),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--"+message.toString());
        }
    };
    /**
     * Nothing is sent unless check passes; the map uses the same key names that initView reads
     * back.
     */
    private View.OnClickListener submitListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (check()){
                HashMap<String,String> params=new HashMap<>();
                params.put("APPLICANT", et_name.getText().toString());
                params.put("OBJECT_NAME", et_build_project.getText().toString());
                params.put("ADDRESS", et_project_address.getText().toString());
                params.put("CONTACTS", et_contact.getText().toString());
                params.put("PHONE", et_contact_tel.getText().toString());
                params.put("MAIL", et_email.getText().toString());
                params.put("POST_CODE", et_zcode.getText().toString());
                params.put("START_TIME", et_start_time.getText().toString());
                params.put("END_TIME", et_end_time.getText().toString());
                params.put("BUILD_NAME", et_build_name.getText().toString());
                params.put("BUILD_REPRESENTATIVE", et_legal_person.getText().toString());
                params.put("BUILD_CONTACTS", et_build_contact.getText().toString());
                params.put("BUILD_PHONE", et_build_contact_tel.getText().toString());
                params.put("CONSTRUCT_NAME", et_cons_name.getText().toString());
                params.put("CONSTRUCT_CONTACTS", et_cons_contact.getText().toString());
                params.put("CONSTRUCT_PHONE", et_cons_name_tel.getText().toString());
                params.put("CONTENT", et_app_content.getText().toString());
                params.put("INVOLVE", et_conditions.getText().toString());
                params.put("REMARKS", et_remark.getText().toString());
                // U_ID ties the application to the logged-in user and TYPE to the form type from
                // the intent.
                params.put("U_ID", role.getUseId());
                params.put("TYPE", type);
                // The request is only queued here and the reply arrives later in httpListener, so
                // the next line runs before the outcome is known.
                addWeg(params);
                // The entered values go to setMyFormType whatever the server answers, so a failed
                // submit still leaves them available for the next visit.
                role.setMyFormType(params,type);
            }
        }
    };
    /**
     * Sends the fields as parameters of a POST whose reply is read as a JSON object; the what
     * value 0 is passed through to httpListener.
     */
    private void addWeg(HashMap<String,String> params){
        MyLogUtil.i("---params.toString()--"+params.toString());
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getAddWEG(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(ToAppFillActivity.this, 0, request, httpListener, false, true);
    }
    /**
     * Checks in a fixed order (applicant, project, address, phone present, phone format, content)
     * and stops at the first failure, so only one toast shows. Example: with both name and phone
     * empty, only the applicant message appears. Email, post code, dates and the other fields are
     * not checked.
     */
    public boolean check(){
        boolean isPass=true;
        if (TextUtils.isEmpty(et_name.getText())){
            Toast.makeText(ToAppFillActivity.this,"申请单位不能为空",Toast.LENGTH_SHORT).show();
            isPass=false;
        }else if (TextUtils.isEmpty(et_build_project.getText())){
            Toast.makeText(ToAppFillActivity.this,"建设项目不能为空",Toast.LENGTH_SHORT).show();
            isPass=false;
        } else if (TextUtils.isEmpty(et_project_address.getText())){
            Toast.makeText(ToAppFillActivity.this,"项目地址不能为空",Toast.LENGTH_SHORT).show();
            isPass=false;
        }else if (TextUtils.isEmpty(et_contact_tel.getText())){
            Toast.makeText(ToAppFillActivity.this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
            isPass=false;
        }else if (!checkUtil.checkPhone(et_contact_tel.getText().toString())){
            Toast.makeText(ToAppFillActivity.this,"联系电话不合法",Toast.LENGTH_SHORT).show();
            isPass=false;
        }else if (TextUtils.isEmpty(et_app_content.getText())){
            Toast.makeText(ToAppFillActivity.this,"申请内容不能为空",Toast.LENGTH_SHORT).show();
            isPass=false;
        }

        return isPass;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtil.i("resultCode--"+requestCode);
        if (requestCode==HttpUrlManage.APPLICATIONCALARCODE&&data!=null){
            String time=data.getStringExtra("time");
            et_start_time.setText(time);
        }else if (requestCode==HttpUrlManage.APPLICATIONCALENDARCODE&&data!=null){
            String time=data.getStringExtra("time");
            et_end_time.setText(time);
        }
    }
    /**
     * Copies every entry into a new HashMap before storing it, so the map passed to setMyFormType
     * is a different instance from the caller's.
     */
    public void saveFormCopy(LoginRoleInformation role,HashMap<String, String> params,String type){
        HashMap<String,String> newparams=new HashMap<>();
        Iterator<Map.Entry<String,String>> iter=params.entrySet().iterator();
        while (iter.hasNext()){
            Map.Entry entry=iter.next();
            String key=entry.getKey().toString();
            String val=entry.getValue().toString();
            newparams.put(key,val);
        }
        role.setMyFormType(newparams,type);
    }

}
