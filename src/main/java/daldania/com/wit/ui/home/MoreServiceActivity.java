/*
 * Screen listing extra services behind the home tab's 更多服务 cell; its header shows that title and
 * its back row finishes the activity. The card-loss entry checks login first, then right id "2",
 * and opens CardLossSearchActivity only when both pass. A logged-out user gets the shared login
 * warning, and a user with any other right id gets a toast.
 */
package daldania.com.wit.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.ViewUtil;

public class MoreServiceActivity extends MyBaseActivity {


    RelativeLayout rel_back;

    View view_card_loss;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_service);
        initView();

    }


    public void initView() {

        ((TextView)findViewById(R.id.tv_title)).setText("更多服务");


        rel_back=(RelativeLayout)findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        view_card_loss = findViewById(R.id.view_card_loss);
        view_card_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read again on each tap, so logging in elsewhere takes effect
                // without reopening this screen.
                LoginRoleInformation role = new LoginRoleInformation(MoreServiceActivity.this);
                if (!role.getIsLogin()) {
                    ViewUtil.loginWarning(MoreServiceActivity.this);
                } else if(!role.getRightId().equals("2")){
                    Toast.makeText(MoreServiceActivity.this, "权限不足,请联系企业管理人员", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent cardLossIntent =new Intent(MoreServiceActivity.this,CardLossSearchActivity.class);
                    startActivity(cardLossIntent);
                }
            }
        });

    }


}
