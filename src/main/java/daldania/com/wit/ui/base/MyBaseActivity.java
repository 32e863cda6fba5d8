/*
 * Base activity for pages that share a common title bar. onCreate stores the activity itself as
 * baseContext. After a subclass calls setContentView, it can call initTitle, initPractice and
 * initPracticeListener. Each of these looks up its views by id in the current content view, so the
 * layout must contain tv_title, rel_back or rel_practice.
 */
package daldania.com.wit.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;

/**
 * 所有页面的基类。页面在 setContentView 之后调用 initTitle / initPractice 设置公共标题栏。
 */
public class MyBaseActivity extends AppCompatActivity {
    protected Context baseContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses and their anonymous listeners use the activity as a Context through one
        // field.
        baseContext = this;
    }

    /**
     * 设置标题，返回键关闭页面。
     */
    public void initTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        RelativeLayout rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置并显示标题栏右侧的按钮文字。
     */
    public void initPractice(String text) {
        RelativeLayout rel_practice = (RelativeLayout) findViewById(R.id.rel_practice);
        // The first child of rel_practice is cast to TextView, so the layout must place that
        // TextView first inside the container.
        TextView tv_practice = (TextView) rel_practice.getChildAt(0);
        tv_practice.setText(text);
        tv_practice.setVisibility(View.VISIBLE);
        // Both the text and its container are made visible, so the button appears even if the
        // layout hides either one.
        rel_practice.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏右侧按钮的点击事件。
     */
    public void initPracticeListener(View.OnClickListener listener) {
        RelativeLayout rel_practice = (RelativeLayout) findViewById(R.id.rel_practice);
        rel_practice.setOnClickListener(listener);
    }
}
