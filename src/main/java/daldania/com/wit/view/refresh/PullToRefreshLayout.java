package daldania.com.wit.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局。
 * 内容 (ListView / RecyclerView / 无数据View ...) 写在布局里作为子View;
 * 内容在顶部时下拉 -> onRefresh, 列表在底部时上拉 -> onLoadMore。
 * 刷新/加载时在顶部/底部显示一条提示文字, 调用 refreshFinish / loadmoreFinish 后隐藏。
 * 触摸事件照常传给内容, 本布局只观察手势。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** 结果: 成功 */
    public static final int SUCCEED = 0;
    /** 结果: 失败 */
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int PULL = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING = 3;

    private int state = INIT;
    private OnRefreshListener mListener;
    private TextView tv_header;
    private TextView tv_footer;
    /** 拉动超过这个距离松手才触发 */
    private float triggerDistance;
    /** 拉动起点: 内容到达边缘时的手指位置 */
    private float startY;
    /** >0 下拉, <0 上拉 */
    private float pullDistance;

    public PullToRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = 60 * density;
        tv_header = createTipView(context, (int) (40 * density), ALIGN_PARENT_TOP);
        tv_footer = createTipView(context, (int) (40 * density), ALIGN_PARENT_BOTTOM);
    }

    private TextView createTipView(Context context, int height, int rule) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundColor(Color.parseColor("#eeeeee"));
        tv.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(rule);
        addView(tv, params);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 提示条显示在布局里的内容之上
        tv_header.bringToFront();
        tv_footer.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                float dy = ev.getY() - startY;
                if (dy > 0 && canPullDown()) {
                    pullDistance = dy;
                    state = PULL;
                    showTip(tv_header, dy >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else if (dy < 0 && canPullUp()) {
                    pullDistance = dy;
                    state = PULL;
                    showTip(tv_footer, -dy >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                } else {
                    // 内容还能滚动: 从当前位置重新计算拉动距离
                    startY = ev.getY();
                    pullDistance = 0;
                    if (state == PULL) {
                        state = INIT;
                        tv_header.setVisibility(View.GONE);
                        tv_footer.setVisibility(View.GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= triggerDistance) {
                        state = REFRESHING;
                        showTip(tv_header, "正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -pullDistance >= triggerDistance) {
                        state = LOADING;
                        showTip(tv_footer, "正在加载...");
                        if (mListener != null) {
                            mListener.onLoadMore(this);
                        }
                    } else {
                        state = INIT;
                        tv_header.setVisibility(View.GONE);
                        tv_footer.setVisibility(View.GONE);
                    }
                }
                pullDistance = 0;
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 完成刷新
     *
     * @param refreshResult 0 成功, 1 失败
     */
    public void refreshFinish(int refreshResult) {
        // 调用者也会在没有下拉时 (首次加载) 调用
        if (state == REFRESHING) {
            state = INIT;
            finishTip(tv_header, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        }
    }

    /**
     * 完成加载
     *
     * @param refreshResult 0 成功, 1 失败
     */
    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = INIT;
            finishTip(tv_footer, refreshResult == SUCCEED ? "加载成功" : "加载失败");
        }
    }

    private void showTip(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    /** 显示结果, 稍后隐藏 */
    private void finishTip(final TextView tv, String text) {
        showTip(tv, text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == INIT) {
                    tv.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /** 内容在顶部 (或没有可滚动的内容) 时可下拉 */
    private boolean canPullDown() {
        View scroller = findScroller(this);
        return scroller == null || !scroller.canScrollVertically(-1);
    }

    /** 列表有数据且已到底部时可上拉 */
    private boolean canPullUp() {
        View list = findList(this);
        if (list == null) {
            return false;
        }
        if (list instanceof AbsListView) {
            AbsListView listView = (AbsListView) list;
            if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                return false;
            }
        } else {
            RecyclerView recyclerView = (RecyclerView) list;
            if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
                return false;
            }
        }
        View scroller = findScroller(this);
        return !scroller.canScrollVertically(1);
    }

    /** 第一个可见的滚动容器 (列表或ScrollView) */
    private View findScroller(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child == tv_header || child == tv_footer) {
                continue;
            }
            if (child instanceof AbsListView || child instanceof RecyclerView || child instanceof ScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScroller((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 第一个可见的列表 (ListView 或 RecyclerView) */
    private View findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child == tv_header || child == tv_footer) {
                continue;
            }
            if (child instanceof AbsListView || child instanceof RecyclerView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
