/*
 * Shows one card's location trail for a chosen day on a park map image, under a date header the
 * user can change. initView reads the card id from the launching intent, shows today's date and
 * posts a trajectory request for the current time. A date picked in the calendar activity comes
 * back through onActivityResult, which updates the header and posts the same request. The response
 * listener scales the points by the shared factor pro, draws the path with overImage, adds a
 * marker at the last point with overMarkerImage, and shows the result in the zoomable view.
 */
package daldania.com.wit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import daldania.com.wit.OrderCalendar30MaxActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.MapLocationXYData;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.util.FormatUtil;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.view.ZoomImageView;

public class ImageDetailsActivity extends AppCompatActivity {

    private Context context = this;
    ZoomImageView zoomImageView;

    RelativeLayout

    rel_date

            ;
    TextView tv_day, tv_week, tv_month;
    Calendar c;
    int year, month, day, weekday;

    int window_width, window_height;


    /**
     * Ratio from the server's coordinates to map bitmap pixels, set to 2000 divided by the bitmap
     * width before drawing; overImage and the marker position both divide every point by it, so it
     * must be set first.
     */
    float pro;

    /**
     * bm holds the map as it is being composited; overImage also keeps its path layer and merged
     * result in bm2 and bitmap3.
     */
    Bitmap bm, bm2, bitmap3;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_person_history);
        initView();

    }


    public void initView() {

        rel_date = (RelativeLayout) findViewById(R.id.rel_date);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);

        // The date the calendar picker chooses comes back through onActivityResult under
        // MAPDATECODE.
        rel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderCalendar30MaxActivity.class);
                startActivityForResult(intent, HttpUrlManage.MAPDATECODE);
            }
        });

        c = Calendar.getInstance();//可以对每个时间域单独修改
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added for display; DAY_OF_WEEK runs from 1 for
        // Sunday to 7 and getweekDay turns it into a character.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        weekday = c.get(Calendar.DAY_OF_WEEK);
        tv_day.setText(day + "");
        tv_week.setText("星期" + getweekDay(weekday));
        tv_month.setText(year + "年" + month + "月");


        WindowManager manager = getWindowManager();
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();

        zoomImageView = (ZoomImageView) findViewById(R.id.img_img);
        String  cardId = getIntent().getStringExtra("cardId");
        HashMap<String, String> params = new HashMap<>();
        params.put("Card", cardId);
        // The first load asks for the current moment, formatted by FormatUtil the same way as a
        // picked date.
        params.put("Time", FormatUtil.fromatPartTime("" + new Date().getTime()));
        getLocationHistory(params);

    }


    /**
     * Draws the points as one connected stroke on a separate layer the size of bm, then paints bm
     * and that layer into a new bitmap, leaving bm itself unchanged. The list must hold at least
     * one point, since the first one is read for moveTo, and each coordinate string must parse as
     * an int. Each coordinate is divided by pro: with a 1000-pixel-wide map, pro is 2.0, so a
     * point at (800, 600) lands at (400, 300).
     */
    public Bitmap overImage(Bitmap bm, ArrayList<MapLocationXYData.XYData> xyDatas) {


        MyLogUtil.i("Bitmap,2000/bm.getWidth()" + pro);

        bm2 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());

        Canvas canvas = new Canvas(bm2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_558aad));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        Path path = new Path();

        path.moveTo(Integer.parseInt(xyDatas.get(0).getX()) / pro, Integer.parseInt(xyDatas.get(0).getY()) / pro);
        for (int i = 0; i < xyDatas.size(); i++) {
            path.lineTo(Integer.parseInt(xyDatas.get(i).getX()) / pro, Integer.parseInt(xyDatas.get(i).getY()) / pro);

        }


        canvas.drawPath(path, paint);
        // The map is drawn first and the path layer over it, so the line shows on top.
        bitmap3 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas2 = new Canvas(bitmap3);
        canvas2.drawBitmap(bm, new Matrix(), null);
        canvas2.drawBitmap(bm2, 0, 0, null);

        return bitmap3;
    }


    /**
     * Copies the worker icon into a mutable ARGB_8888 bitmap and draws it over a copy of bm with
     * its top-left corner at (x, y), which are already in bitmap pixels.
     */
    public Bitmap overMarkerImage(float x, float y, Bitmap bm) {

        Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.mipmap.worker).copy(Bitmap.Config.ARGB_8888, true);

        Bitmap bitmap3 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas2 = new Canvas(bitmap3);
        canvas2.drawBitmap(bm, new Matrix(), null);
        canvas2.drawBitmap(bm2, x, y, null);

        return bitmap3;


    }


    private HttpListener<String> httpListenerH = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            MyLogUtil.i("--接受响应--" + response);
            // The same JSON is parsed twice: ResponseData gives the status flag and message, and
            // MapLocationXYData gives the list of points.
            ResponseData data = JSON.parseObject(result, ResponseData.class);
            MapLocationXYData mapLocationXYData = JSON.parseObject(result, MapLocationXYData.class);


            if (data.getS().equals("1")) {

                MyLogUtil.i("mapLocationXYData.size" + JSON.toJSONString(mapLocationXYData) + "--"
                        + (mapLocationXYData.getD() == null ? 0 : mapLocationXYData.getD().size()));

                if (mapLocationXYData.getD() == null || mapLocationXYData.getD().size() < 1) {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_LONG).show();
                } else {

                    if (mapLocationXYData.getD().size() >= 1) {

                        // The map is decoded again for each response, so a new date's trail is
                        // drawn on a clean map rather than over the previous one.
                        bm = BitmapFactory.decodeResource(getResources(), R.mipmap.map_park);
                        int num = mapLocationXYData.getD().size();
                        pro = 2000 / Float.parseFloat("" + bm.getWidth());
                        bm = overImage(bm, mapLocationXYData.getD());
                        // The marker goes at the last point in the list, scaled by the same pro as
                        // the path.
                        bm = overMarkerImage(Integer.parseInt(mapLocationXYData.getD().get(num - 1).getX()) / pro,
                                Integer.parseInt(mapLocationXYData.getD().get(num - 1).getY()) / pro, bm);
                        zoomImageView.setImageBitmap(bm);
                    }


                }


            } else {
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(context, "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());

        }

    };


    private void getLocationHistory(HashMap<String, String> params) {

        MyLogUtil.i("---params.toString()--" + params.toString());
        // POSTs the card and time parameters to the trajectory URL; the reply arrives in
        // httpListenerH with what code 0.
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetRFIDPointTrajectory(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(context, 0, request, httpListenerH, false, false);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLogUtil.i("resultCode--" + requestCode);

        // Only the date picker's request code is handled, and only when an intent came back; the
        // result code is not checked. The returned time must be a millisecond string, because it
        // goes to Long.parseLong.
        if (requestCode == HttpUrlManage.MAPDATECODE && data != null) {
            String time = data.getStringExtra("time");

            c.setTimeInMillis(Long.parseLong(time));
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DATE);
            weekday = c.get(Calendar.DAY_OF_WEEK);
            tv_day.setText(day + "");
            tv_week.setText("星期" + getweekDay(weekday));
            tv_month.setText(year + "年" + month + "月");

            String  cardId = getIntent().getStringExtra("cardId");

            HashMap<String, String> params = new HashMap<>();
            params.put("Card", cardId);
            params.put("Time", FormatUtil.fromatPartTime(time));
            getLocationHistory(params);


        }


    }


    /**
     * Maps Calendar's DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, to the single
     * character shown after the week prefix. For example, 2 gives the Monday character, and any
     * value outside 1 to 7 gives an empty string.
     */
    public String getweekDay(int dayofWeek) {

        MyLogUtil.i("dayofWeek:" + dayofWeek);

        String weekday = "";
        switch (dayofWeek) {
            case 1:
                weekday = "日";
                break;
            case 2:
                weekday = "一";
                break;
            case 3:
                weekday = "二";
                break;
            case 4:
                weekday = "三";
                break;
            case 5:
                weekday = "四";
                break;
            case 6:
                weekday = "五";
                break;
            case 7:
                weekday = "六";
                break;
        }

        return weekday;
    }

}
