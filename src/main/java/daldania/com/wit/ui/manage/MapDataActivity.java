/*
 * Shows a paged, searchable list of card records fetched by POST, with pull-to-refresh and
 * load-more driving the requests. onRefresh and onLoadMore both build the same parameters and
 * differ only in the page number and the mBRefresh flag. The single shared httpListener reads that
 * flag to decide whether to rebuild the list and adapter or to append to the existing list. Pages
 * is the index of the next page to ask for, and it advances only in the success handler. initView
 * wires the search box and then calls onRefresh at once, so the first page loads before any user
 * gesture.
 */
package daldania.com.wit.ui.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.adapter.MapDataAdapter;
import daldania.com.wit.bean.CardLoss;
import daldania.com.wit.bean.CardLossListResponse;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.http.MyHttpListener;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.MListView;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

public class MapDataActivity extends MyBaseActivity implements PullToRefreshLayout.OnRefreshListener{
    RelativeLayout rel_back;
    SearchView sv_search;
    MListView dataList;
    public PullToRefreshLayout mPullLayout;
    MapDataAdapter mAdapter;
    /**
     * The list the adapter shows. A refresh replaces this reference with a new list, while load
     * more appends to whatever list the current adapter holds.
     */
    ArrayList<CardLoss> dataTotals = new ArrayList<>();
    private RelativeLayout nodataView;

    /**
     * Next page index to request. It is reset to 1 by onRefresh and incremented after a successful
     * page, so it always sits one past the last page received.
     */
    private int Pages = 1;
    /**
     * True while the latest request is a refresh and false for load more. The response handler
     * branches on it, so it must be set before the request is sent.
     */
    private Boolean mBRefresh = true;
    /**
     * Stays in effect until the next submit, so later refreshes and load-mores keep filtering by
     * it.
     */
    String searchKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_data);
        initView();
    }

    public void initView() {
        String title =   getIntent().getStringExtra("title");
        initTitle(title);
        sv_search = (SearchView)findViewById(R.id.sv_search);
        sv_search.setQueryHint("姓名/电话");
        initSearchView();

        dataList = (MListView) findViewById(R.id.dataList);
        nodataView = (RelativeLayout)findViewById(R.id.nodata_view);
        mPullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);
        onRefresh(mPullLayout);
    }
     public  void initSearchView(){
         // The magnifier icon is a platform-internal view, so its id is looked up by name at
         // runtime instead of through the app's R class.
         int search_mag_icon_id = sv_search.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
         ImageView mSearchViewIcon =(ImageView) sv_search.findViewById(search_mag_icon_id);
         mSearchViewIcon.setImageResource(R.mipmap.search_icon);

         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
         params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
         params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
         params.leftMargin = 10;
         // The cast applies to the scale before it is multiplied. A scale of 1.5 therefore becomes
         // 1 and gives a 20 px margin rather than 30.
         params.rightMargin = (int) ViewUtil.getScale(this) * 20;
         params.gravity = Gravity.CENTER;
         mSearchViewIcon.setLayoutParams(params);
         Field ownField = null;
         // If the private field cannot be found or read on this platform version, the exception is
         // printed, the box keeps its default underline, and the rest of the setup still runs.
         try{
             // 通过反射去掉搜索框的下划线背景
             ownField = sv_search.getClass().getDeclaredField("mSearchPlate");
             ownField.setAccessible(true);
             View mView = (View)ownField.get(sv_search);
             mView.setBackgroundColor(Color.TRANSPARENT);
         }catch(Exception e){
             e.printStackTrace();
         }

         // The text field is also found by its platform id name, in the same way as the icon
         // above.
         int id = sv_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
         TextView textView = (TextView) sv_search.findViewById(id);
         textView.setTextColor(getResources().getColor(R.color.color_444));
         textView.setHintTextColor(getResources().getColor(R.color.color_ad));
         textView.setTextSize(15);
         textView.setPadding(0,0,0,0);

         // Keeps the search field expanded and editable instead of collapsing it to an icon.
         sv_search.setIconifiedByDefault(false);
         sv_search.setOnQueryTextListener(queryTextListener);
    }
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        // A submit stores the query and restarts from page 1, so results from an earlier search
        // are replaced, not mixed in.
        @Override
        public boolean onQueryTextSubmit(String query) {

            searchKey = query;
            onRefresh(mPullLayout);
            return true;
        }
        @Override
        public boolean onQueryTextChange(String newText) {

            return true;
        }
    };



    /**接受响应
     */
    private HttpListener<String> httpListener = new MyHttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应--"+ response);

            // The same body is parsed twice: once as the generic wrapper for the status and
            // message, and once as the list type for its rows.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            CardLossListResponse cardLossListPageResponse = JSON.parseObject(response.get().toString(), CardLossListResponse.class);
            MyLogUtil.i("cardLossListPageResponse--size-"+cardLossListPageResponse +"--"+ JSON.toJSONString(cardLossListPageResponse));
            // Status "1" means success. Any other value logs, toasts and ends the indicator in its
            // failure state.
            if (data.getS().equals("1")){

                if (mBRefresh) {
                    // A refresh starts a new list, empty when the page has no rows; load more
                    // appends to it.
                    dataTotals = new ArrayList<>();
                    if (cardLossListPageResponse!=null&&cardLossListPageResponse.getD()!=null &&cardLossListPageResponse.getD().size() > 0) {
                        ViewUtil.noDataViewVisible(false,dataList,nodataView);
                        for (int i = 0; i < cardLossListPageResponse.getD().size(); i++) {
                            // Each row is serialised back to JSON and reparsed, so whatever object
                            // type getD holds comes out as a CardLoss.
                            CardLoss  cardLoss= JSON.parseObject( JSON.toJSONString(cardLossListPageResponse.getD().get(i)),CardLoss.class);
                            dataTotals.add(cardLoss);
                        }
                    }else{
                        ViewUtil.noDataViewVisible(true,dataList,nodataView);
                    }
                    // A fresh adapter is needed because dataTotals is now a new list. Load more
                    // can only call notifyDataSetChanged on mAdapter once a refresh has created
                    // it, and initView does that first.
                    mAdapter = new MapDataAdapter(MapDataActivity.this,  dataTotals);
                    dataList.setAdapter(mAdapter);
                    // A refresh advances the page even when it returns no rows. For example,
                    // pageIndex 1 succeeds and Pages becomes 2.
                    Pages++;
                } else {
                    if (cardLossListPageResponse!=null&&cardLossListPageResponse.getD()!=null&&cardLossListPageResponse.getD().size() > 0) {
                        for (int i = 0; i < cardLossListPageResponse.getD().size(); i++) {
                                CardLoss cardLoss = JSON.parseObject(JSON.toJSONString(cardLossListPageResponse.getD().get(i)), CardLoss.class);
                                dataTotals.add(cardLoss);
                            }
                        // Only a non-empty page advances the counter. If page 2 comes back empty,
                        // the toast shows and the next load more asks for page 2 again.
                        Pages++;
                    }else {
                        ViewUtil.toastStringShort(MapDataActivity.this,"已加载完");
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The flag tells the helper which indicator to close, the pull-down or the
                // load-more one.
                ViewUtil.changeLoadRefreshSuc(mBRefresh,mPullLayout);
            }else{
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(MapDataActivity.this,"加载失败"+data.getM(),Toast.LENGTH_LONG).show();
                ViewUtil.changeLoadRefreshFail(mBRefresh,mPullLayout);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // On a network failure the list and Pages are left as they were; only the active
            // indicator is ended as failed.
            ViewUtil.changeLoadRefreshFail(mBRefresh,mPullLayout);

        }
    };


    /**
     * Sends the parameters as fields of a POST to the card-list URL, with request code 0. The
     * result arrives in httpListener.
     */
    private void getlossCard(HashMap<String,String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetMakeCardInfoList(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mBRefresh = true;
        // Page 1 is requested here, and the success handler then moves Pages to 2.
        Pages = 1;
        HashMap<String, String> params =  new HashMap<>();
        // The enterprise id is read from the login information on every request rather than
        // cached.
        params.put("eid",new LoginRoleInformation(this).getEnterpriseId());
        params.put("search",searchKey);
        params.put("pageSize","10");
        params.put("pageIndex",""+Pages);
        getlossCard( params);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pages is not changed here. It already holds the next page, set by the last successful
        // response.
        mBRefresh = false;
        HashMap<String, String> params =  new HashMap<>();
        params.put("eid",new LoginRoleInformation(this).getEnterpriseId());
        params.put("search",searchKey);
        params.put("pageSize","10");
        params.put("pageIndex",""+Pages);
        getlossCard( params);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
