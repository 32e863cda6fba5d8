/*
 * Shows the current app version, using the name from MyStringUtil.getVersionName, under the "版本检测"
 * title. It also sets a click handler on the version row. Each click that gets past
 * NoDoubleClickListenerM is logged, and then an empty message with what 0 is sent to the
 * activity's handler, whose handleMessage hands it to the base implementation.
 */
package daldania.com.wit.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyStringUtil;
import daldania.com.wit.util.NoDoubleClickListenerM;

/**
 * 版本检测
 */
public class VersionActivity extends MyBaseActivity {

    TextView tv_version, tv_versionInfo;
    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * the main thread's looper and handles messages there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initTitle("版本检测");
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_versionInfo = (TextView) findViewById(R.id.tv_versionInfo);
        // The label is "当前版本：V " followed by the version name. For example, a version name of 1.2
        // gives "当前版本：V 1.2".
        tv_versionInfo.setText("当前版本：V " + MyStringUtil.getVersionName(VersionActivity.this));


        // Clicks reach onNoDoubleClick only after NoDoubleClickListenerM's own filtering.
        tv_version.setOnClickListener(new NoDoubleClickListenerM() {
            @Override
            protected void onNoDoubleClick(View v) {
                MyLogUtil.i("999", "onclick");

                // Posts an empty message with what 0 onto the main-thread queue, where
                // handleMessage receives it.
                handler.sendEmptyMessage(0);
            }
        });
    }
}
