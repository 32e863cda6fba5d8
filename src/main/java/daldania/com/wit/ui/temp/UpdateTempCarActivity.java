/*
 * An edit form for a temporary vehicle entry. It fills phone, name and plate from the serialized
 * "user" extra, and on confirm it validates the fields and returns them, with the list position,
 * to the caller under the result code UPDATETEMPCARCODE. The back control closes the screen
 * without setting a result.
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
import daldania.com.wit.bean.TempUserCarBean;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.checkUtil;

public class UpdateTempCarActivity extends MyBaseActivity {
    RelativeLayout rel_back;
    TextView tv_add;
    EditText et_phone, et_name, et_car_number;
    TempUserCarBean user;
/**
 * Position of the entry in the caller's list. It is read only when a user extra is present, and is
 * -1 if the position extra is missing; with no user it stays at the field default 0 and is still
 * returned.
 */
int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_tempcar);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改车辆");
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tv_add = (TextView) findViewById(R.id.tv_add);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_name = (EditText) findViewById(R.id.et_name);
        et_car_number = (EditText) findViewById(R.id.et_car_number);
        Intent intent = getIntent();
        user = (TempUserCarBean) intent.getSerializableExtra("user");
        if (user != null) {
            et_phone.setText(user.getPhone());
            et_name.setText(user.getName());
            et_car_number.setText(user.getCarNumber());
            position = intent.getIntExtra("position", -1);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()){
                    Intent intent = new Intent();
                    intent.putExtra("name", et_name.getText().toString());
                    intent.putExtra("phone", et_phone.getText().toString());
                    intent.putExtra("carNumber", et_car_number.getText().toString());
                    intent.putExtra("position",position);
                    // UPDATETEMPCARCODE is used as the result code in place of RESULT_OK; the
                    // edited values and the position go back as extras.
                    setResult(HttpUrlManage.UPDATETEMPCARCODE, intent);
                    finish();
                }

            }
        });
    }

    /**
     * Checks run in order: name, phone presence, phone format, then plate. The first check that
     * fails shows its toast and the rest are skipped, so an empty name with an empty plate shows
     * only the name message.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_name.getText())) {
            Toast.makeText(this, "名字不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_phone.getText())) {
            Toast.makeText(this, "联系电话不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }else if (!checkUtil.checkPhone(et_phone.getText().toString())){
            Toast.makeText(UpdateTempCarActivity.this,"联系电话不合法",Toast.LENGTH_SHORT).show();
            tag=false;
        } else if (TextUtils.isEmpty(et_car_number.getText())) {
            Toast.makeText(this, "车牌号不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }
}
