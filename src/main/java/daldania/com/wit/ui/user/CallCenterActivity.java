/*
 * Shows a contact screen where the back control closes the activity and the phone row places a
 * direct call to a fixed number. A tap on the row first checks the CALL_PHONE permission. If the
 * permission is missing, the tap only requests it and stops. Once the grant arrives, the
 * permission callback clicks the row again, so the call is always started from the click handler.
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

public class CallCenterActivity extends MyBaseActivity {
    RelativeLayout rel_back;
    LinearLayout lin_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ((TextView) findViewById(R.id.tv_title)).setText("紧急呼叫中心");

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallCenterActivity.this.finish();
            }
        });

        lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
        lin_phone.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(CallCenterActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 111 must match the value tested in onRequestPermissionsResult.
                    // Returning here means the first tap only asks for the permission, and the
                    // call is made after the grant.
                    ActivityCompat.requestPermissions(CallCenterActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 111);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-55550100"));
                // Any exception from starting the call is caught and ignored, so a failed launch
                // leaves the screen as it was.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-firing the row's click now reaches the call branch because the permission check
        // passes. A denial, or an empty result array from an interrupted request, does nothing.
        if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            lin_phone.performClick();
        }
    }
}
