/*
 * Shows a simple screen whose heading comes from the "title" intent extra.
 */
package daldania.com.wit.ui.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;

public class WaitForUsActivity extends MyBaseActivity{
    String title;
    RelativeLayout rel_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_us);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        title=getIntent().getStringExtra("title");
        tv_title.setText(title);
        // The back area closes this activity and returns to whichever screen launched it.
        rel_back=(RelativeLayout)findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
