/*
 * Lists the current user's applications of one type in pages, with pull-to-refresh and load more.
 * The type and title come from the intent sent by ApplyManageActivity or ApplyManageFragment, and
 * the user id comes from LoginRoleInformation. onRefresh and onLoadMore fill the same parameters
 * and post through getWEGListApply. The shared httpListener rebuilds dataTotals and the adapter on
 * a refresh and appends to them on a load more, using mBRefresh and Pages as the state between
 * request and reply.
 */
package daldania.com.wit.ui.manage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.adapter.ApplyDataAdapter;
import daldania.com.wit.bean.ApplyDataResponse;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.MRecyclerView;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

public class ApplyDataActivity extends MyBaseActivity implements PullToRefreshLayout.OnRefreshListener{

    /**
     * Source of the "uid" sent with every request; it is created in onCreate before initView
     * triggers the first load.
     */
    LoginRoleInformation role;
    /**
     * One of the codes "31" to "35" passed by the launching screen, sent unchanged as the "type"
     * parameter.
     */
    String type="";
    MRecyclerView dataList;
    ApplyDataAdapter adapter;
    /**
     * All rows loaded so far: replaced by a non-empty refresh and extended by each non-empty load
     * more.
     */
    ArrayList<ApplyDataResponse.ApplyData> dataTotals = new ArrayList<>();

    /*分页加载*/
    private Context context=ApplyDataActivity.this;
    private PullToRefreshLayout mPullLayout;
    /**
     * Next page index: 1 after a refresh is sent, then raised by one for each page that brings
     * items.
     */
    private int Pages = 1;
    private int pageSize = 10;
    private Boolean mBRefresh = true;//true 刷新加载数据 ，false 加载更多
    private RelativeLayout nodataView;//无数据展示View

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_data);
        type = getIntent().getStringExtra("type");
        role=new LoginRoleInformation(context);

        /*标题栏*/
        String title = getIntent().getStringExtra("title");
        initTitle(title);

        initView();
    }

    public void initView(){

        dataList= (MRecyclerView) findViewById(R.id.dataList);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(linearLayoutManager);

        dataList.setItemAnimator(new DefaultItemAnimator());

        mPullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(ApplyDataActivity.this);

        nodataView = (RelativeLayout) findViewById(R.id.nodata_view);
        // The first load uses refresh semantics; it runs after the listener and empty view are
        // wired, since the reply uses both.
        onRefresh(mPullLayout);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            MyLogUtil.i("--接受响应-ServiceOneDataActivity-"+response);
             // A single parse yields the status, the message and the page list.
             ApplyDataResponse dataResponsePage=JSON.parseObject(result,ApplyDataResponse.class);
            if (dataResponsePage.getS().equals("1")) {//加载成功
               MyLogUtil.i("dataResponsePage--size-"+(dataResponsePage.getD()==null?0:dataResponsePage.getD().size())
                                +"--"+JSON.toJSONString(dataResponsePage));
                // On refresh the empty view follows this page alone.
                if (mBRefresh) {//如果是刷新数据，就重新加载一次adapter （不管数据是多是少）
                    if(dataResponsePage!=null&&dataResponsePage.getD()!=null&&dataResponsePage.getD().size()>0){
                        ViewUtil.noDataViewVisible(false, dataList, nodataView);
                    }else{
                        ViewUtil.noDataViewVisible(true, dataList, nodataView);
                    }
                    // An empty refresh page leaves dataTotals, the adapter and Pages untouched.
                    if(dataResponsePage.getD()!=null&&dataResponsePage.getD().size()>0){
                        // A refresh starts a new list; load more appends to it.
                        dataTotals = new ArrayList<>();
                        for(int i=0;i<dataResponsePage.getD().size();i++){
                            // Each element is serialized and parsed back, so it becomes an
                            // ApplyData whatever element type the parsed list holds.
                            ApplyDataResponse.ApplyData applyData=JSON.parseObject(JSON.toJSONString(dataResponsePage.getD().get(i)),ApplyDataResponse.ApplyData.class);
                            dataTotals.add(applyData);
                        }
                        // This adapter is the one that later load-mores notify after appending to
                        // dataTotals.
                        adapter = new ApplyDataAdapter(context,dataTotals);
                        dataList.setAdapter(adapter);
                        Pages = Pages + 1;
                    }
                } else {
                    /*如果加载更多更多加载返回的数据是空的*/
                    if(dataResponsePage!=null&&dataResponsePage.getD()!=null&&dataResponsePage.getD().size()>0){
                        for(int i=0;i<dataResponsePage.getD().size();i++){
                            ApplyDataResponse.ApplyData applyData=JSON.parseObject(JSON.toJSONString(dataResponsePage.getD().get(i)),ApplyDataResponse.ApplyData.class);
                            dataTotals.add(applyData);
                        }
                        Pages = Pages + 1;
                    }else{
                        // No items means the end of the data; Pages stays the same, so the next
                        // pull repeats this index.
                        ViewUtil.toastStringShort(context,"已加载完");
                    }
                    // adapter is set only once a refresh has brought items.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else { //加载失败
                MyLogUtil.i("--加载失败--" + dataResponsePage.getM());
                Toast.makeText(context, "加载失败" + dataResponsePage.getM(), Toast.LENGTH_LONG).show();
            }
            // Closes whichever indicator, refresh or load more, started this request.
            ViewUtil.changeLoadRefreshSuc(mBRefresh, mPullLayout);
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // Failure only closes the indicator; the list and Pages keep their state.
            ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
        }

    };

    private void getWEGListApply(HashMap<String, String> params) {
        MyLogUtil.e("---params.toString()--" + params.toString());
        // Same paging scheme as the service list but with its own URL and an extra "uid"
        // parameter.
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetWEGList_Apply(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /*加载数据*/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mBRefresh = true;
        // Restarts paging so the reply replaces the list instead of extending it.
        Pages = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", role.getUseId());
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + Pages);
        params.put("type", type);

        getWEGListApply(params);
    }

    /*加载更多*/
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps Pages as it is so the server returns the page after the last accepted one.
        mBRefresh = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", role.getUseId());
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + Pages);
        params.put("type", type);

        getWEGListApply(params);
        MyLogUtil.i("onLoadMore---" + Pages);
    }
}
