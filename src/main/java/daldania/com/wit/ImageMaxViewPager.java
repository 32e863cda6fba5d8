/*
 * Shows images full-screen in a swipeable pager. onCreate requests a full-screen window, sets the
 * layout, reads the "imgUrls" string list from the launching intent and installs
 * MyViewPagerAdapter on the pager. For each page, the adapter inflates item_image and fills its
 * DragImageView with a mutable copy of the bg mipmap. It passes this activity to the view and
 * registers a layout listener. On the first layout that yields a status bar height, that listener
 * gives the view its usable screen size.
 */
package daldania.com.wit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import daldania.com.wit.view.DragImageView;

/**
 * 图片ViewPager滑动图片大图
 *
 */
public class ImageMaxViewPager extends Activity{
    private ViewPager viewPager;
    private ArrayList<String> imageUrls;   // 图片集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a full-screen window so the status bar is hidden while the image is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagemax_viewpager);

        InitView();
    }

    private void InitView(){
        // getStringArrayListExtra returns null when the launching intent has no "imgUrls" extra.
        imageUrls = getIntent().getStringArrayListExtra("imgUrls");

        viewPager = (ViewPager) findViewById(R.id.vPager);
        viewPager.setAdapter(new MyViewPagerAdapter(this,imageUrls));
    }
    /**
     * 图片ViewPager滑动大图
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the view of the page most recently built by instantiateItem; the layout listener
         * reads this field when it fires, not a local copy.
         */
        private DragImageView dragImageView;// 可以自由拖放的图片
        private Context context;
        private List<View> mListViews;
        /**
         * Status bar height in pixels, taken from the top of the visible display frame; zero means
         * not yet measured, which is what lets the listener's block run.
         */
        private int state_height;// 状态栏的高度
        private ViewTreeObserver viewTreeObserver; // 视图树监听
        /**
         * Re-read from the default display each time a page is instantiated.
         */
        private int window_width, window_height;// 窗口宽度和高度

        public MyViewPagerAdapter(Context context, ArrayList<String>list) {
            this.context = context;
            mListViews = new ArrayList<View>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with no parent because instantiateItem adds the view to the container
            // itself further down.
            View imgView = getLayoutInflater().from(context).inflate(R.layout.item_image, null);

            WindowManager manager = getWindowManager();
            window_width = manager.getDefaultDisplay().getWidth();
            window_height = manager.getDefaultDisplay().getHeight();

            dragImageView = (DragImageView) imgView.findViewById(R.id.img_img);
            // copy with true returns a mutable ARGB_8888 bitmap, which the draggable view can draw
            // on or transform; every page shows this same resource.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.bg)
                    .copy(Bitmap.Config.ARGB_8888,true);
            dragImageView.setImageBitmap(bitmap);

            // 将Activity传递过去
            dragImageView.setmActivity(ImageMaxViewPager.this);
            viewTreeObserver = dragImageView.getViewTreeObserver();
            // A listener is added on each instantiateItem call, but the state_height guard limits
            // the size setup to the first layout that yields a non-zero height.
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            if (state_height == 0) {
                                // 获取状况栏高度
                                Rect frame = new Rect();
                                getWindow().getDecorView()
                                        .getWindowVisibleDisplayFrame(frame);
                                // If frame.top is 0 (for example, no visible status bar),
                                // state_height stays 0 and the block runs again on the next layout
                                // pass.
                                state_height = frame.top;
                                // Usable height is the window height minus the status bar, e.g.
                                // 1920 − 72 = 1848 pixels.
                                dragImageView.setScreen_H(window_height
                                        - state_height);
                                dragImageView.setScreen_W(window_width);
                            }
                        }
                    });
            // The page view itself is returned as the page key, so isViewFromObject can match it
            // by identity.
            container.addView(imgView,0);

            return imgView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // The pager always reports exactly one page.
            return 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }


}
