/*
 * A lazily loaded pager fragment that pages through person records, ten per POST request keyed by
 * the logged-in user's id, in a pull-to-refresh list, and opens a detail screen when a row is
 * tapped. onCreateView clears isAlReady and calls lazyLoad, which runs initView once the view
 * exists and the page is visible; initView wires up the list and starts the first refresh.
 * onRefresh and onLoadMore set mBRefresh and Pages before sending, and the shared listener reads
 * them to replace or extend datas and move to the next page.
 */
package daldania.com.wit.ui.temp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import daldania.com.wit.adapter.TempPersonRecordAdapter;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.PersonRecord;
import daldania.com.wit.bean.PersonRecordResponse;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.fragment.LazyFragment;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

public class TempTwoFragment extends LazyFragment implements  PullToRefreshLayout.OnRefreshListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container; lazyLoad later reads the view field.
        view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_temp_record_list,null);
        MyLogUtil.i("TempTwoFragment--onCreateView");
        isPrepare = true;
        // A view built anew (the pager drops it two pages away) is bound and loaded again.
        isAlReady = false;
        // Covers a page that is already visible when its view is built; if it is not, lazyLoad
        // returns early.
        lazyLoad();
        return view;
    }

    View view;
    ListView dataList;
    private PullToRefreshLayout mPullLayout;
    TempPersonRecordAdapter mAdapter;
    private RelativeLayout nodataView;
    public void initView(View view) {
        dataList=(ListView)view.findViewById(R.id.newsList);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), RecordPersonDetailActivity.class);
                // getItem reads from the adapter set on the latest refresh, whose list also holds
                // any rows added by later load-mores.
                PersonRecord record=mAdapter.getItem(position);
                // The detail screen gets the row id as a string, plus the record's name, start
                // time, end time and reason as separate extras.
                intent.putExtra("itemId",id+"");
                intent.putExtra("UserName",record.getUserName());
                intent.putExtra("StartDT",record.getStartDT());
                intent.putExtra("EndDT",record.getEndDT());
                intent.putExtra("Reason",record.getReason());
                startActivity(intent);
            }
        });
        mPullLayout=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        mPullLayout.setOnRefreshListener(this);
        nodataView=(RelativeLayout)view.findViewById(R.id.nodata_view);
        // The first load goes through onRefresh, so Pages starts at 1 and a new adapter is
        // created.
        onRefresh(mPullLayout);
    }

    /**
     * Next page index. A refresh sends 1 and a successful reply makes it 2; a load-more sends 2
     * and makes it 3 only if rows came back, so an empty page is asked for again on the next pull.
     */
    private int Pages = 1;
    /**
     * True while a refresh is outstanding and false for a load-more; the shared listener uses it
     * to choose between replacing and appending.
     */
    private Boolean mBRefresh=true;
    private void getGetIMList(HashMap<String,String> params) {
        MyLogUtil.i("---params.toString()--"+params.toString());
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getGetIMList(), RequestMethod.POST);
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

        // Refresh and load-more send the same three keys; only pageIndex differs.
        params.put("uId",role.getUseId());
        params.put("pageSize","10");
        params.put("pageIndex",""+Pages);
        getGetIMList(params);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        mBRefresh=false;
        HashMap<String,String> params=new HashMap<>();
        params.put("uId",new LoginRoleInformation(getActivity()).getUseId());
        params.put("pageSize","10");
        params.put("pageIndex",""+Pages);
        getGetIMList(params);
    }
    /**
     * Rows behind the list: a refresh replaces it, and a load-more appends to it.
     */
    ArrayList<PersonRecord> datas;
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            MyLogUtil.i("--接受响应-TempTwoFragment-" + response.get());
            // S equal to "1" marks success; D carries the page as a JSON string and M carries the
            // server's message for the failure toast.
            ResponseData data=JSON.parseObject(response.get().toString(),ResponseData.class);
            MyLogUtil.i("--接受响应-data.getS().equals1)-" + "1".equals(data.getS()));
            PersonRecordResponse dataResponsePage;
            if("1".equals(data.getS())){
                dataResponsePage=JSON.parseObject(data.getD(),PersonRecordResponse.class);
                MyLogUtil.i("dataResponsePage--size---"+JSON.toJSONString(dataResponsePage));
                if(mBRefresh){
                    datas =new ArrayList<>();
                    if(dataResponsePage!=null&&dataResponsePage.getData()!=null&&dataResponsePage.getData().size()>0){
                        ViewUtil.noDataViewVisible(false,dataList,nodataView);
                        for(int i=0;i<dataResponsePage.getData().size();i++){
                            // Re-serializing and parsing each element turns it into a PersonRecord
                            // whatever form getData returns it in.
                            PersonRecord personRecord= JSON.parseObject(JSON.toJSONString(dataResponsePage.getData().get(i)), PersonRecord.class);
                            datas.add(personRecord);
                        }
                    }else{
                        ViewUtil.noDataViewVisible(true,dataList,nodataView);
                    }
                    mAdapter=new TempPersonRecordAdapter(getActivity(),datas);
                    dataList.setAdapter(mAdapter);
                    // Moves on to page 2 even when the first page is empty.
                    Pages++;
                }else{
                    if(dataResponsePage!=null&&dataResponsePage.getData()!=null&&dataResponsePage.getData().size()>0) {
                        for(int i=0;i<dataResponsePage.getData().size();i++){
                            PersonRecord personRecord= JSON.parseObject(JSON.toJSONString(dataResponsePage.getData().get(i)), PersonRecord.class);
                            datas.add(personRecord);
                        }
                        // Only a page with rows advances the counter.
                        Pages++;
                    }else{
                        ViewUtil.toastStringShort(getActivity(),"已加载完");
                    }
                    // Redraws from datas after the append; it also runs when the page was empty.
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                MyLogUtil.i("--加载失败--"+ data.getM());
                Toast.makeText(getActivity(),"加载失败"+data.getM(),Toast.LENGTH_LONG).show();
            }
            // Runs on both success and server-side failure, so the pull layout always hears that
            // the request ended.
            ViewUtil.changeLoadRefreshSuc(mBRefresh,mPullLayout);
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            MyLogUtil.i("--onFailed--" + message.toString());
            // A network failure changes neither Pages nor datas; only the pull layout is informed.
            ViewUtil.changeLoadRefreshFail(mBRefresh,mPullLayout);
        }
    };

    private boolean isAlReady = false;
    /**
     * Set only in onCreateView and never cleared, so after the first inflate lazyLoad depends only
     * on visibility and isAlReady.
     */
    private boolean isPrepare = false;
    @Override
    protected void lazyLoad() {
        // Runs initView once for each view, and only after the view is inflated and the page is
        // visible.
        if(!isPrepare || !getUserVisibleHint() || isAlReady){
            MyLogUtil.i("initLayout---"+isPrepare+"-"+getUserVisibleHint());
            return;
        }else{
            isAlReady = true;
            initView(view);
        }
    }

}
