/*
 * Touch listener for a ListView that tells taps apart from horizontal swipes on a row. ACTION_DOWN
 * records the start point and the row under it. ACTION_MOVE switches into swiping once the finger
 * passes the touch slop and moves more than twice as far sideways as vertically; from then on it
 * drags the row with translationX. On UP, a tap is reported, a long enough swipe slides the row
 * out and notifies the callbacks, and anything shorter animates back. Events it does not consume
 * return false, so the ListView still scrolls normally.
 */
package daldania.com.wit.view;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import daldania.com.wit.util.MyLogUtil;

/**
 * ListView 侧滑手势: 横向滑动一行超过三分之一宽度后松手, 回调该行的位置。
 * 点击和纵向滚动不处理, 照常交给 ListView (条目点击监听不受影响)。
 */
public class ListViewSwipeGesture implements View.OnTouchListener {
    /** 滑出删除: 该行滑出屏幕, 回调 HalfSwipeListView 由调用者延时删除 */
    public static int Dismiss = 1;
    /** 滑动类型, 各页面都设为 Dismiss */
    public int SwipeType = 0;

    private ListView listView;
    private TouchCallbacks callbacks;
    private int touchSlop;

    private float downX, downY;
    /**
     * Per-gesture state reset on each ACTION_DOWN. A null downView means the touch did not start
     * on a row.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping = false;

    public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
        this.listView = listView;
        this.callbacks = callbacks;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                downView = null;
                if (downPosition != ListView.INVALID_POSITION) {
                    // pointToPosition returns an adapter position, while getChildAt counts visible
                    // rows. With the first visible position at 5, position 7 is child 2.
                    downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                }
                // Returning false lets the ListView also receive the down event, so scrolling and
                // press states start as usual.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // With a slop of 16 px, dx 30 and dy 10 start a swipe, but dx 30 and dy 20 do not,
                // because 30 is not more than 40. Once swiping starts, it stays on until the
                // finger lifts.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    swiping = true;
                    // Keeps the ListView and its parents from intercepting the rest of this
                    // gesture.
                    listView.requestDisallowInterceptTouchEvent(true);
                    // 取消 ListView 的按下状态, 松手时不会触发条目点击
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancelEvent);
                    // The copy came from the MotionEvent pool and is returned to it right after
                    // use.
                    cancelEvent.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(dx);
                    // Consuming moves while swiping keeps the ListView from scrolling during the
                    // drag.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    // A tap is an UP within the slop on both axes from the down point; a CANCEL is
                    // never reported as a tap.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && downPosition != ListView.INVALID_POSITION
                            && Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                        callbacks.OnClickListView(downPosition);
                    }
                    downView = null;
                    return false;
                }
                swiping = false;
                float moveX = event.getX() - downX;
                // A swipe counts only on UP and only past a third of the list width, using integer
                // division. For a 900 px list, moveX must exceed 300 in either direction.
                boolean enough = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(moveX) > listView.getWidth() / 3;
                if (enough) {
                    onSwiped(downView, downPosition, moveX > 0);
                } else {
                    // Short or cancelled swipes slide back to rest over 150 ms.
                    downView.animate().translationX(0).setDuration(150);
                }
                downView = null;
                // Consuming the UP keeps the ListView from treating the end of a swipe as a click.
                return true;
        }
        return false;
    }

    private void onSwiped(final View view, final int position, boolean toRight) {
        MyLogUtil.i("ListViewSwipeGesture--swiped--" + position);
        // 滑出屏幕; 调用者200ms后删除该行, 之后把这个(会被复用的)行View复位
        view.animate().translationX(toRight ? listView.getWidth() : -listView.getWidth()).setDuration(150);
        // Both callbacks get the same position: HalfSwipeListView first, then onDismiss with a
        // one-element array.
        callbacks.HalfSwipeListView(position);
        callbacks.onDismiss(listView, new int[]{position});
        // The 200 ms wait comes after the 150 ms slide-out. cancel stops any animation still
        // running before translationX goes back to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().cancel();
                view.setTranslationX(0);
            }
        }, 200);
    }

    /**
     * 侧滑回调
     */
    public interface TouchCallbacks {
        void FullSwipeListView(int position);

        void HalfSwipeListView(int position);

        void OnClickListView(int position);

        void LoadDataForScroll(int count);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }
}
