/*
 * Shows the details of one entry application. The header fields come from intent extras, and the
 * rows come from one POST keyed by the application id. The response is parsed in two stages: an
 * outer ResponseData whose d string holds a DetailRecordResponse, then each element converted to
 * DetailCarRecord. A successful call always installs a fresh adapter, which is empty when nothing
 * came back. A failed status shows a toast, and a network failure is only logged.
 */
package daldania.com.wit.ui.temp;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.adapter.TempRecordDetailAdapter;
import daldania.com.wit.bean.DetailCarRecord;
import daldania.com.wit.bean.DetailRecordResponse;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;

/**
 * 入园申请的详情列表
 */


public class RecordPersonDetailActivity extends MyBaseActivity {

    RelativeLayout rel_back;
    TextView tv_date, tv_time, tv_reason_content;

    View nodata_view;
    ListView oneList;
    /**
     * Any of these is null when its extra is missing; string concatenation then shows the text
     * "null" in the time line.
     */
    String itemId, StartDT, EndDT, Reason;
    TempRecordDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_person_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("入园申请");
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_reason_content = (TextView) findViewById(R.id.tv_reason_content);
        nodata_view = findViewById(R.id.nodata_view);

        itemId = getIntent().getStringExtra("itemId");
        StartDT = getIntent().getStringExtra("StartDT");
        EndDT = getIntent().getStringExtra("EndDT");
        Reason = getIntent().getStringExtra("Reason");
        // The date line reuses the start value; the time line joins start and end with a
        // separator.
        tv_date.setText(StartDT);
        tv_time.setText(StartDT + "到" + EndDT);
        tv_reason_content.setText(Reason);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oneList = (ListView) findViewById(R.id.oneList);

        // Requests only the first page of ten rows under pid = itemId with an empty search; this
        // screen never asks for later pages.
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", itemId);
        params.put("search", "");
        params.put("pageSize", "10");
        params.put("pageIndex", "1");
        getGetIMInfo(params);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应-RecordPersonDetail-" + response);

            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            // Only status "1" parses the payload; any other status toasts the m field and leaves
            // the list without an adapter.
            if ("1".equals(data.getS())) {
                DetailRecordResponse detailRecordResponse = JSON.parseObject(data.getD(), DetailRecordResponse.class);
                ArrayList<DetailCarRecord> datas = new ArrayList<>();
                // A null payload, null data or zero rows switches to nodata_view, but an adapter
                // is still set below on the empty list.
                if (detailRecordResponse == null || detailRecordResponse.getData() == null || detailRecordResponse.getData().size() <= 0) {
                    ViewUtil.noDataViewVisible(true, oneList, nodata_view);
                } else {
                    for (int i = 0; i < detailRecordResponse.getData().size(); i++) {
                        // Each element is serialized back to JSON and re-parsed, which turns
                        // whatever generic form the element was read into into a typed
                        // DetailCarRecord.
                        DetailCarRecord detailCarRecord = JSON.parseObject(JSON.toJSONString(detailRecordResponse.getData().get(i)), DetailCarRecord.class);
                        datas.add(detailCarRecord);
                    }
                }

                mAdapter = new TempRecordDetailAdapter(RecordPersonDetailActivity.this, datas);
                oneList.setAdapter(mAdapter);
            } else {
                Toast.makeText(RecordPersonDetailActivity.this, "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    private void getGetIMInfo(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString() + "--" + HttpUrlManage.getGetIMInfo());

        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetIMInfo(), RequestMethod.POST);
        request.add(params);
//设置连接超时
        request.setConnectTimeout(10 * 1000);

        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }
}
