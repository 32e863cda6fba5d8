/*
 * A lazily loaded pager fragment that fetches vehicle records ten at a time with POST requests and
 * shows them in a pull-to-refresh list. onCreateView and lazyLoad together run initView once for
 * each inflated view, and initView starts the first refresh. onRefresh and onLoadMore share one
 * request method and one listener. The mBRefresh flag and the Pages counter, both set before a
 * request goes out, tell the listener whether to replace or extend the list and which page comes
 * next. Server errors raise a toast, and every reply is reported back to the pull layout through
 * ViewUtil.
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
import daldania.com.wit.adapter.TempCarRecordAdapter;
import daldania.com.wit.bean.CarRecord;
import daldania.com.wit.bean.CarRecordResponse;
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
 * 车辆出入记录
 */

public class TempThreeFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * isPrepare becomes true once the view is inflated. isAlReady makes lazyLoad run initView at
     * most once for each view the pager builds.
     */
    private boolean isPrepare = false;
    private boolean isAlReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container; the result is kept in the view field for lazyLoad.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_temp_record_list, null);
        MyLogUtil.i("TempThreeFragment--onCreateView");
        isPrepare = true;
        // A view built anew (the pager drops it two pages away) is bound and loaded again.
        isAlReady = false;
        // Loads at once if the page is already visible when its view is built; otherwise lazyLoad
        // returns early and loading waits for a later lazyLoad call.
        lazyLoad();
        return view;
    }

    View view;
    ListView dataList;
    private PullToRefreshLayout mPullLayout;
    TempCarRecordAdapter mAdapter;
    private RelativeLayout nodataView;
    /**
     * Binds the list, pull layout and empty view, then starts the first page load. Only lazyLoad
     * calls this, once for each view.
     */
    public void initView(View view) {
        dataList=(ListView)view.findViewById(R.id.newsList);

        mPullLayout=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);
        nodataView=(RelativeLayout)view.findViewById(R.id.nodata_view);
        // The first load takes the same path as a pull-down, so it resets Pages and creates the
        // adapter.
        onRefresh(mPullLayout);
    }

    /**
     * Next page index to request. A refresh sends 1, and a successful reply raises it to 2, so the
     * first load-more sends 2 and, if that page has rows, raises it to 3. A load-more that returns
     * no rows leaves it as it is, so the next pull asks for the same page again.
     */
    private int Pages = 1;
    /**
     * Tells the shared listener what the reply answers: true replaces the list and false appends
     * to it. Each request method sets it before sending, because both requests use what code 0 and
     * the same listener.
     */
    private Boolean mBRefresh=true;
    private void getGetVehicleInfoList(HashMap<String,String> params) {
        MyLogUtil.i("---params.toString()--"+params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetVehicleInfoList(), RequestMethod.POST);
        request.add(params);
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        mBRefresh=true;
        Pages = 1;
        HashMap<String,String> params=new HashMap<>();
        LoginRoleInformation role=new LoginRoleInformation(getActivity());
        MyLogUtil.i("role.getUseId()--"+role.getUseId()+"---"+ JSON.toJSONString(role.getUserData()));

        params.put("id",role.getEnterpriseId());
        // The search filter is sent empty and the page size is fixed at 10; Type carries the user
        // id from the login role.
        params.put("search","");
        params.put("pageSize","10");
        params.put("pageIndex",""+Pages);
        params.put("Type",role.getUseId());
        getGetVehicleInfoList(params);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Pages is not reset here, so the request continues from where the last successful reply
        // left the counter.
        mBRefresh=false;
        HashMap<String,String> params=new HashMap<>();
        params.put("id",new LoginRoleInformation(getActivity()).getEnterpriseId());
        params.put("search","");
        params.put("pageSize","10");
        params.put("pageIndex",""+Pages);
        getGetVehicleInfoList(params);
    }
    /**
     * Rows behind the list. A refresh builds a new list and a new adapter around it; a load-more
     * adds to this same list.
     */
    ArrayList<CarRecord> dataTotals;
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            MyLogUtil.i("--接受响应-TempThreeFragment-" + response.get());
            // The reply is an envelope: S equal to "1" marks success, D holds the page as a JSON
            // string, and M holds the server's message.
            ResponseData data=JSON.parseObject(response.get().toString(),ResponseData.class);
            CarRecordResponse dataResponsePage;
            if("1".equals(data.getS())){
                dataResponsePage=JSON.parseObject(data.getD(),CarRecordResponse.class);
                MyLogUtil.i("dataResponsePage--size-"+dataResponsePage+"--"+JSON.toJSONString(dataResponsePage));
                if(mBRefresh){
                    // a fresh list only on refresh; load-more appends to the adapter's list
                    dataTotals = new ArrayList<>();
                    if(dataResponsePage!=null&&dataResponsePage.getData()!=null&&dataResponsePage.getData().size()>0){
                        ViewUtil.noDataViewVisible(false,dataList,nodataView);
                        for(int i=0;i<dataResponsePage.getData().size();i++){
                            // Each element is written back to JSON and parsed again, which turns
                            // it into a CarRecord whatever form getData returns it in.
                            CarRecord mcarRecord= JSON.parseObject(JSON.toJSONString(dataResponsePage.getData().get(i)), CarRecord.class);
                            dataTotals.add(mcarRecord);
                        }
                    }else{
                        ViewUtil.noDataViewVisible(true,dataList,nodataView);
                    }
                    mAdapter=new TempCarRecordAdapter(getActivity(),dataTotals);
                    dataList.setAdapter(mAdapter);
                    // Advances even when the first page was empty, so the next load-more asks for
                    // page 2.
                    Pages++;
                }else{
                    if(dataResponsePage!=null&&dataResponsePage.getData()!=null&&dataResponsePage.getData().size()>0) {
                        for(int i=0;i<dataResponsePage.getData().size();i++){
                            CarRecord mcarRecord= JSON.parseObject(JSON.toJSONString(dataResponsePage.getData().get(i)), CarRecord.class);
                            dataTotals.add(mcarRecord);
                        }
                        Pages++;
                    }else{
                        ViewUtil.toastStringShort(getActivity(),"已加载完");
                    }
                    // Redraws after rows were added to dataTotals, the list given to the adapter
                    // on the last refresh; it also runs when nothing was added.
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                MyLogUtil.i("--加载失败--"+ data.getM());
                Toast.makeText(getActivity(),"加载失败"+data.getM(),Toast.LENGTH_LONG).show();
            }
            // Runs after a server-side failure too, so the pull layout is told the request
            // finished whichever branch was taken.
            ViewUtil.changeLoadRefreshSuc(mBRefresh,mPullLayout);
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // A transport failure leaves Pages and the list unchanged; only the pull layout is
            // told.
            ViewUtil.changeLoadRefreshFail(mBRefresh,mPullLayout);
        }
    };
    @Override
    protected void lazyLoad() {
        // Builds the view only when it is inflated, visible to the user, and not yet built. Any
        // later call for the same view does nothing.
        if(!isPrepare || !getUserVisibleHint() || isAlReady){
            MyLogUtil.i("initLayout---"+isPrepare+"-"+getUserVisibleHint());
            return;
        }else{
            isAlReady = true;
            initView(view);
        }
    }

}
