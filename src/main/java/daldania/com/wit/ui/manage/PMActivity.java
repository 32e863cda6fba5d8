/*
 * Fetches every air-quality reading from the server in one POST without parameters and presents
 * the readings as a swipeable cover-flow carousel. On a status "1" reply, the listener turns each
 * element of the d list into a PMInfo and keeps the list in mPmInfos. It hands the same list to a
 * PMAdapter, then setSlide styles the carousel and installs the selection listener. Selecting an
 * item looks up its PMInfo in mPmInfos by position and grades its PM value into a pollution level
 * and colour. It then repaints the status bar, the whole root view and the text fields. onCreate
 * calls initView before sending the request, so the text views exist when a reply arrives.
 */
package daldania.com.wit.ui.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalong.francyconverflow.FancyCoverFlow;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import daldania.com.wit.R;
import daldania.com.wit.adapter.PMAdapter;
import daldania.com.wit.bean.PMInfo;
import daldania.com.wit.bean.PMInfoResponse;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.StatusBarUtil;

public class PMActivity extends MyBaseActivity {
    String title;
    RelativeLayout rel_back;
    /**
     * Kept so the selection handler can recolour the entire screen background.
     */
    View rootView;
    TextView tv_number;
    TextView tv_level;
    TextView tv_company;
    TextView tv_date;
    TextView tv_hum;
    TextView tv_tem;
    private FancyCoverFlow mfancyCoverFlow;
    private PMAdapter mPMAdapter;
    /**
     * Same list as the adapter's; the selection handler indexes it with the carousel position, so
     * the two must stay in step.
     */
    List<PMInfo> mPmInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_pm, null);
        setContentView(rootView);
        // The screen title comes from the "title" intent extra.
        title = getIntent().getStringExtra("title");
        initTitle(title);
        initView();

        getPMAll(null);

    }

    public void initView() {
        mfancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);

        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_tem = (TextView) findViewById(R.id.tv_tem);
        tv_hum = (TextView) findViewById(R.id.tv_hum);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_date = (TextView) findViewById(R.id.tv_date);
    }


    private void getPMAll(HashMap<String, String> params) {
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetPMAll(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            ArrayList<PMInfo> dataTotals = new ArrayList<>();
            String result = response.get();

            MyLogUtil.i("--接受响应--" + response);
            // The body is parsed twice: first as ResponseData to read the status, then as
            // PMInfoResponse to get the list.
            ResponseData baseResponseInfo = JSON.parseObject(result,
                    ResponseData.class);
            if (baseResponseInfo.getS().equals("1")) {

                PMInfoResponse pmInfoResponse = JSON.parseObject(result, PMInfoResponse.class);

                MyLogUtil.i("newsResponse--size-" + pmInfoResponse + "--" + JSON.toJSONString(pmInfoResponse));

                // A null reply, a null d list or an empty list ends the handler here without a
                // message, leaving the carousel empty.
                if (pmInfoResponse == null) {
                    return;
                }

                if (pmInfoResponse.getD() == null) {
                    return;
                }

                if (pmInfoResponse.getD().size() > 0) {
                    for (int i = 0; i < pmInfoResponse.getD().size(); i++) {
                        // Each element is written back to JSON and parsed again, so the list holds
                        // PMInfo objects whatever element type getD yields.
                        PMInfo pmInfo = JSON.parseObject(JSON.toJSONString(pmInfoResponse.getD().get(i)), PMInfo.class);
                        dataTotals.add(pmInfo);
                    }
                } else {
                    return;
                }
                mPmInfos = dataTotals;

                mPMAdapter = new PMAdapter(PMActivity.this, dataTotals);

                mfancyCoverFlow.setAdapter(mPMAdapter);
                // setSlide runs only once data exists, because its listener reads mPmInfos.
                setSlide();
            } else {
                MyLogUtil.i("--加载失败--" + baseResponseInfo.getM());
                Toast.makeText(baseContext, "加载失败" + baseResponseInfo.getM(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // Network failures are only logged, and the carousel stays empty.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    public void setSlide() {
        // Unselected items are drawn at half opacity and saturation and at 60% size. The negative
        // spacing makes neighbours overlap, and rotation is turned off.
        mfancyCoverFlow.setUnselectedAlpha(0.5f);
        mfancyCoverFlow.setUnselectedSaturation(0.5f);
        mfancyCoverFlow.setUnselectedScale(0.6f);
        mfancyCoverFlow.setSpacing(-60);
        mfancyCoverFlow.setMaxRotation(0);
        mfancyCoverFlow.setScaleDownGravity(0.5f);
        mfancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        // The carousel starts on the first reading.
        mfancyCoverFlow.setSelection(0);
        mfancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item only gates the update; the values shown come from mPmInfos at
                // the same position.
                PMInfo selectedPmInfo = (PMInfo) mfancyCoverFlow.getSelectedItem();
                if (selectedPmInfo != null) {
                    PMInfo pmInfo = mPmInfos.get(position);

                    // Appending "0" lets an empty value parse as 0, while a decimal keeps its
                    // value: "35.5" becomes "35.50", and the cast then truncates it to 35.
                    // Humidity and temperature are read the same way.
                    int pmNumber = (int) Float.parseFloat(pmInfo.getPm()+"0");
                    int humNumber = (int) Float.parseFloat(pmInfo.getHumidity()+"0");
                    int temNumber = (int) Float.parseFloat(pmInfo.getTemperature()+"0");
                    MyLogUtil.i("pmNumber--"+pmInfo.getPm()+"--"+pmInfo.getPm()+"0--"+pmNumber);
                    String level = "";
                    // Default colour; every branch below replaces it.
                    int color =getResources().getColor(R.color.color_1985c8);


                    // Bands are 300 and above severe pollution, 201–299 heavy, 151–200 moderate,
                    // 101–150 light, 51–100 good and 0–50 excellent. For example, 120 passes the >
                    // 100 test and is shown as light pollution.
                    if (pmNumber >= 300) {
                        color = getResources().getColor(R.color.color_a4231b);
                        level = "严重污染";
                    } else if (pmNumber > 200) {
                        color = getResources().getColor(R.color.color_ac12b3);
                        level = "重度污染";
                    } else if (pmNumber > 150) {
                        color = getResources().getColor(R.color.color_bf4526);
                        level = "中度污染";
                    } else if (pmNumber > 100) {
                        color = getResources().getColor(R.color.color_d47b31);
                        level = "轻度污染";
                    } else if (pmNumber > 50) {
                        color = getResources().getColor(R.color.color_c9b906);
                        level = "良";

                    } else if (pmNumber >= 0) {
                        color = getResources().getColor(R.color.color_5c9e16);
                        level = "优";


                    }else {
                        // A negative value gets the heavy-pollution colour and keeps the empty
                        // level text.
                        color = getResources().getColor(R.color.color_ac12b3);

                    }
                    // The status bar takes the same colour as the background set below.
                    StatusBarUtil.setColor(PMActivity.this, color, 0);

                    rootView.setBackgroundColor(color);
                    tv_number.setText(pmNumber+"");
                    tv_company.setText(pmInfo.getName());

                    tv_hum.setText(humNumber+"");
                    tv_tem.setText(temNumber+"");
                    // The prefix reads "data update time:", followed by the reading's ct value.
                    tv_date.setText("数据更新时间："+pmInfo.getCt());
                    tv_level.setText(level);





                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
