/*
 * Shows one paged list of service entries whose "type" comes from the launching intent, fetched by
 * POST with pull-to-refresh and load-more. onRefresh and onLoadMore build the same request,
 * differing only in mBRefresh and whether Pages is reset to 1. Both go through getWEGList to one
 * shared httpListener. The listener reads mBRefresh to choose between replacing the held list,
 * through setMyAdapter, and appending to it. It then toggles the empty view and closes the
 * matching pull indicator.
 */
package daldania.com.wit.ui.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.adapter.ServiceOneDataAdapter;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.bean.ServiceDataBean;
import daldania.com.wit.bean.ServiceDataResponse;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.DividerGridItemDecoration;
import daldania.com.wit.view.SpaceItemDecoration;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

public class ServiceOneDataActivity extends MyBaseActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Both are read from the intent in onCreate: title goes to the header and id is sent as the
     * "type" request parameter.
     */
    String id,title;
    RelativeLayout rel_back;//返回

    RecyclerView dataList;
    ServiceOneDataAdapter adapter;
    /**
     * Null until the first successful page arrives; after that its list is the one shown and
     * appended to.
     */
    ServiceDataResponse dataResponse;

    /*分页加载*/
    private PullToRefreshLayout mPullLayout;
    /**
     * Index of the next page to request: reset to 1 on refresh and raised only when a page is
     * accepted. Example: a refresh fetches page 1 and leaves Pages at 2. A load more that gets 10
     * items moves it to 3, while an empty one leaves it at 2, so the next pull asks for page 2
     * again.
     */
    private int Pages = 1;
    private int pageSize = 10;
    /**
     * Set by onRefresh or onLoadMore just before sending, and read by the shared listener when the
     * reply comes back.
     */
    private Boolean mBRefresh = true;//true 刷新加载数据 ，false 加载更多
    private RelativeLayout nodataView;//无数据展示View

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_one_data);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initView();
    }

    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back) ;
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataList= (RecyclerView) findViewById(R.id.dataList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(10);
        dataList.addItemDecoration(decoration);

        dataList.setItemAnimator(new DefaultItemAnimator());
        dataList.addItemDecoration(new DividerGridItemDecoration(this));

        //为了让页面在进入的时候就加载数据
        /*分页加载*/
        mPullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);

        nodataView = (RelativeLayout) findViewById(R.id.nodata_view);
        // Runs last because the response handler uses mPullLayout and nodataView, which are only
        // assigned above.
        onRefresh(mPullLayout);
    }

    /**
     * Handles replies for both refresh and load more, since both send with what 0 to this
     * listener.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应-ServiceOneDataActivity-"+response);
            // The body is parsed twice: first as ResponseData to read the status field, then as
            // ServiceDataResponse for the typed list.
            ResponseData data=JSON.parseObject(response.get().toString(),ResponseData.class);
            // Only "1" counts as success; any other status shows the server message and leaves the
            // held list and Pages unchanged.
            if (data.getS().equals("1")) {//加载成功
                MyLogUtil.i("--接受响应-ServiceOneDataActivity-"+data.getD());
                ServiceDataResponse dataResponsePage=JSON.parseObject(response.get().toString(),ServiceDataResponse.class);
                MyLogUtil.i("dataResponsePage--size-"+dataResponsePage.getD()+"--"+JSON.toJSONString(dataResponsePage));
                // A refresh, or a load more while no list is held (the first page failed), replaces
                // dataResponse and builds a new adapter even when the page is empty. Later
                // load-more pages are appended to this same list.
                if (mBRefresh || dataResponse == null) {//如果是刷新数据，就重新加载一次adapter （不管数据是多是少）
                    dataResponse=dataResponsePage;
                    setMyAdapter(dataResponse.getD());
                    Pages = Pages + 1;
                } else {
                    /*如果加载更多更多加载返回的数据是空的*/
                    if(dataResponsePage!=null&&dataResponsePage.getD().size()>0){
                        for(int i=0;i<dataResponsePage.getD().size();i++){
                            dataResponse.getD().add(dataResponsePage.getD().get(i));
                        }
                        Pages = Pages + 1;
                    }else{
                        ViewUtil.toastStringShort(ServiceOneDataActivity.this,"已加载完");
                    }
                    // Redraws the list after appending; it is skipped while no adapter has been
                    // set.
                    if (dataList.getAdapter() != null) {
                        dataList.getAdapter().notifyDataSetChanged();
                    }
                }
            } else { //加载失败
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(ServiceOneDataActivity.this, "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }
            // Judged on the whole held list rather than this page, so an empty load more keeps
            // earlier rows visible.
            if(dataResponse!=null&&dataResponse.getD()!=null&&dataResponse.getD().size()>0){
                ViewUtil.noDataViewVisible(false,dataList, nodataView);
            }else{
                ViewUtil.noDataViewVisible(true, dataList, nodataView);
            }
            // Closes the refresh or the load-more indicator, whichever mBRefresh says is running.
            ViewUtil.changeLoadRefreshSuc(mBRefresh, mPullLayout);
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // A network failure changes no data; only the indicator is closed.
            ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
        }

    };

    private void getWEGList(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        // Every page uses the same URL; paging is carried entirely by the pageIndex and pageSize
        // parameters.
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetWEGList(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }

    /*加载数据*/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mBRefresh = true;
        // A refresh always restarts from the first page, discarding the count built up by earlier
        // load-mores.
        Pages = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + Pages);
        params.put("type", ""+id);

        getWEGList(params);
    }

    /*加载更多*/
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pages is not reset here, so the request asks for the next page after the last accepted
        // one.
        mBRefresh = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + Pages);
        params.put("type", ""+id);

        getWEGList(params);
        MyLogUtil.i("onLoadMore---" + Pages);
    }



    /**
     * Each call installs a new adapter, so rows appended by earlier load-mores are dropped on
     * refresh.
     */
    public void setMyAdapter(ArrayList<ServiceDataBean> datas){
        dataList.setAdapter(new CommonAdapter<ServiceDataBean>(this, R.layout.item_service_one_data,datas) {
            @Override
            public void convert(ViewHolder holder, ServiceDataBean serviceDataBean) {
                holder.setText(R.id.tv_address, serviceDataBean.getAddress());//地址
                holder.setText(R.id.tv_company, serviceDataBean.getName());//企业名称
                holder.setText(R.id.tv_contact, serviceDataBean.getContacts());//联系人
                holder.setText(R.id.tv_tel, serviceDataBean.getPhone());//电话
            }
        });
    }
}
