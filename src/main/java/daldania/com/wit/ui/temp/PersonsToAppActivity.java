/*
 * Shows a list of people being entered for one application and submits them together as a single
 * JSON POST, tagged with the application id taken from the launching intent. Two child screens add
 * or edit people. Their results come back through onActivityResult, which appends to or replaces
 * an entry in the shared users list and then refreshes the adapter and the empty-state panels.
 * Swipe callbacks remove entries. The submit button turns every user into a TempAppBean entry,
 * serializes the bean with fastjson and posts it. httpListener closes the screen on success or an
 * empty body, and otherwise shows the server's message.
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

public class PersonsToAppActivity extends MyBaseActivity {
    private ListView GroupManList;
    private TempPersonsAdapter baseAdapter;
    RelativeLayout rel_back, rel_practice, rel_data, rel_nodata;
    TextView tv_add;
    Context context = this;
    /**
     * Backing list handed to the adapter as the same instance, so every change to it must be
     * followed by notifyDataSetChanged and checkData to show up on screen.
     */
    ArrayList<TempUserCarBean> users = new ArrayList<>();
    /**
     * Null when the launching intent has no "appliId" extra; it is copied unchanged into every
     * submitted entry.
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
        rel_practice = (RelativeLayout) findViewById(R.id.rel_practice);
        rel_nodata = (RelativeLayout) findViewById(R.id.rel_nodata);
        rel_data = (RelativeLayout) findViewById(R.id.rel_data);
        ((TextView) rel_nodata.getChildAt(0)).setBackgroundResource(R.mipmap.nodatapersion);
        tv_add = (TextView) findViewById(R.id.tv_add);
        ((TextView) rel_practice.getChildAt(0)).setText("添加");
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            //跳转到添加人员界面
            public void onClick(View v) {
                Intent addIntent = new Intent(PersonsToAppActivity.this, AddTempUserActivity.class);
                // The added person comes back through onActivityResult and is appended with
                // addData.
                startActivityForResult(addIntent, HttpUrlManage.AddTEMPCODE);
            }
        });
        //提交申请事件
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each user becomes one entry holding name, appliId, phone and an empty fourth
                // field, in list order; with no users the bean carries an empty data list and is
                // still posted.
                ArrayList<TempAppBean.data> data1 = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    TempAppBean.data d = new TempAppBean.data(users.get(i).getName(), appliId,
                            users.get(i).getPhone(), "");
                    data1.add(d);
                }
                TempAppBean tempAppBean = new TempAppBean();
                tempAppBean.setData(data1);
                String sendJson = JSON.toJSONString(tempAppBean);
                toTempApp(sendJson);
            }
        });
        // With the Dismiss type, gestures are reported to swipeListener, where only full and half
        // swipes change the list.
        ListViewSwipeGesture touchListener = new ListViewSwipeGesture(GroupManList, swipeListener, this);
        touchListener.SwipeType = ListViewSwipeGesture.Dismiss;
        GroupManList.setOnTouchListener(touchListener);
        baseAdapter = new TempPersonsAdapter(this, users);
        GroupManList.setAdapter(baseAdapter);
        // users is still empty at this point, so the no-data panel shows first.
        checkData();
        setItemCLick(GroupManList);
    }

    public void addData(TempUserCarBean user) {
        users.add(user);
        checkData();
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * position must be a valid index into users; ArrayList.set throws IndexOutOfBoundsException
     * for the -1 default that onActivityResult passes when the extra is missing.
     */
    public void updateData(TempUserCarBean user, int position) {
        users.set(position, user);
        checkData();
        baseAdapter.notifyDataSetChanged();
    }

    public void setItemCLick(ListView GroupManList) {
        GroupManList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                Intent addIntent = new Intent(PersonsToAppActivity.this, UpdateTempUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", baseAdapter.getItem(position));
                // The row index goes to the edit screen so its result can replace the same entry
                // through updateData.
                addIntent.putExtra("position", position);
                addIntent.putExtras(bundle);
                startActivityForResult(addIntent, HttpUrlManage.UPDATETEMPCODE);
            }
        });
    }

    public void checkData() {
        if (users.size() > 0) {
            ViewUtil.noDataViewVisible(false, rel_data, rel_nodata);
        } else {
            ViewUtil.noDataViewVisible(true, rel_data, rel_nodata);
        }
    }

    /**
     * 处理添加添加到列表处
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is picked by comparing resultCode with the same constants used as request
        // codes, so each child screen must return its constant as the result code; any other
        // result code leaves the list untouched.
        if (resultCode == HttpUrlManage.AddTEMPCODE) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            addData(new TempUserCarBean(name, phone));
        } else if (resultCode == HttpUrlManage.UPDATETEMPCODE) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            // Falls back to -1 when the edit screen omits the position extra.
            int position = data.getIntExtra("position", -1);
            updateData(new TempUserCarBean(name, phone), position);
        }
    }

    private ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

        @Override
        public void onDismiss(ListView listView, int[] reverseSortedPositions) {

        }

        @Override
        public void LoadDataForScroll(int count) {
        }

        @Override
        public void FullSwipeListView(int position) {
            Toast.makeText(PersonsToAppActivity.this, "Action_2", Toast.LENGTH_SHORT).show();
            // This removes by index straight away, so position must still match users; the half
            // swipe below removes by object after a delay.
            users.remove(position);
            baseAdapter.notifyDataSetChanged();
            checkData();
        }

        @Override
        public void HalfSwipeListView(int position) {
            final TempUserCarBean user = users.get(position);
            // A half swipe removes the entry after 200 ms, the person swiped now even if an earlier
            // removal has moved it, then refreshes the no-data view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    users.remove(user);
                    baseAdapter.notifyDataSetChanged();
                    checkData();
                }
            }, 200);
        }

        @Override
        public void OnClickListView(int position) {

        }
    };

    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + response.get());
            // An empty response body closes the screen without any message.
            if (response.get() == null) {
                finish();
                return;
            }
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            // A value of "1" in the s field means success; the screen then closes, and the people
            // entered are not kept.
            if (data != null && "1".equals(data.getS())) {
//                返回正确的数据
                Toast.makeText(PersonsToAppActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                MyLogUtil.i("--提交成功----" + response.get());
                finish();
            } else {
                // Any other status keeps the screen open with the list intact, so the user can
                // submit again.
                MyLogUtil.i("--提交失败--" + data.getM());
                Toast.makeText(PersonsToAppActivity.this, "提交失败" + data.getM(), Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int resCode, long ms) {
            // A network failure is only logged, and the screen and list stay as they were.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };

    private void toTempApp(String params) {
        MyLogUtil.i("---params.toString()--" + params + "--" + HttpUrlManage.getTEMPAPP());

        MyJsonRequest request = new MyJsonRequest(HttpUrlManage.getTEMPAPP(), RequestMethod.POST);
        // The JSON string built by the submit handler is the whole POST body, not form fields.
        request.setDefineRequestBodyForJson(params);

        CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
    }
}
