/*
 * Shows the same contact layout as the emergency call screen, under a different title, with a
 * phone row that calls a fixed number directly. Here a missing CALL_PHONE permission is requested
 * through the platform's own requestPermissions. The callback then builds and starts the call
 * itself instead of clicking the row again, and afterwards logs every permission, every result and
 * the request code.
 */
package daldania.com.wit.ui.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;

public class ContactUsActivity extends MyBaseActivity {
    RelativeLayout rel_back;
    LinearLayout lin_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ((TextView) findViewById(R.id.tv_title)).setText("联系我们");

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUsActivity.this.finish();
            }
        });

        lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
        lin_phone.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                MyLogUtil.e("SDK_INT");
                if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Activity.requestPermissions exists only from API 23, hence this guard. On
                    // older versions a failed permission check makes the tap do nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                111);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-55550100"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 111) {
            // an interrupted request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MyLogUtil.e("ok");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-55550100"));
                // The permission is read again right before the call starts, so the call starts
                // only if the system now reports CALL_PHONE as granted. Otherwise the method
                // returns before the super call and the logging below.
                if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            } else {
                MyLogUtil.e("no");
            }
        }
        // This point is reached for any request code and for denials. The loops log each
        // permission name and each grant result, and either array may be empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            MyLogUtil.e("permissions=" + permissions[i]);
        }
        for (int i = 0; i < grantResults.length; i++) {
            MyLogUtil.e("grantResults=" + grantResults[i]);
        }
        MyLogUtil.e("requestCode=" + requestCode);
    }
}
