/*
 * Shows the notice for one kind of application and then passes the user on to the fill-in form.
 * The title and type extras read in onCreate serve three purposes. They set the bar title, title
 * heads the notice text, and both are forwarded unchanged to ToAppFillActivity when the next
 * button is pressed. This page then finishes, so going back from the form does not return here.
 */
package daldania.com.wit.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.NoDoubleClickListener;

/**
 * 用水、用电、通讯、燃气、开路口申请须知; 阅读后进入申请表 (ToAppFillActivity), 传入相同的 "title" 和 "type"
 */
public class ToAppNoticeActivity extends MyBaseActivity {
    String title, type;
    TextView tv_notice, tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toapp_notice);
        // If the extra is missing, title is null and the notice heading built from it begins with
        // the text "null".
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        initTitle(title);
        initView();
    }

    public void initView() {
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_notice.setText(getNotice());
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                // The super call disables tv_next for a second, so a quick second tap cannot start
                // two forms.
                super.onClick(v);
                Intent fillIntent = new Intent(ToAppNoticeActivity.this, ToAppFillActivity.class);
                fillIntent.putExtra("title", title);
                fillIntent.putExtra("type", type);
                startActivity(fillIntent);
                // Finishing here removes the notice from the back stack once the form is open.
                finish();
            }
        });
    }

    /**
     * 须知内容: 各类申请共同的要求, 以申请的标题命名
     */
    private String getNotice() {
        // Only the heading depends on title; the numbered items are the same for every type.
        return title + "须知\n\n"
                + "1. 申请单位须为园区内已登记的企业，由企业联系人提出申请。\n\n"
                + "2. 请事先准备：申请单位营业执照复印件、建设项目批准文件。\n\n"
                + "3. 申请表中须如实填写申请单位、建设项目、项目地址、申请内容、联系人及联系电话，并选择起止时间。\n\n"
                + "4. 提交后由园区管理人员审核，审核结果可在“我的—用水、电燃等申请”中查看；审核通过后可查看相关协议文件。\n\n"
                + "5. 施工期间须遵守园区安全文明施工的有关规定。";
    }
}
