/*
 * Searches the enterprise's card records and lists them ten per page, with pull-to-refresh and
 * load-more. initView styles the search field, registers this class with the pull layout and
 * starts a refresh at once. onRefresh and onLoadMore both post the enterprise id, the search key,
 * the page size and the page number held in Pages. mBRefresh records which of the two was sent, so
 * httpListener either replaces the list with the first page or appends the next page. A submitted
 * query becomes the new searchKey and restarts from page 1.
 */
package daldania.com.wit.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.adapter.CardLossAdapter;
import daldania.com.wit.bean.CardLossListResponse;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

public class CardLossSearchActivity extends MyBaseActivity implements PullToRefreshLayout.OnRefreshListener {

    ListView dataList;
    public PullToRefreshLayout mPullLayout;
    private RelativeLayout nodataView;
    /**
     * Next page number to request: a refresh resets it to 1, and each successful refresh or
     * non-empty loaded page moves it on by one.
     */
    private int Pages = 1;
    /**
     * True while the request in flight came from a refresh and false for a load-more; the response
     * handler and the ViewUtil calls branch on it.
     */
    private Boolean mBRefresh = true;
    /**
     * Search text sent with every request; it stays empty until a query is submitted.
     */
    String searchKey = "";


    RelativeLayout rel_back;

    SearchView sv_search;

    CardLossAdapter mAdapter;
    CardLossListResponse cardLossListResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_loss_search);
        initView();
    }


    public void initView() {

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("卡证挂失");

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);

        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        sv_search = (SearchView) findViewById(R.id.sv_search);

        sv_search.setQueryHint("编号/姓名/电话");
        initSearchView();


        dataList = (ListView) findViewById(R.id.dataList);
        nodataView = (RelativeLayout) findViewById(R.id.nodata_view);

        mPullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);
        onRefresh(mPullLayout);
    }

    /**
     * 初始化SearchView
     */

    public void initSearchView() {
        // The icon and text views inside SearchView are looked up by the framework's id names
        // through getIdentifier and restyled in place.
        int magId = sv_search.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView mSearchViewIcon = (ImageView) sv_search.findViewById(magId);
        mSearchViewIcon.setImageResource(R.mipmap.search_icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.gravity = Gravity.CENTER;
        mSearchViewIcon.setLayoutParams(params);
        //更改searchview搜索板颜色
        try {
            // The plate is a private field, so it is reached by reflection; if that fails, the
            // exception is printed and the search works with its default background.
            Field ownField = sv_search.getClass().getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(sv_search);
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //文本字体颜色
        int id = sv_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) sv_search.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.color_ad));
        textView.setHintTextColor(getResources().getColor(R.color.color_ad));
        textView.setTextSize(15);
        textView.setPadding(0, 0, 0, 0);
        // Keeps the field expanded instead of collapsing it to an icon.
        sv_search.setIconifiedByDefault(false);
        //设置监听事件
        sv_search.setOnQueryTextListener(queryTextListener);

    }


    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting a query always restarts from page 1 through onRefresh; returning true
            // marks the submit as handled.
            searchKey = query;
            onRefresh(mPullLayout);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Typing alone sends no request; only a submit searches.
            return true;
        }
    };


    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应--" + response);
            // The body is parsed twice, as ResponseData for the status and message and as
            // CardLossListResponse for the records.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            CardLossListResponse cardLossListPageResponse = JSON.parseObject(response.get().toString(), CardLossListResponse.class);
            MyLogUtil.i("cardLossListPageResponse--size-" + cardLossListPageResponse + "--" + JSON.toJSONString(cardLossListPageResponse));

            if (data.getS().equals("1")) {
                if (mBRefresh || cardLossListResponse == null) {

                    // A refresh, or a load more while no response is held (the first page failed),
                    // replaces the held response and builds a new adapter over its list.
                    cardLossListResponse = cardLossListPageResponse;
                    mAdapter = new CardLossAdapter(CardLossSearchActivity.this, cardLossListResponse.getD());
                    dataList.setAdapter(mAdapter);
                    // After a fresh first page, Pages becomes 2, the page the next load-more will
                    // ask for.
                    Pages++;
                } else {
                    // A load-more appends the page's records to the list the adapter already
                    // holds, so notifyDataSetChanged is enough to show them. An empty page leaves
                    // Pages unchanged and shows a short all-loaded toast.
                    if (cardLossListPageResponse != null && cardLossListPageResponse.getD().size() > 0) {
                        for (int i = 0; i < cardLossListPageResponse.getD().size(); i++) {
                            cardLossListResponse.getD().add(cardLossListPageResponse.getD().get(i));
                        }
                        Pages++;
                    } else {
                        ViewUtil.toastStringShort(CardLossSearchActivity.this, "已加载完");
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Shows the empty view whenever no records are held, for example when a search
                // matches nothing.
                if (cardLossListResponse == null || cardLossListResponse.getD() == null || cardLossListResponse.getD().size() <= 0) {
                    ViewUtil.noDataViewVisible(true, dataList, nodataView);
                } else {
                    ViewUtil.noDataViewVisible(false, dataList, nodataView);
                }
                ViewUtil.changeLoadRefreshSuc(mBRefresh, mPullLayout);
            } else {
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(CardLossSearchActivity.this, "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
                ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // The list and Pages are left as they were; only the pull layout is told that the load
            // failed.
            ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
        }

    };


    private void getlossCard(HashMap<String, String> params) {

        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetMakeCardInfoList(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting Pages to 1 before building the request makes every refresh fetch the first
        // page.
        mBRefresh = true;
        Pages = 1;

        HashMap<String, String> params = new HashMap<>();
        params.put("eid", new LoginRoleInformation(this).getEnterpriseId());
        params.put("search", searchKey);
        params.put("pageSize", "10");
        params.put("pageIndex", Pages + "");
        getlossCard(params);
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pages is not reset, so this asks for the page after the last one that loaded. If the
        // request fails, Pages stays the same and the next load-more retries that page.
        mBRefresh = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("eid", new LoginRoleInformation(this).getEnterpriseId());
        params.put("search", searchKey);
        params.put("pageSize", "10");
        params.put("pageIndex", Pages + "");
        getlossCard(params);
    }
}
