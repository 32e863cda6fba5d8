/*
 * Collects vehicles, each a name, phone and plate, for a park-entry request tied to the apply id
 * passed in the intent. The users list feeds the adapter, the swipe callbacks and the submit
 * action. Every change to it is followed by notifyDataSetChanged and checkData, which switch
 * between the list and the empty view. Add and edit screens return their fields through
 * onActivityResult into addData or updateData. tv_add turns the list into TempAppBean JSON and
 * posts it with toTempApp, and httpListener closes the screen on success.
 */
package daldania.com.wit.ui.temp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONObject;

import daldania.com.wit.R;
import daldania.com.wit.adapter.TempCarsAdapter;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.bean.TempAppBean;
import daldania.com.wit.bean.TempUserCarBean;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.http.MyJsonRequest;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.ListViewSwipeGesture;

public class CarsToAppActivity extends MyBaseActivity {

    private TempCarsAdapter baseAdapter;
    RelativeLayout rel_back;
    RelativeLayout rel_practice, rel_nodata, rel_data;

    TextView tv_add;

    private String appliId;// applyId

    /**
     * The adapter is built on this same list, so edits here show only after notifyDataSetChanged.
     */
    ArrayList<TempUserCarBean> users = new ArrayList<TempUserCarBean>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Copied into every submitted entry. It is null if the starting intent lacks the extra.
        appliId = getIntent().getStringExtra("appliId");

        initView();
    }

    /**初始化控件*/
    private void initView() {
        ListView GroupManList = (ListView) this.findViewById(R.id.GroupManList);

        TextView tvTitle= (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("车辆入园申请");
        rel_practice = (RelativeLayout) this.findViewById(R.id.rel_practice);
        rel_nodata = (RelativeLayout) this.findViewById(R.id.rel_nodata);
        rel_data = (RelativeLayout) this.findViewById(R.id.rel_data);
        tv_add = (TextView) this.findViewById(R.id.tv_add);

        ((TextView)rel_practice.getChildAt(0)).setText("添加");
        rel_back = (RelativeLayout) this.findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent addIntent = new Intent(CarsToAppActivity.this, AddTempCarActivity.class);
                startActivityForResult(addIntent, HttpUrlManage.AddTEMPCARCODE);
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each vehicle becomes one entry carrying the shared appliId. Two vehicles give a
                // data list of two, and an empty list is still sent with no entries.
                ArrayList<TempAppBean.data> data1 = new ArrayList<TempAppBean.data>();
                for (int i = 0; i < users.size(); i++){
                    TempAppBean.data d = new TempAppBean.data(users.get(i).getName(),appliId,users.get(i).getPhone(),users.get(i).getCarNumber());
                    data1.add(d);
                }

                TempAppBean tempAppBean = new TempAppBean();

                tempAppBean.setData(data1);

                // fastjson serializes the bean, wrapping the entries under its data property.
                String sendJson = JSON.toJSONString(tempAppBean);
                MyLogUtil.i("sendJson--"+sendJson);
                toTempApp(sendJson);
            }
        });


        // 初始化适配器
        baseAdapter = new TempCarsAdapter(CarsToAppActivity.this, users);

        GroupManList.setAdapter(baseAdapter);


        // 侧滑删除
        ListViewSwipeGesture touchListener = new ListViewSwipeGesture(GroupManList, swipeListener, this);
        // Selects the dismiss style of swipe for this list.
        touchListener.SwipeType = ListViewSwipeGesture.Dismiss;
        GroupManList.setOnTouchListener(touchListener);



        // The list starts empty, so the no-data view shows first.
        checkData();
        setItemCLick(GroupManList);

    }

    /**侧滑删除列表监听事件*/
    private ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {
        public void FullSwipeListView(int position) {
            MyLogUtil.i("FullSwipeListView--");

            Toast.makeText(CarsToAppActivity.this, "Action_" + 2, Toast.LENGTH_SHORT).show();
            // Removes by index at once. A position beyond the list would throw here.
            users.remove(position);
            baseAdapter.notifyDataSetChanged();
            checkData();
        }

        public void HalfSwipeListView(final int position) {
            MyLogUtil.i("HalfSwipeListView--");
            // The object is captured now so the delayed removal targets it, not whatever later
            // sits at this index.
            final TempUserCarBean user = users.get(position);
            // Removal runs 200 ms later on the main thread, of the vehicle swiped now even if an
            // earlier removal has moved it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // ArrayList.remove(Object) returns false and changes nothing if the vehicle is
                    // already gone.
                    users.remove(user);
                    baseAdapter.notifyDataSetChanged();

                    checkData();
                }
            }, 200);

        }

        public void OnClickListView(final int position) {
            MyLogUtil.i("OnClickListView--");
        }

        public void onDismiss(ListView listView, int[] reverseSortedPositions) {
            MyLogUtil.i("onDismiss--");

        }

        @Override
        public void LoadDataForScroll(int count) {
            MyLogUtil.i("LoadDataForScroll--");
        }

    };


    /**添加注册信息*/
    public void addData(TempUserCarBean user){
        try {
            // New vehicles go to the end of the list. Any exception is only logged.
            users.add(user);
            checkData();

            baseAdapter.notifyDataSetChanged();
        }catch (Exception e){
            MyLogUtil.i("onActivityResult-addData--"+e.getMessage());
        }

    }


    /**修改注册信息*/
    public void updateData(TempUserCarBean user, int position){
        try {
            // A position of -1, the default when the extra is missing, makes set throw. The throw
            // is caught, and the list stays unchanged.
            users.set(position, user);
            checkData();

            baseAdapter.notifyDataSetChanged();
        }catch (Exception e){
            MyLogUtil.i("onActivityResult-updateData--"+e.getMessage());
        }

    }
    /**列表条目点击函数*/
    public void setItemCLick(ListView GroupManList ){
        GroupManList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent addIntent = new Intent(CarsToAppActivity.this, UpdateTempCarActivity.class);
                Bundle bundle = new Bundle();
                // The row's position travels with the vehicle so the edit result can say which row
                // to replace.
                bundle.putSerializable("user", baseAdapter.getItem(position));
                addIntent.putExtra("position", position);
                addIntent.putExtras(bundle);
                startActivityForResult(addIntent, HttpUrlManage.UPDATETEMPCARCODE);
            }
        });
    }


    /**判断显示数据还是空*/
    public void checkData(){
        // With at least one vehicle the list shows. Otherwise the no-data view shows.
        if (users.size() > 0){
            ViewUtil.noDataViewVisible(false,rel_data,rel_nodata);
        }else {
            ViewUtil.noDataViewVisible(true,rel_data,rel_nodata);
        }
    }


    // 处理添加(1003)和修改(1004)车辆信息的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtil.i("onActivityResult-resultCode-"+resultCode);
        // The branch follows resultCode, so the child screen must set one of these two codes as
        // its result. requestCode is not examined. A cancelled screen, or a null data that throws
        // inside the try, changes nothing.
        if (resultCode == HttpUrlManage.AddTEMPCARCODE){
            try {
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                String carNumber = data.getStringExtra("carNumber");
                MyLogUtil.i("name--phone-carNumber-"+name+"--"+phone+"--"+carNumber);
                addData(new TempUserCarBean(name, phone, carNumber));
            }catch (Exception e){
                MyLogUtil.i("onActivityResult-AddTEMPCARCODE--"+e.getMessage());
            }
        }else if (resultCode == HttpUrlManage.UPDATETEMPCARCODE){
            try {
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                String carNumber = data.getStringExtra("carNumber");
                // Defaults to -1 when the edit screen sends no position.
                int position = data.getIntExtra("position", -1);

                updateData(new TempUserCarBean(name, phone, carNumber), position);
            }catch (Exception e){
                MyLogUtil.i("onActivityResult-UPDATETEMPCARCODE--"+e.getMessage());
            }

        }

    }


    /**
     * 请求临停申请
     */
    private void toTempApp(String params){
        MyLogUtil.i("---params.toString()--"+params);
        MyJsonRequest request = new MyJsonRequest(HttpUrlManage.getTEMPAPP(), RequestMethod.POST);
        // The serialized JSON string becomes the request body rather than form fields.
        request.setDefineRequestBodyForJson(params);

        //调用请求
        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }


    //监听
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--"+response.get());
            // An empty reply closes the screen without a toast.
            if (response.get() == null){
                finish();
            }else {
                ResponseData responseData = JSON.parseObject(response.get().toString(), ResponseData.class);
                if (responseData != null && "1".equals(responseData.getS())){
                    Toast.makeText(CarsToAppActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    MyLogUtil.i("--提交成功----"+response.get());
                    finish();
                }else {
                    MyLogUtil.i("--提交失败--"+responseData.getM());
                    Toast.makeText(CarsToAppActivity.this, "提交失败"+responseData.getM(), Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // Failures are only logged, and the screen stays open.
            MyLogUtil.i("--onFailed--"+message.toString());

        }
    };
}
