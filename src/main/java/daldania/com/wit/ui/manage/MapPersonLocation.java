/*
 * Shows a park map in a zoomable view and marks where the worker holding a given card is. onCreate
 * first displays the bare map, then sends the "cardId" intent extra as the "Card" parameter in a
 * POST request, and httpListener handles the reply. When the status is "1" and both X and Y are
 * present, getBm decodes a fresh map and overImage draws the worker icon at the scaled point. The
 * result then replaces the image in zoomImageView. Otherwise a toast explains the outcome, while a
 * network failure is only logged.
 */
package daldania.com.wit.ui.manage;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.bean.MapLocationXYData;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.view.ZoomImageView;

public class MapPersonLocation extends MyBaseActivity {
    /**
     * Context used for the HTTP call, image loading and toasts; it is this activity itself.
     */
    private Context context = MapPersonLocation.this;
    ZoomImageView zoomImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_person_location);
        initTitle("当前位置");
        this.getWindowManager();

        zoomImageView= (ZoomImageView) findViewById(R.id.img_img);
        // The decoded resource is copied into a mutable ARGB_8888 bitmap, so the plain map is on
        // screen before any location arrives.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.map_park).copy(Bitmap.Config.ARGB_8888, true);

        zoomImageView.setImageBitmap(bm);


        ZoomImageView zoomImageView1= (ZoomImageView) findViewById(R.id.img_img1);

        Glide.with(context)
                .load("http://somefakeurl.com/fakeImage.jpeg")
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>(250, 250) {//250, 250指定想要的大小
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        MyLogUtil.i("http://somefakeurl.com/fakeImage.jpeg");
                    }
                });


        String cardId = getIntent().getStringExtra("cardId");

        MyLogUtil.i("cardId:" + cardId);
        HashMap<String, String> params = new HashMap<>();
        // "Card" is the key the location request sends; a missing extra puts a null value under
        // it.
        params.put("Card", cardId);
        getLocation(params);
    }


    /**
     * Decodes the map again on every call, so each marker is drawn on a clean copy and no earlier
     * marker remains on the new image.
     */
    public Bitmap getBm(int x, int y) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.map_park).copy(Bitmap.Config.ARGB_8888, true);

        return overImage(x, y, bm);
    }


    // 在地图上按坐标绘制人员图标
    public Bitmap overImage(float x, float y, Bitmap bm) {
        // Server coordinates are treated as spanning a 2000-unit wide map, and dividing by pro
        // rescales them to pixels. For a 1000-pixel-wide bitmap pro is 2.0, so x = 600 is drawn at
        // pixel 300. Height uses the same factor, which keeps the aspect ratio.
        float pro = 2000f / Float.parseFloat("" + bm.getWidth());

        Bitmap bmMarker = BitmapFactory.decodeResource(getResources(), R.mipmap.worker).copy(Bitmap.Config.ARGB_8888, true);


        // The composite goes into a new bitmap of the map's size and config, so bm itself is not
        // drawn on.
        Bitmap bitmap3 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas2 = new Canvas(bitmap3);
        canvas2.drawBitmap(bm, new Matrix(), null);

        // The scaled point becomes the icon's top-left corner, not its centre.
        canvas2.drawBitmap(bmMarker, x / pro, y / pro, null);

        return bitmap3;
    }


    private void getLocation(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetRFIDPoint(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(context, 0, request, httpListener, false, false);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {


            MyLogUtil.i("--接受响应--" + response);
            ResponseData baseResponseInfo = JSON.parseObject(response.get().toString(),
                    ResponseData.class);
            // Only status "1" counts as success; any other value shows the server message from
            // getM in a "load failed" toast.
            if (baseResponseInfo.getS().equals("1")) {
                MapLocationXYData.XYData XYData = JSON.parseObject(baseResponseInfo.getD(), MapLocationXYData.XYData.class);
                // An empty X or Y means the person is out of range, which is reported by the
                // "person not in service area" toast.
                if (XYData != null && !XYData.getX().equals("") && !XYData.getY().equals("")) {
                    // X and Y arrive as strings and go through Integer.parseInt, so they must be
                    // whole numbers.
                    Bitmap bm3 = getBm(Integer.parseInt(XYData.getX()), Integer.parseInt(XYData.getY()));

                    zoomImageView.setImageBitmap(bm3);
                } else {
                    Toast.makeText(context, "人员不在服务区", Toast.LENGTH_LONG).show();
                }
            } else {
                MyLogUtil.i("--加载失败--" + baseResponseInfo.getM());
                Toast.makeText(context, "加载失败" + baseResponseInfo.getM(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // Transport failures are only logged, so the user keeps seeing the bare map with no
            // message.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    public void test() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        zoomImageView.post(new Runnable() {
            @Override
            public void run() {
                // Centre of the view in its parent's coordinates, averaged from its edges.
                int cx = (zoomImageView.getLeft() + zoomImageView.getRight()) / 2;
                int cy = (zoomImageView.getTop() + zoomImageView.getBottom()) / 2;
                float initialRadius = 0;
                // Distance from the origin to that centre. With cx = 300 and cy = 400, the reveal
                // grows to radius 500 over 600 ms.
                float finalRadius = (float) Math.sqrt(cx * cx + cy * cy);

                Animator animator =
                        ViewAnimationUtils.createCircularReveal(zoomImageView, cx, cy, initialRadius, finalRadius);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(600);
                animator.start();
            }
        });
    }

}
