/*
 * A lazily loaded, paged news list with pull-to-refresh and pull-up to load more. onCreateView
 * inflates the layout and calls lazyLoad, which runs initView once the view exists and the
 * fragment is visible to the user. initView then starts the first refresh. onRefresh and
 * onLoadMore both post pageSize, pageIndex and Type to the news endpoint. Both first set
 * mBRefresh, and the shared listener reads it to decide whether to rebuild the list or append to
 * it. Pages holds the next page index to request and moves forward only when a non-empty page
 * arrives.
 */
package daldania.com.wit.ui;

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
import daldania.com.wit.adapter.NewsNewsAdapter;
import daldania.com.wit.bean.NewsInfo;
import daldania.com.wit.bean.NewsResponse;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.http.MyHttpListener;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.fragment.LazyFragment;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

/**
 * 新闻列表
 */
public class BaseNewsDataFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {
    ListView newsList;
    NewsNewsAdapter mAdapter;
    View view;
    private boolean isPrepare = false;
    private boolean isAlReady = false;
    private RelativeLayout nodataView;
    /**
     * 1-based index of the next page to fetch. After a refresh returns 10 items it becomes 2, so
     * the next load more sends pageIndex 2.
     */
    private int Pages = 1;
    private int type = -1;
    private int pageSize = 10;
    ArrayList<NewsInfo> datas;
    private PullToRefreshLayout mPullLayout;
    /**
     * True while the request in flight is a refresh, false for a load more. The response handler
     * reads it both for list handling and for ending the matching pull state.
     */
    private Boolean mBRefresh = true;

    /**
     * type is sent as the Type parameter and pageSize as the pageSize parameter on every request
     * this instance makes.
     */
    public static BaseNewsDataFragment getInstance(int type,int pageSize) {
        BaseNewsDataFragment frag = new BaseNewsDataFragment();
        frag.type = type;
        frag.pageSize = pageSize;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_list, null);
        // isPrepare becomes true only after the layout exists, so lazyLoad cannot reach initView
        // with a null view.
        isPrepare = true;
        lazyLoad();
        return view;
    }

    public void initView(View view) {
        newsList = (ListView) view.findViewById(R.id.newsList);
        mPullLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);
        nodataView = (RelativeLayout) view.findViewById(R.id.nodata_view);

        // The first page is fetched as soon as the views are wired, through the same path as a
        // manual pull-down.
        onRefresh(mPullLayout);
    }
    private HttpListener<String> httpListener = new MyHttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应--" + response);
            // The body is a JSON wrapper whose getD() value is itself a JSON string, parsed a
            // second time into the page object.
            ResponseData data = JSON.parseObject(response.get(), ResponseData.class);
            NewsResponse newsResponsePage = JSON.parseObject(data.getD(), NewsResponse.class);
            if (newsResponsePage != null && newsResponsePage.getData() != null) {
                MyLogUtil.i("newsResponsePage--size-" + newsResponsePage.getData().size() + "--" + JSON.toJSONString(newsResponsePage));
                MyLogUtil.i("newsResponsePage--getData-" + newsResponsePage.getData() + "");
            }
            // Only the string "1" counts as success. Any other value shows getM() in a toast and
            // ends the pull as failed, leaving the list and Pages unchanged.
            if (data.getS().equals("1")) {
                // A load more while no list is held yet (the first page failed) fills it as a
                // refresh.
                if (mBRefresh || mAdapter == null) {
                    // A refresh starts a fresh list and a fresh adapter instead of clearing the
                    // old ones.
                    datas = new ArrayList<>();
                    if (newsResponsePage != null && newsResponsePage.getData() != null && newsResponsePage.getData().size() > 0) {
                        ViewUtil.noDataViewVisible(false, newsList, nodataView);
                        for (int i = 0; i < newsResponsePage.getData().size(); i++) {
                            // Each element is converted to JSON text and parsed back into
                            // NewsInfo, turning the generic parsed item into the bean type.
                            NewsInfo newsInfo = JSON.parseObject(JSON.toJSONString(newsResponsePage.getData().get(i)), NewsInfo.class);
                            datas.add(newsInfo);
                        }
                        mAdapter = new NewsNewsAdapter(getActivity(), datas);
                        newsList.setAdapter(mAdapter);
                        Pages = Pages + 1;
                    } else {
                        // An empty first page still sets an adapter, so old items disappear and
                        // the empty view shows. Pages stays at 1, and the early return skips the
                        // shared pull-state call below so it runs only once.
                        mAdapter = new NewsNewsAdapter(getActivity(), datas);
                        newsList.setAdapter(mAdapter);
                        ViewUtil.noDataViewVisible(true, newsList, nodataView);
                        ViewUtil.changeLoadRefreshSuc(mBRefresh, mPullLayout);
                        return;
                    }
                } else {
                    // Load more appends to the list built by the last refresh. An empty page
                    // leaves Pages unchanged, so the next pull-up asks for the same page again.
                    if (newsResponsePage != null && newsResponsePage.getData() != null && newsResponsePage.getData().size() > 0) {
                        for (int i = 0; i < newsResponsePage.getData().size(); i++) {
                            NewsInfo newsInfo = JSON.parseObject(JSON.toJSONString(newsResponsePage.getData().get(i)), NewsInfo.class);
                            datas.add(newsInfo);
                        }
                        ViewUtil.noDataViewVisible(false, newsList, nodataView);
                        Pages = Pages + 1;
                    } else {
                        ViewUtil.toastStringShort(getActivity(), "已加载完");
                    }
                    mAdapter.notifyDataSetChanged();
                }
                ViewUtil.changeLoadRefreshSuc(mBRefresh, mPullLayout);
            } else {
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(getActivity(), "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
                ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // A transport failure only ends the pull as failed; the list and Pages keep their
            // values.
            ViewUtil.changeLoadRefreshFail(mBRefresh, mPullLayout);
        }
    };


    /**
     * 获取新闻列表
     */
    private void getNews(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getNEWS(), RequestMethod.POST);
        // Connect timeout of 50 000 ms, that is 50 seconds.
        request.setConnectTimeout(50000);    // 设置连接超时。
        request.add(params);
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mBRefresh = true;
        // A refresh always resets the page index to 1 before building the parameters.
        Pages = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + Pages);
        params.put("Type", "" + type);
        getNews(params);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The current Pages is sent as it is; it is incremented only when the response brings
        // items.
        mBRefresh = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + Pages);
        params.put("Type", "" + type);
        getNews(params);
    }

    @Override
    protected void lazyLoad() {
        // Skips the load until the view is inflated and the fragment is visible to the user.
        // isAlReady makes initView, and so the first refresh, run at most once per instance.
        if (!isPrepare || !getUserVisibleHint() || isAlReady) {
            MyLogUtil.i("initLayout---" + isPrepare + "-" + getUserVisibleHint());
            return;
        } else {
            isAlReady = true;
            initView(view);
        }

    }

}
