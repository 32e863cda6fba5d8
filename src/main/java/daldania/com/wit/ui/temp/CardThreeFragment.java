/*
 * Shows a service phone number and dials it on tap, asking for the CALL_PHONE runtime permission
 * first when it is missing. If the permission is already granted, the click handler calls
 * directly. Otherwise, on Android 6.0 or later, it requests the permission with request code 111,
 * and onRequestPermissionsResult places the same call once the user grants it.
 */
package daldania.com.wit.ui.temp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.util.MyLogUtil;

public class CardThreeFragment extends Fragment {
    View view;
    TextView tv_phone_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_three, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        tv_phone_content = (TextView)view.findViewById(R.id.tv_phone_content);
        tv_phone_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyLogUtil.e("SDK_INT");
                int hasPhonePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                // Below API 23 with the permission missing, neither branch acts, so the tap does
                // nothing.
                if (hasPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        MyLogUtil.e("SDK_INT");
                        // Uses the fragment's own requestPermissions, so the answer comes back to
                        // this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "021-55501234"));
                    startActivity(intent);

                }


            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 111) {
            // the result array is empty when the permission request was cancelled
            if (grantResults.length > 0 && grantResults[0] == 0) {
                MyLogUtil.e("ok");
                // This number must match the one dialled in the click handler.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "021-55501234"));
                startActivity(intent);
            } else {
                MyLogUtil.e("no");
            }

        }
        // Runs for every request code, after the call logic, and is followed by logging of each
        // permission and each result.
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
