/*
 * Works like the vehicle form, but for a person: check() validates the name and phone. A valid
 * form is returned to the caller as "name" and "phone" extras under the AddTEMPCODE result code,
 * and then the screen finishes. Nothing is sent to a server here; the back row just closes the
 * screen without a result.
 */
package daldania.com.wit.ui.temp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import daldania.com.wit.R;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.checkUtil;

public class AddTempUserActivity extends MyBaseActivity {
    TextView tv_add;
    RelativeLayout rel_back;
    EditText et_phone;
    EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tempuser);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("添加人员");
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_add = (TextView) findViewById(R.id.tv_add);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Failed validation keeps the screen open, and the toast from check() is the
                  // only feedback.
                  if (check())
                  {

                      Intent intent = new Intent();
                      intent.putExtra("name",et_name.getText().toString());
                      intent.putExtra("phone",et_phone.getText().toString());
                      // AddTEMPCODE differs from the vehicle form's AddTEMPCARCODE, which lets a
                      // caller that starts both forms tell their results apart.
                      setResult(HttpUrlManage.AddTEMPCODE,intent);
                      finish();
                  }
            }
        });
    }

    /**
     * Returns false at the first problem, in the order name, empty phone, then phone format. A
     * blank phone never reaches checkUtil.checkPhone, and only one toast appears per tap.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(this, "名字不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }else if (TextUtils.isEmpty(et_phone.getText())) {
            Toast.makeText(this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }else if (!checkUtil.checkPhone(et_phone.getText().toString())) {
            Toast.makeText(this, "联系电话不合法", Toast.LENGTH_SHORT).show();
            tag = false;
        }
        return tag;
    }
}
