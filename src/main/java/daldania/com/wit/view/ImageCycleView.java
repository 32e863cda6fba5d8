/*
 * Auto-advancing banner. A ViewPager created in code fills this FrameLayout and shows one
 * ImageView per ADInfo. setImageResources builds the views, installs an adapter over them and
 * starts a Handler loop in which cycleRunnable moves one page forward and reposts itself every
 * CYCLE_DELAY ms. Touch down stops the loop, and touch up or cancel restarts it with a fresh
 * delay. Detaching stops it, and attaching restarts it if images exist; started records whether
 * the loop was last started or stopped.
 */
package daldania.com.wit.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import daldania.com.wit.bean.ADInfo;

/**
 * 自动轮播的广告图: ViewPager 中每页一张图 (ADInfo.getUrl() 为图片资源id), 每隔 CYCLE_DELAY 毫秒切到下一张,
 * 手指按住时暂停
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;
    private ViewPager mViewPager;
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the view, so the loop runs on that thread.
     */
    private Handler handler = new Handler();
    private boolean started = false;

    private Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the page stays put, yet the runnable keeps rescheduling
            // itself until stopCycle removes it.
            if (imageViews.size() > 1) {
                // 最后一张之后回到第一张
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % imageViews.size());
            }
            handler.postDelayed(cycleRunnable, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        initView(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置轮播的图片并开始轮播
     *
     * @param infoList 图片资源id及说明
     * @param listener 点击及显示图片的回调
     */
    public void setImageResources(ArrayList<ADInfo> infoList, final ImageCycleViewListener listener) {
        // Old views are cleared first, so a second call replaces the images instead of appending
        // to them.
        imageViews.clear();
        for (int i = 0; i < infoList.size(); i++) {
            final ADInfo info = infoList.get(i);
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // getUrl() is used as a drawable resource id. The listener receives the same id as a
            // decimal string.
            imageView.setImageResource(info.getUrl());
            // Called after the resource is set, so the listener can replace the picture.
            listener.displayImage(String.valueOf(info.getUrl()), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(info, position, v);
                }
            });
            imageViews.add(imageView);
        }
        // A fresh adapter on each call makes the pager rebuild its pages from the current list.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the ImageView itself, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = imageViews.get(position);
                // A view can have only one parent, so destroyItem removes it again before the same
                // page can be instantiated later.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startCycle();
    }

    private void startCycle() {
        // Removing first keeps at most one pending runnable, so repeated starts never make the
        // banner advance faster.
        handler.removeCallbacks(cycleRunnable);
        handler.postDelayed(cycleRunnable, CYCLE_DELAY);
        started = true;
    }

    private void stopCycle() {
        handler.removeCallbacks(cycleRunnable);
        started = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按住时暂停轮播, 松开后重新计时
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopCycle();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // A touch on a banner without images leaves the loop stopped.
            if (imageViews.size() > 0) {
                startCycle();
            }
        }
        // The event still reaches the pager and image views, so swiping and clicks work while
        // cycling is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The started check avoids resetting the delay when setImageResources already started the
        // loop before attachment.
        if (!started && imageViews.size() > 0) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending runnable, so the loop does not keep running while the view is off
        // the window.
        stopCycle();
        super.onDetachedFromWindow();
    }

    /**
     * 轮播图回调
     */
    public interface ImageCycleViewListener {
        /** 点击图片 */
        void onImageClick(ADInfo info, int position, View imageView);

        /** 显示图片 (图片已按资源id设置, 可在此另行加载) */
        void displayImage(String imageURL, ImageView imageView);
    }
}
