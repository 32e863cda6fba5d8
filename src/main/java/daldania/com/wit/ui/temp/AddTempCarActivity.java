/*
 * Collects a name, phone number and plate number for a temporary vehicle and returns them to the
 * screen that started it, with no network call. Tapping the add button runs check(). Only when
 * check() passes are the three values put into an Intent as "name", "phone" and "carNumber" extras
 * and returned with the AddTEMPCARCODE result code before the screen closes. The back row closes
 * the screen without setting a result.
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

public class AddTempCarActivity extends MyBaseActivity {
    EditText et_car_number;
    TextView tv_add;
    RelativeLayout rel_back;
    EditText et_phone;
    EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tempcar);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("添加车辆");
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
        et_car_number = (EditText) findViewById(R.id.et_car_number);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid form leaves the screen open; check() has already shown the reason in
                // a toast.
                if (check()) {

                    Intent intent = new Intent();
                    intent.putExtra("name", et_name.getText().toString());
                    intent.putExtra("phone", et_phone.getText().toString());
                    intent.putExtra("carNumber", et_car_number.getText().toString());
                    // The caller tells this result apart by its result code, not by the request
                    // code, so it must compare against the same AddTEMPCARCODE constant.
                    setResult(HttpUrlManage.AddTEMPCARCODE, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Stops at the first failing field, so only one toast shows per tap. The phone is tested for
     * emptiness before checkUtil.checkPhone sees it, and the plate is tested last. For example, an
     * empty name with a bad phone reports only the name.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(this, "名字不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_phone.getText())) {
            Toast.makeText(this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (!checkUtil.checkPhone(et_phone.getText().toString())) {
            Toast.makeText(this, "联系电话不合法", Toast.LENGTH_SHORT).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_car_number.getText())) {
            Toast.makeText(this, "车牌号不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }

}
