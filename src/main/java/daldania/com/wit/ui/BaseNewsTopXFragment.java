/*
 * Lazily loads a single short page of news of one type into a list, with no paging or refresh. It
 * uses the same lazy gate as the paged list: the view is inflated, then once it is visible
 * initView sends one request with pageIndex 1 and the configured pageSize. The response handler
 * fills the list only when the page has items; any other success leaves the list without an
 * adapter. The handler overrides only onSucceed, so failures are left to MyHttpListener.
 */
package daldania.com.wit.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

import daldania.com.wit.R;
import daldania.com.wit.adapter.HomeNewsAdapter;
import daldania.com.wit.bean.NewsResponse;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.http.MyHttpListener;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.view.fragment.LazyFragment;

/**
 * 新闻列表
 */
public class BaseNewsTopXFragment extends LazyFragment {
    ListView newsList;
    HomeNewsAdapter mAdapter;
    View view;
    private boolean isPrepare = false;
    private boolean isAlReady = false;
    /**
     * Defaults to 5 items; getInstance replaces it with its size argument.
     */
    private int pageSize = 5;
    private int type =-1;

    public static BaseNewsTopXFragment getInstance(int type, int size) {
        BaseNewsTopXFragment frag = new BaseNewsTopXFragment();
        frag.type = type;
        frag.pageSize = size;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_news_list, null);
        isPrepare = true;
        lazyLoad();
        return view;
    }

    public void initView(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("search", "");
        params.put("pageSize", "" + pageSize);
        // The page index is fixed at 1, so only the first pageSize items of this type are ever
        // shown.
        params.put("pageIndex", "1");
        params.put("Type", "" + type);
        getNews(params);
        newsList = (ListView) view.findViewById(R.id.newsList);
    }

    private HttpListener<String> httpListener = new MyHttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应--" + response);
            // As in the paged list, getD() holds a second JSON string that is parsed into the page
            // object.
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            if (data.getS().equals("1")) {
                NewsResponse newsResponse = JSON.parseObject(data.getD(), NewsResponse.class);
                MyLogUtil.i("newsResponse--size-" + newsResponse + "--" + JSON.toJSONString(newsResponse));
                // An empty or missing page does nothing here: no empty view and no toast, so the
                // list simply stays blank.
                if (newsResponse != null && newsResponse.getData() != null && newsResponse.getData().size() > 0) {
                    mAdapter = new HomeNewsAdapter(getActivity(), newsResponse.getData());
                    newsList.setAdapter(mAdapter);
                }
            } else {
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(getActivity(), "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }
    };


    /**
     * 获取新闻列表
     */
    private void getNews(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getNEWS(), RequestMethod.POST);
        // A 10-second connect timeout, shorter than the paged list's 50 seconds.
        request.setConnectTimeout(10000);    // 设置连接超时。
        request.add(params);
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, false);
    }

    @Override
    protected void lazyLoad() {
        // Same gate as the paged list: it needs the inflated view and visibility, and runs
        // initView at most once per instance.
        if (!isPrepare || !getUserVisibleHint() || isAlReady) {
            MyLogUtil.i("initLayout---" + isPrepare + "-" + getUserVisibleHint());
            return;
        } else {
            isAlReady = true;
            initView(view);
        }

    }

}
