/*
 * Implements the login screen: it reads a user name and password, checks them locally, posts them
 * to the login endpoint and, on success, records the login and opens the main screen. onCreate
 * binds the views to fields and attaches the click handlers. The login handler runs check, builds
 * the parameter map and passes it to toLogin, whose asynchronous reply arrives in httpListener.
 * The view fields are shared state read by these handlers, so they must be assigned in onCreate
 * before any click can reach check. The static helpers post a fixed JSON body over
 * HttpURLConnection and turn input streams into strings; the activity's own flow does not call
 * them.
 */
package daldania.com.wit.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

import daldania.com.wit.MainActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.bean.UserData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.ui.news.NoDeclareActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyStringUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.util.checkUtil;

public class LoginActivity extends MyBaseActivity {
    /**
     * These views are looked up once in onCreate; the four TextViews act as buttons.
     */
    TextView tv_login, tv_rig, tv_forget, tv_declare;
    EditText et_pwd;
    EditText et_name;
    /**
     * check only passes when ck_no is checked; onCreate links ck_pwd_see to the password field.
     */
    CheckBox ck_no, ck_pwd_see;

    /**
     * This HTML is passed unchanged to NoDeclareActivity as the "content" extra when tv_declare is
     * clicked; it is never parsed here.
     */
    String declare = "<html><head><title></title></head>"
            + "<body>"
            + "<p><p style='text-align:justify;background:white;'>注册须知</p><p style='margin-left:0cm;'>&nbsp;&nbsp;&nbsp;特别提示：您按照注册页面提示填写信息、阅读并同意"
            + "本注册须知且完成全部注册程序后，即表示您已充分阅读、理解并接"
            + "受本协议的全部内容，并与我司达成一致，成为我司智慧化园区管"
            + "理平台\u2018用户\u201d。阅读本协议过程中，如您有关于本须知的任何疑问，" +
            "您应立即停止注册，向我司客服咨询。</p><p style='margin-left:0cm;'>一、 "
            + "当您按照注册页面提示填写信息、阅读并同意本协议且完成全部注册"
            + "程序后，您可获得我司平台账户并成为我司平台用户。<span></span></p>" +
            "<p style='margin-left:0cm;'>二、您有权使用您设置或确认的智慧化园区管理平台" +
            "用户名及您设置的密码（用户名称及密码合称<span></span>账户<span></span>）登" +
            "录智慧化园区管理平台。</p>" +
            "<p style='margin-left:0cm;'>" +
            "三、 您的账户为您自行设置并由您保管，我司任何时候均不会主动要求您提供您的账户。因此，建议您务必保管好您的账户，并确保您在每个上网时段结束时退出登录并以正确步骤离开智慧化园区管理平台。" +
            "</p>" + "<p style='margin-left:0cm;'>四、在法律有明确规定要求我司作为平台服务提供者必须对部分用户的信息进行核实的情况下，我司将依法不时地对您的信息进行检查核实，您应当配合提供最新、真实、完整的信息。<span></span></p>" +
            "<p style='text-align:justify;background:white;'>" +
            "五、会员须承诺不实施以下行为：<span><br /></span>不传输任何非法的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、" +
            "伤害性的、庸俗的，色情淫秽等违反社会道德和公共利益信息资料；不传输何教唆他人构成犯罪行为的信息资料；不传输任何涉及国家安全的资料；不传输任何违反中国法律规定的信息资料；不得侵入本网站服务器，不得非法利用本网站侵入其它服务器或他人的电脑系统。<span><br /></span>六、会员利用本网站或者我司提供的服务从事违法活动、或者违反本服务协议规定，给我司造成财产损失或商誉损失的，我司有权依法追究会员的相关责任。</p><p style='text-align:justify;background:white;'>七、会员信息保护<span><br />1. </span>我司可以合法拥有和保管会员中的注册信息及会员接受服务过程中提供的所有信息资料。<span><br />2. </span>我司承诺擅自不公开或向无关的第三人泄露会员的任何个人信息。<span><br /></span>八、免责条款<span><br />1. </span>因天灾地变、战争、罢工等无法预见的不可抗力原因导致相关服务无法履行或延迟履行的，我司不承担任何责任。</p><p style='text-align:justify;background:white;'>九、会员资格和权限的终止和暂停<span><br /></span>如发生下列情况的，我司有权终止或暂停会员资格和会员权限，且无须对会员进行事先告知。<span>&nbsp;<br />1</span>．会员注册时提供虚假信息；<span><br />2</span>．不当使用或擅自让他人使用帐号<span>ID</span>与密码。<span>&nbsp;<br />3</span>．有妨害本网站运营的行为；<span><br />4</span>．有侵犯其他会员利益的行为；<span><br />5. </span>违反本服务协议规定；<span><br />6. </span>其他我司认为有必要终止或暂停会员资格和会员权限的情形。<span>&nbsp;</span></p><p style='text-align:justify;background:white;'>十、本协议的修订<span><br /></span>我司有权在必要时修改本服务协议中的各项条款，如果会员继续使用本网站服务的，视为已接受本服务协议的修改。</p><p style='text-align:justify;background:white;'>十一、法律使用及纠纷解决<span><br />1.</span>本服务协议适用中华人民共和国的法律。如发生部分条款因违反法律而无效的，其它条款的效力不受影响。<span><br />2.</span>会员和我司之间发生任何的纠纷，由我司所在地人民法院管辖。</p><p style='margin-left:0cm;'></p><p style='margin-left:0cm;'>&nbsp;&nbsp;</p><p style='margin-left:0cm;'></p><p style='margin-left:0cm;'></p><p style='margin-left:0cm;'></p>"
            + "<h1>"
            + "网站免责声明"
            + "<span></span>"
            + "</h1>"
            + "<p class='MsoNormal'><br />"
            + "<span>1</span>．用户明确同意其使用示例机构（以下简称“我司”）的网络服务，所存在的风险将完全由其本人承担；因其使用我司网络服务而产生的一切后果也由其本人承担。我司对用户及任何第三方不承担任何责任。"
            + "<span>&nbsp;<br /><br /></span> "
            + "<span>2</span>．我司不担保或保证网络服务一定能满足用户的要求，也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作任何担保或保证。用户须独立承担前述风险。我司对于用户使用我司网络服务或无法使用我司网络服务所导致的计算机软、硬件的损害或发生资料的流失等任何直接、间接、附带、特别、衍生的损害不承担任何责任。"
            + "<span>&nbsp;<br /><br /></span> "
            + "<span>3</span>．我司不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由我司实际控制的任何网页上的内容，我司也不承担任何责任。"
            + "<span>&nbsp;<br /><br /></span> "
            + "<span>4</span>．对于因不可抗力或我司不能控制的原因造成的网络服务中断或其它缺陷，我司不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。"
            + "<span>&nbsp;<br /><br /></span> "
            + "<span>5</span>．我司对于任何自本网站而获得的他人的信息、内容或者广告宣传等任何资讯（以下统称“信息”），不保证真实、准确和完整性。如果任何单位或者个人通过上述“信息”而进行任何行为，须自行甄别真伪和谨慎预防风险。否则，无论何种原因，我司不对任何非与本网站直接发生的交易和<span>/</span>或行为承担任何直接、间接、附带或衍生的损失和责任。"
            + "<span>&nbsp;<br /><br /></span> "
            + "<span>6</span>．用户同意，对于我司向用户提供的下列产品或者服务的质量缺陷本身及其引发的任何损失，我司无需承担任何责任："
            + "<span>&nbsp;<br /></span> "
            + "<span>6.1 </span>我司向用户免费提供的各项网络服务；"
            + "<span>&nbsp;<br /></span> "
            + "<span>6.2 </span>我司向用户赠送的任何产品或者服务；"
            + "<span>&nbsp;<br /></span> "
            + "<span>6.3 </span>用户资料遭到未授权的使用或修改；"
            + "<span>&nbsp;<br /></span> "
            + "<span>6.4 </span>其他与我司网站相关的事宜。"
            + "<span><br /><br /><br /></span>" + "</p></p><p><br /></p>"
            + "</body>" + "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before any findViewById, otherwise the lookups return null and
        // the following setText fails.
        setContentView(R.layout.activity_login);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_rig = (TextView) findViewById(R.id.tv_rig);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_name = (EditText) findViewById(R.id.et_name);
        ck_no = (CheckBox) findViewById(R.id.ck_no);
        tv_declare = (TextView) findViewById(R.id.tv_declare);

        ck_pwd_see = (CheckBox) findViewById(R.id.ck_pwd_see);
        // Links the checkbox to et_pwd through ViewUtil, once here, so the toggle works from the
        // first display.
        ViewUtil.setCkInputVisible(ck_pwd_see, et_pwd);


        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when every local check passes; a failing check has
                // already shown its own toast.
                if (check(et_name, et_pwd)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The keys "Name" and "Pwd" become the form fields of the POST body through
                    // request.add.
                    params.put("Name", et_name.getText().toString());
                    // The typed password goes through MyStringUtil.MD5, and only that result is
                    // put in the map, so the typed text never enters params or the log line in
                    // toLogin.
                    params.put("Pwd", MyStringUtil.MD5(et_pwd.getText().toString()));
                    toLogin(params);
                }
            }
        });

        tv_rig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent rigIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(rigIntent);
                // finish removes the login screen from the back stack, so leaving registration
                // does not return here. The forgot-password handler below omits finish, so
                // pressing back from that screen returns to this one.
                finish();
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent forgetIntent = new Intent(LoginActivity.this, ForgetActivity.class);
                startActivity(forgetIntent);
            }
        });
        tv_declare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent noDecalreIntent = new Intent(LoginActivity.this, NoDeclareActivity.class);
                // NoDeclareActivity reads its heading and body from the "title" and "content"
                // extras.
                noDecalreIntent.putExtra("title", "免责声明");
                noDecalreIntent.putExtra("content", declare);
                startActivity(noDecalreIntent);
            }
        });
    }


    /**
     * Builds one JSON-object POST per call to the URL from HttpUrlManage.getLOGIN and queues it on
     * CallServer's shared queue. The reply is handled asynchronously by httpListener, so this
     * method returns before any result arrives.
     */
    private void toLogin(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + JSON.toJSONString(params));
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getLOGIN(), RequestMethod.POST);
        request.add(params);
        // The connect timeout is 10 * 1000 ms, i.e. 10 seconds; a timeout is reported through
        // onFailed.
        request.setConnectTimeout(10 * 1000);
        // The what value 0 comes back as the listener's what argument, which the listener does not
        // inspect.
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /**
     * onSucceed runs whenever the server answers, whether the login worked or not; transport
     * errors go to onFailed instead.
     */
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get());
            // The body is re-serialized and parsed into ResponseData, whose S field carries the
            // status, D the payload and M the message.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            // Only the status "1" counts as success. Any other value shows M in a toast and leaves
            // the user on this screen.
            if (data.getS().toString().equals("1")) {
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                // Marks the session as logged in through LoginRoleInformation before the main
                // screen opens.
                LoginRoleInformation role = new LoginRoleInformation(LoginActivity.this);
                role.setIsLogin(true);
                MyLogUtil.i("--登录成功----" + data.getD());
                // User data is parsed and stored only when D is longer than 20 characters. For
                // example, a 15-character D skips parsing, yet the login flag is still set and
                // MainActivity still opens.
                if (data.getD().length() > 20) {
                    UserData userData = JSON.parseObject(data.getD(), UserData.class);
                    MyLogUtil.i("--userData----" + JSON.toJSONString(userData));
                    role.setUserData(userData);
                } 
                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(mainIntent);
                // finish closes the login screen so that pressing back from MainActivity does not
                // return to it.
                finish();
            } else {
                MyLogUtil.i("--登录失败--" + data.getM());
                Toast.makeText(LoginActivity.this, "登录失败" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode,
                             long networkMillis) {
            // This only logs the message; no toast is shown and the screen stays as it is.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };


    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one toast for it:
     * empty name, then empty or rejected password, then unchecked ck_no. For example, an empty
     * name with ck_no unchecked shows only the name message. It returns true only when all three
     * pass.
     */
    public Boolean check(EditText name, EditText pwd) {
        Boolean tag = true;
        if (TextUtils.isEmpty(name.getText())) {
            Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(pwd.getText())
                || !checkUtil.checkPwd(pwd.getText().toString())) {
            Toast.makeText(this, "密码不能为空且长度在6到24位之间!",
                    Toast.LENGTH_LONG).show();
            tag = false;
        } else if (!ck_no.isChecked()) {
            Toast.makeText(this, "请勾选免责声明!",
                    Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }

    /**
     * Posts a fixed JSON body to a fixed path with HttpURLConnection and prints the status and
     * response text to standard output. It blocks, so on Android it must not run on the main
     * thread.
     */
    public static void addByUrl() throws Exception {
        String encoding = "UTF-8";
        String params = "{\"data\":[{\"contacts\":\"里\",\"imId\":\"114\",\"phone\":\"555012\",\"plateNumber\":\"\"}]}";// 要提交的数据
        String path = "http://203.0.113.10/api/IncidentalMotion/AddTPOV";
        // The body is encoded to UTF-8 bytes first, so Content-Length counts bytes rather than
        // characters.
        byte[] data = params.getBytes(encoding);
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=" + encoding);
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        conn.setConnectTimeout(5000);
        // Both headers must be set before the connection opens, which happens here or at the
        // latest in getOutputStream.
        conn.connect();
        OutputStream outStream = conn.getOutputStream();
        outStream.write(data);
        outStream.flush();
        outStream.close();
        System.out.println("addByUrl--" + conn.getResponseCode());
        // The body is read only for status 200; for any other code only the status is printed.
        if (conn.getResponseCode() == 200) {
            InputStream inStream = conn.getInputStream();
            String result = new String(streamToString(inStream));
            // The text from streamToString is turned back into bytes with ISO-8859-1, and those
            // bytes are decoded as UTF-8 before printing.
            String data1 = new String(result.getBytes("ISO_8859_1"), "utf-8");
            System.out.println("addByUrl----" + data1);
            inStream.close();
        }
        conn.disconnect();
    }

    /**
     * Reads the stream to its end in 4096-byte chunks, decodes each chunk separately with the
     * platform default charset and appends it. It does not close the stream, so the caller must.
     */
    public static String streamToString(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream; n is the byte count of each chunk, so only the
        // filled part of b is decoded.
        for (int n; (n = in.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        return out.toString();

    }

    /**
     * Reads the stream line by line and rejoins the lines with "\n", so a non-empty result always
     * ends in a newline and any "\r\n" becomes "\n". On an IOException the stack trace is printed
     * and the text read so far is returned. The stream is closed in finally in every case.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = null;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
