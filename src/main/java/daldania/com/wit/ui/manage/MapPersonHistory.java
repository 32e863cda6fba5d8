/*
 * Draws one person's movement trail for a chosen day over a park map image. setParams reads the
 * shared Calendar c to fill the date labels and post the card id and formatted date. The response
 * handler scales each raw point by pro, draws the points as one connected line, and stamps a
 * worker marker at the last point. Picking a date in the calendar screen overwrites c in
 * onActivityResult and calls setParams again, so the labels, the request and the image all follow
 * c. When no points come back, the unmarked map copy is shown.
 */
package daldania.com.wit.ui.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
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
import java.util.HashMap;

import daldania.com.wit.OrderCalendar30MaxActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.MapLocationXYData;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.http.MyHttpListener;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.FormatUtil;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.view.ZoomImageView;

public class MapPersonHistory extends MyBaseActivity{
    RelativeLayout rel_date;
    TextView tv_month,tv_day,tv_week;
    ZoomImageView zoomImageView ;
    private Context context=this;
    int year,month,day,weekday ;
    /**
     * Starts at the current time, so the first request is for today.
     */
    Calendar c = Calendar.getInstance();
    String cardId;
    Bitmap Bmnodata;

    /**
     * Hold the latest composed bitmaps: bm the result shown, bm2 the line layer, and bitmap3 the
     * map with the line.
     */
    Bitmap bm,bm2,bitmap3;
    /**
     * Divisor that turns raw coordinates into map-bitmap pixels. It is set per response from the
     * map's width.
     */
    float pro ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_person_history);
        initTitle("历史轨迹");
        initView();

    }
    public void initView() {
        rel_date = (RelativeLayout)findViewById(R.id.rel_date);
        tv_day = (TextView)findViewById(R.id.tv_day);
        tv_week = (TextView)findViewById(R.id.tv_week);
        tv_month = (TextView)findViewById(R.id.tv_month);

        rel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OrderCalendar30MaxActivity.class);
                // The same request code is matched in onActivityResult to accept the picked date.
                startActivityForResult(intent,HttpUrlManage.MAPDATECODE);
            }
        });

        zoomImageView = (ZoomImageView)findViewById(R.id.img_img);

        // The decoded resource is copied as a mutable ARGB_8888 bitmap. It is shown at first and
        // again whenever a day has no points.
        Bmnodata = BitmapFactory.decodeResource(getResources(),
                R.mipmap.map_park).copy(Bitmap.Config.ARGB_8888,true);
        zoomImageView.setImageBitmap(Bmnodata);
        cardId =   getIntent().getStringExtra("cardId");

        setParams(c,cardId);

    }


    private HttpListener<String> httpListener = new MyHttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            String result =  response.get();
            MyLogUtil.i("--接受响应--" + response);
            ResponseData data = JSON.parseObject(result, ResponseData.class);
            MapLocationXYData mapLocationXYData = JSON.parseObject(result, MapLocationXYData.class);
            if (data.getS().equals("1")) {
                MyLogUtil.i("mapLocationXYData.size" +JSON.toJSONString(mapLocationXYData) + "--" + (mapLocationXYData.getD() == null ? 0 : mapLocationXYData.getD().size()));
                // At least one point is needed, because overImage starts its path at index 0 and
                // the marker uses the last index.
                if (mapLocationXYData.getD()!=null&&mapLocationXYData.getD().size()>=1){
                    int num = mapLocationXYData.getD().size();
                    bm = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.map_park);
                    MyLogUtil.i("h_w"+bm.getHeight()+"-"+bm.getWidth());
                     // Building the width as a float makes this a float division. For a map 1000
                     // px wide, pro is 2.0, so a raw x of 800 lands at 400 px.
                     pro = 2000/Float.parseFloat(""+bm.getWidth());
                    // Each step returns a new bitmap, and bm is reassigned so the marker is drawn
                    // on top of the trail.
                    bm = overImage(bm,mapLocationXYData.getD());
                    //设置图片，在最后一个位置画上人员标记
                    bm = overMarkerImage(Integer.parseInt(mapLocationXYData.getD().get(num-1).getX())/pro,Integer.parseInt(mapLocationXYData.getD().get(num-1).getY())/pro,bm);
                    zoomImageView.setImageBitmap(bm);

                }else{
                    // The message uses the date in c, so it names the day that was requested.
                    Toast.makeText(context,FormatUtil.fromatPartTime(""+c.getTimeInMillis())+"人员不在服务区",Toast.LENGTH_LONG).show();
                    zoomImageView.setImageBitmap(Bmnodata);
                }
            } else {
                // On a non-success status the image stays whatever was shown before.
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(context, "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * The line is drawn onto a transparent layer the size of the map, then the map and the layer
     * are stacked into a new bitmap. The source bitmap is left unchanged.
     */
    public Bitmap overImage(Bitmap bm,ArrayList<MapLocationXYData.XYData> xyDatas){
        MyLogUtil.i("Bitmap,2000/bm.getWidth()"+pro);

        bm2  =  Bitmap.createBitmap( bm.getWidth(), bm.getHeight(), bm.getConfig()  );
        Canvas canvas = new Canvas(bm2);
        Paint paint = new Paint();
        // 消除锯齿
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_558aad));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        Path path = new Path();
        // The path starts at the first point. The loop then draws a line to every point in order,
        // so the trail follows the list order.
        path.moveTo(Integer.parseInt(xyDatas.get(0).getX())/pro,Integer.parseInt(xyDatas.get(0).getY())/pro);
        for (int i = 0 ;i <xyDatas.size();i++ ){
            //一条线
            path.lineTo(Integer.parseInt(xyDatas.get(i).getX())/pro,Integer.parseInt(xyDatas.get(i).getY())/pro);
            path.lineTo(Integer.parseInt(xyDatas.get(i).getX())/pro,Integer.parseInt(xyDatas.get(i).getY())/pro);
        }
        canvas.drawPath(path,paint);


        bitmap3  =  Bitmap.createBitmap( bm.getWidth(), bm.getHeight(), bm.getConfig()  );
        Canvas canvas2 = new Canvas(bitmap3);
        // An identity Matrix draws the map untransformed. The line layer goes on top at the
        // origin, so the two stay aligned pixel for pixel.
        canvas2.drawBitmap(bm,new Matrix(),null);
        canvas2.drawBitmap(bm2,0,0,null);
        return bitmap3;

    }
    public Bitmap overMarkerImage(float x,float y,Bitmap bm) {

        //Bitmap解析后默认可读写属性是false
        //这种办法属于制作水印
        Bitmap bmMarker = BitmapFactory.decodeResource(getResources(),
                R.mipmap.worker).copy(Bitmap.Config.ARGB_8888,true);
        MyLogUtil.i("bmMarker.getWidth(), y-bmMarker.getHeight():"+bmMarker.getWidth()+"-"+bmMarker.getHeight());

        // This local bitmap3 is separate from the field of the same name. For a 40×60 marker at
        // point (400, 300), the marker's top-left lands at (380, 240).
        Bitmap bitmap3 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas2 = new Canvas(bitmap3);
        canvas2.drawBitmap(bm, new Matrix(), null);
        // The marker's bottom edge sits on the point and it is shifted left by half its width,
        // centring it.
        canvas2.drawBitmap(bmMarker, x - bmMarker.getWidth() / 2f, y - bmMarker.getHeight(), null);
        return bitmap3;
    }

    private void getLocationHistory(HashMap<String,String> params ) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetRFIDPointTrajectory(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(context, 0, request, httpListener, false, false);
    }
    public void setParams(Calendar c, String cardid){
        year =  c.get(Calendar.YEAR);
        // Calendar months run from 0, so March (2) is shown as 3.
        month =  c.get(Calendar.MONTH)+1;
        day = c.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed to
        // FormatUtil.getweekDay as is.
        weekday =   c.get(Calendar.DAY_OF_WEEK);
        tv_day.setText(day+"");
        tv_week.setText("星期"+ FormatUtil.getweekDay(weekday));
        tv_month.setText(year+"年"+month+"月");
        HashMap<String, String> params = new HashMap();
        params.put("Card", cardid);
        // The server receives the date formatted from c's milliseconds, the same value the no-data
        // toast shows.
        params.put("Time",  FormatUtil.fromatPartTime(""+c.getTimeInMillis()));
        getLocationHistory( params);
    }

    /**
     * 日历选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtil.i("resultCode--"+requestCode);
        // Only the date-picker request code with a non-null result is handled; resultCode is not
        // checked. The "time" extra must be a millisecond count that parses as a long.
        if (requestCode == HttpUrlManage.MAPDATECODE && data != null) {
            String time = data.getStringExtra("time");
            c.setTimeInMillis(Long.parseLong(time));
            setParams(c,cardId);
        }
    }
}
