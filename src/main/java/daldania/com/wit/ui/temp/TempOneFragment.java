/*
 * Shows a paged list of card records for the logged-in user. The first load runs lazily once the
 * fragment's view exists and the fragment is visible, pull-down refreshes the list, and load-more
 * extends it. onRefresh resets to page 1 and onLoadMore asks for the current Pages value; both
 * build the same POST through getNews. One shared httpListener handles every response and reads
 * mBRefresh to decide whether to rebuild the list with a new adapter or append to the current one.
 * Pages moves forward after each refresh, and after each load-more that returns rows.
 */
package daldania.com.wit.ui.temp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import daldania.com.wit.adapter.TempCardRecordAdapter;
import daldania.com.wit.bean.CardRecord;
import daldania.com.wit.bean.CardRecordResponse;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.fragment.LazyFragment;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

/**
 * 入园记录列表
 */
public class TempOneFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Inflated in onCreateView and handed to initView by lazyLoad; lazyLoad skips initView until
     * this view exists.
     */
    View view;
    ListView dataList;
    /**
     * isAlReady makes initView and the first load run once for each view the pager builds;
     * isPrepare becomes true only after the view is inflated.
     */
    private boolean isAlReady = false;//防止重复加载
    private boolean isPrepare = false;

    TempCardRecordAdapter mAdapter;
    private PullToRefreshLayout mPullLayout;
    private RelativeLayout nodataView;

    /**
     * Next page index to request. Example: a refresh asks for page 1 and its response sets Pages
     * to 2; a load-more then asks for page 2 and sets it to 3 if rows arrive, but leaves it at 2
     * when the page is empty.
     */
    private int Pages = 1;
    /**
     * Set just before each request and read by httpListener when the response arrives, so it
     * always reflects the most recent request started.
     */
    private Boolean mBRefresh = true;    //刷新开关;
    /**
     * Replaced by each refresh response; load-more appends to it and notifies mAdapter, so a
     * refresh must have succeeded before load-more can work.
     */
    ArrayList<CardRecord> datas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_temp_record_list, null);
        MyLogUtil.i("TempOneFragment--onCreateView");
        isPrepare = true;
        // A view built anew (the pager drops it two pages away) is bound and loaded again.
        isAlReady = false;
        // lazyLoad proceeds only once the view exists, the fragment is visible, and nothing has
        // loaded into this view yet.
        lazyLoad();
        return view;
    }

    /**
     * Binds the list, the pull layout and the no-data panel, then starts the first page at once;
     * it runs only from lazyLoad.
     */
    public void initView(View view) {
        dataList = (ListView) view.findViewById(R.id.newsList);

        mPullLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);
        nodataView = (RelativeLayout) view.findViewById(R.id.nodata_view);
        onRefresh(mPullLayout);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应-Tempone-" + response);

            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            if ("1".equals(data.getS())) {
                // The d field is itself a JSON string, so the page is parsed a second time; it may
                // be null, and both branches check for that.
                CardRecordResponse dataResponsePage = JSON.parseObject(data.getD(), CardRecordResponse.class);

                MyLogUtil.i("dataResponsePage--size-" + dataResponsePage + "--" + JSON.toJSONString(dataResponsePage));
                // A refresh drops the old rows and builds a new adapter, so earlier pages vanish
                // from the list.
                if (mBRefresh) {
                    datas = new ArrayList<>();
                    if (dataResponsePage != null && dataResponsePage.getData() != null && dataResponsePage.getData().size() > 0) {
                        ViewUtil.noDataViewVisible(false, dataList, nodataView);
                        for (int i = 0; i < dataResponsePage.getData().size(); i++) {
                            CardRecord cardRecord = JSON.parseObject(JSON.toJSONString(dataResponsePage.getData().get(i)), CardRecord.class);
                            datas.add(cardRecord);
                        }
                    } else {
                        ViewUtil.noDataViewVisible(true, dataList, nodataView);
                    }
                    mAdapter = new TempCardRecordAdapter(getActivity(), datas);
                    dataList.setAdapter(mAdapter);
                    // The counter goes from 1 to 2 even when the first page was empty.
                    Pages++;
                } else {
                    if (dataResponsePage != null && dataResponsePage.getData() != null && dataResponsePage.getData().size() > 0) {
                        for (int i = 0; i < dataResponsePage.getData().size(); i++) {
                            CardRecord cardRecord = JSON.parseObject(JSON.toJSONString(dataResponsePage.getData().get(i)), CardRecord.class);
                            datas.add(cardRecord);
                        }
                        Pages++;
                    } else {
                        // When no rows come back, Pages stays put, so the next load-more asks for
                        // the same page again.
                        ViewUtil.toastStringShort(getActivity(), "已加载完");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(getActivity(), "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }
            // Ends the pull or load animation; mBRefresh picks which of the two is ended.
            ViewUtil.changeLoadRefreshSuc(mBRefresh, mPullLayout);
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // Failure also ends the matching animation, and the list and Pages stay unchanged.
            ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
        }
    };

    private void getNews(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetMakeCardList(), RequestMethod.POST);
//        加入参数
        request.add(params);
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        mBRefresh = true;
        Pages = 1;

        HashMap<String, String> params = new HashMap<>();
        // The user id is read from LoginRoleInformation again on every request rather than cached.
        LoginRoleInformation role = new LoginRoleInformation(getActivity());
        MyLogUtil.i("role.getUseId()--" + role.getUseId() + "---" + JSON.toJSONString(role.getUserData()));
        params.put("id", role.getUseId());
        params.put("search", "");
        params.put("pageSize", "10");
        // Pages was just reset, so this always sends "1".
        params.put("pageIndex", Pages + "");
        getNews(params);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        mBRefresh = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", new LoginRoleInformation(getActivity()).getUseId());
        params.put("search", "");
        params.put("pageSize", "10");
        // Sends the current counter without changing it; httpListener advances Pages only after
        // rows arrive.
        params.put("pageIndex", Pages + "");

        getNews(params);
    }

    @Override
    protected void lazyLoad() {
        // Does nothing but log unless the view is inflated, the fragment is visible and nothing
        // has been loaded into this view yet.
        if (!isPrepare || !getUserVisibleHint() || isAlReady) {

            MyLogUtil.i("initLayout---" + isPrepare + "-" + getUserVisibleHint());
        } else {
            // Set before initView so a later call for the same view cannot load a second time.
            isAlReady = true;

            initView(view);
        }
    }
}
