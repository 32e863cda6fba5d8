/*
 * Shows the welcome layout and passes control to BaseModuleUtil.startActivity; when that module
 * calls start(), this screen closes and MainActivity opens.
 */
package daldania.com.wit;

import android.content.Intent;
import android.os.Bundle;

import com.sj.mymodule.BaseModuleUtil;

import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;

/**
 * 欢迎Activity
 */
public class WelcomeActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        BaseModuleUtil.startActivity(this, new BaseModuleUtil.ImpStartLister() {
            @Override
            public void start() {
                MyLogUtil.i("BaseModuleUtil: 调用原来自己项目的跳转方法 start");
                // finish only schedules closing, so startActivity below still runs from this
                // activity.
                finish();
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            }
        });
    }
}
