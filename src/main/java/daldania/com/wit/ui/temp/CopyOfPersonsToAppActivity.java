/*
 * Builds a list of people, each with a name and phone, for the application id passed in as the
 * "appliId" extra, and submits it as one JSON post. The add and edit screens are started for a
 * result, and onActivityResult appends or replaces entries in the shared users list. Swipe
 * callbacks remove entries from that list. Every change to the list is followed by an adapter
 * refresh and by checkData, which switches between the list view and the empty view. The submit
 * button turns the list into a TempAppBean payload and posts it. A reply with status "1" closes
 * the screen.
 */
package daldania.com.wit.ui.temp;

import android.content.Context;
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
import daldania.com.wit.adapter.TempPersonsAdapter;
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

public class CopyOfPersonsToAppActivity extends MyBaseActivity {
    RelativeLayout rel_back;

    TextView tv_add;

    Context context = this;

    RelativeLayout rel_practice;
    RelativeLayout rel_nodata, rel_data;

    /**
     * This same list instance is handed to TempPersonsAdapter, so any change made here must be
     * followed by notifyDataSetChanged or the ListView shows stale rows.
     */
    ArrayList<TempUserCarBean> users = new ArrayList<>();

    private ListView GroupManList;

    private TempPersonsAdapter baseAdapter;


    /**
     * Null when the starting intent has no "appliId" extra; it is copied into every submitted
     * person entry.
     */
    private String appliId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        appliId = getIntent().getStringExtra("appliId");

        initView();
    }


    private void initView() {


        GroupManList = (ListView) findViewById(R.id.GroupManList);


        ((TextView) findViewById(R.id.tv_title)).setText("人员入园申请");
        this.rel_practice = (RelativeLayout) findViewById(R.id.rel_practice);
        this.rel_nodata = (RelativeLayout) findViewById(R.id.rel_nodata);
        this.rel_data = (RelativeLayout) findViewById(R.id.rel_data);
        this.tv_add = (TextView) findViewById(R.id.tv_add);
        ((TextView) this.rel_practice.getChildAt(0)).setText("添加");


        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();

            }
        });


        this.rel_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent(CopyOfPersonsToAppActivity.this, AddTempUserActivity.class);
                // The add screen is launched for a result; onActivityResult reads its name and
                // phone extras.
                startActivityForResult(addIntent, HttpUrlManage.AddTEMPCODE);

            }
        });

        this.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each person becomes one entry of name, appliId, phone and an empty fourth field.
                // For example, two people give two entries that share the same appliId. An empty
                // list still builds and posts an empty data array.
                ArrayList<TempAppBean.data> data1 = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {

                    TempAppBean.data d = new TempAppBean.data(users.get(i).getName(), appliId, users.get(i).getPhone(), "");
                    data1.add(d);

                }

                TempAppBean tempAppBean = new TempAppBean();
                tempAppBean.setData(data1);

                // fastjson serializes the bean, data list included, into the request body string.
                String sendJson = JSON.toJSONString(tempAppBean);
                toTempApp(sendJson);

            }
        });

        // Dismiss mode routes swipes to the swipeListener callbacks defined below, which edit the
        // users list directly.
        ListViewSwipeGesture touchListener = new ListViewSwipeGesture(GroupManList, swipeListener, this);
        touchListener.SwipeType = ListViewSwipeGesture.Dismiss;
        GroupManList.setOnTouchListener(touchListener);


        baseAdapter = new TempPersonsAdapter(this, users);
        GroupManList.setAdapter(baseAdapter);

        // The list starts empty here, so this first call shows the no-data view.
        checkData();
        setItemCLick(GroupManList);

    }


    /**
     * Appends to the end, so the new person appears as the last row.
     */
    public void addData(TempUserCarBean user) {
        users.add(user);
        this.checkData();
        baseAdapter.notifyDataSetChanged();


    }

    /**
     * List.set needs 0 <= position < users.size(); a position outside that range, such as -1,
     * throws IndexOutOfBoundsException.
     */
    public void updateData(TempUserCarBean user, int position) {
        users.set(position, user);
        this.checkData();
        baseAdapter.notifyDataSetChanged();
    }

    public void setItemCLick(final ListView GroupManList) {
        GroupManList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent addIntent = new Intent(CopyOfPersonsToAppActivity.this, UpdateTempUserActivity.class);
                Bundle bundle = new Bundle();
                // The row object and its position travel to the edit screen so that the result can
                // say which index updateData should overwrite.
                bundle.putSerializable("user", baseAdapter.getItem(position));

                addIntent.putExtra("position", position);

                addIntent.putExtras(bundle);

                startActivityForResult(addIntent, HttpUrlManage.UPDATETEMPCODE);
            }
        });
    }

    private ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

        @Override
        public void FullSwipeListView(int itemPosition) {
            Toast.makeText(CopyOfPersonsToAppActivity.this, "Action_2", Toast.LENGTH_SHORT).show();
            users.remove(itemPosition);
            baseAdapter.notifyDataSetChanged();
            checkData();

        }


        @Override
        public void HalfSwipeListView(final int position) {
            final TempUserCarBean user = users.get(position);
            // This Handler runs on the UI thread's looper. The person swiped now is removed 200 ms
            // later, even if an earlier removal has moved it, and then the empty view is refreshed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // remove(Object) drops the first element equal to the captured user, whatever
                    // its index is by then.
                    users.remove(user);
                    baseAdapter.notifyDataSetChanged();
                    checkData();


                }
            }, 200);

        }

        @Override
        public void LoadDataForScroll(int count) {

        }

        @Override
        public void onDismiss(ListView listView, int[] reverseSortedPositions) {

        }

        @Override
        public void OnClickListView(int position) {


        }
    };


    /**
     * Uses size rather than a flag, so every add, update or removal path stays correct as long as
     * it calls this afterwards.
     */
    public void checkData() {


        if (users.size() > 0) {
            ViewUtil.noDataViewVisible(false, rel_data, rel_nodata);
        } else {
            ViewUtil.noDataViewVisible(true, rel_data, rel_nodata);
        }
    }


    /**
     * Branches on resultCode, not requestCode. A missing "position" extra defaults to -1 and is
     * passed on to updateData unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == HttpUrlManage.AddTEMPCODE) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            addData(new TempUserCarBean(name, phone));

        } else if (resultCode == HttpUrlManage.UPDATETEMPCODE) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            int position = data.getIntExtra("position", -1);

            updateData(new TempUserCarBean(name, phone), position);
        }


    }


    /**
     * A null body closes the screen. A body whose status s is "1" shows a success toast and closes
     * the screen. Any other status shows the server message and keeps the list so it can be sent
     * again.
     */
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get());

            if (response.get() == null) {

                finish();

            } else {

                ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);

                // "1".equals(...) treats a null status the same as any other non-"1" value.
                if (data == null || !"1".equals(data.getS())) {

                    MyLogUtil.i("--提交失败--" + data.getM());
                    Toast.makeText(CopyOfPersonsToAppActivity.this, "提交失败" + data.getM(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(CopyOfPersonsToAppActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    MyLogUtil.i("--提交成功----" + response.get());
                    finish();

                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int resCode, long
                ms) {
            // Network failures are only logged; no toast is shown and the list stays as it is.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };


    /**
     * Posts the JSON string as the raw request body to the TEMPAPP address with what code 0, and
     * the reply goes to httpListener.
     */
    private void toTempApp(String params) {
        MyLogUtil.i("---params.toString()--" + params + "--" + HttpUrlManage.getTEMPAPP());
        MyJsonRequest request = new MyJsonRequest(HttpUrlManage.getTEMPAPP(), RequestMethod.POST);
        request.setDefineRequestBodyForJson(params);

        CallServer.getRequestInstance().add(CopyOfPersonsToAppActivity.this, 0, request, httpListener, false, true);

    }
}
