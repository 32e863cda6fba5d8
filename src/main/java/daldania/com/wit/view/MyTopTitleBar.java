/*
 * Builds a title bar in code from three text views placed by RelativeLayout rules: a left view
 * with a background image pinned to the left edge, a centred title taken from the titleText XML
 * attribute, and a right text pinned to the right edge. Taps on the side views are forwarded to
 * one ITopBarClick listener once setTopBarCickLisener is called; before that, they have no click
 * handlers. setTitle and the two visibility setters adjust the views after construction.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.iclass.ITopBarClick;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;

/**
 * 自定义title
 *
 */
public class MyTopTitleBar extends RelativeLayout {

    private String title;

    private TextView tvTitle;               //标题
    private RelativeLayout.LayoutParams titleParams;

    private TextView leftTv;//左
    private RelativeLayout.LayoutParams leftParams;

    private TextView rightTv;//右
    private RelativeLayout.LayoutParams rightParams;

    private LinearLayout leftLin;
    private LinearLayout rightLin;

    /**
     * Only this XML-inflation constructor exists, so the bar needs an AttributeSet and can't be
     * built from a Context alone.
     */
    public MyTopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All attributes must be read before the recycle at the end of the constructor, after
        // which the array is reused by later callers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTopTitleBar);

        // It is null when the XML sets nothing.
        title = typedArray.getString(R.styleable.MyTopTitleBar_titleText);

        leftTv = new TextView(context);
        leftTv.setBackgroundResource(R.mipmap.left_t);
        // The placeholder text is drawn on top of the background image, inside the small box it is
        // given.
        leftTv.setText("leftTv");

        rightTv = new TextView(context);
        rightTv.setGravity(Gravity.CENTER);
        rightTv.setTextColor(context.getResources().getColor(R.color.color_black));
        // Size is given in px from sp2px, which already folds in the font scale; 18 sp at a scaled
        // density of 3.0 becomes 54 px.
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.sp2px(context, 18));
        rightTv.setText("rightTv");

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(context.getResources().getColor(R.color.color_black));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.sp2px(context, 18));
        tvTitle.setText(title);
        MyLogUtil.i("999", "MyTopTitleBar-" + title);

        //left
        leftParams = new LayoutParams(ViewUtil.dp2px(context, 14), ViewUtil.dp2px(context, 20));
        // The left view is a fixed 14x20 dp box, e.g. 42x60 px at density 3.0.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(leftTv, leftParams);

        //title
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the bar's full width, not anchored to either side view.
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(tvTitle, titleParams);

        //righttitle
        rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(rightTv, rightParams);

        //回收
        typedArray.recycle();

    }

    /**
     * 设置监听
     *
     * @param lisener
     */
    public void setTopBarCickLisener(final ITopBarClick lisener) {
        // Calling again replaces both handlers; a null listener makes the next tap throw.
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lisener.OnLeftClick();

            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lisener.OnRightClick();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * flag is a View visibility constant; GONE or INVISIBLE here leaves the title's position
     * unchanged because the title isn't anchored to the side views.
     */
    public void setleftVisible(int flag) {
        leftTv.setVisibility(flag);
    }

    public void setRightVisible(int flag) {
        rightTv.setVisibility(flag);
    }


}
