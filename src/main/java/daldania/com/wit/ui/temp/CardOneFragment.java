/*
 * Registration form for a long-term vehicle card, shown as a fragment inside a host activity.
 * onCreateView inflates the layout, and initView wires the fields and the add button. initPop
 * builds a drop-down PopupWindow whose three options set both the visible car type text and the
 * carType code, taken from each option's view tag. The add button runs check() and builds the
 * request fields from the form plus the logged-in role's ids, and toLongCarCard posts them. On
 * success httpListener finishes the host activity; otherwise it toasts the server message.
 */
package daldania.com.wit.ui.temp;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.util.MyLogUtil;

public class CardOneFragment extends Fragment {
    View view;
    TextView tv_add;
    EditText et_car_number;
    EditText et_driveNumber;
    EditText et_carType;
    EditText et_remark;
    RelativeLayout rel_carType;
    PopupWindow carTypeWindow;
    View carTypeView;
    TextView tv_one;
    TextView tv_two;
    TextView tv_three;
    /**
     * Holds the code sent as CarType, kept separate from the label shown in et_carType. Every
     * assignment writes both, so the two stay matched.
     */
    String carType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_card_one, null);
        initView(view);
        // Must run after initView, because it needs the et_carType reference that initView just
        // found. The rel_carType click uses carTypeWindow only later, after this call has created
        // it.
        initPop(view, et_carType);
        return view;
    }

    public void initView(View view) {
        et_car_number = (EditText) view.findViewById(R.id.et_car_number);
        et_driveNumber = (EditText) view.findViewById(R.id.et_driveNumber);
        et_carType = (EditText) view.findViewById(R.id.et_carType);
        // Preselects a default type so the form can be submitted without opening the popup. This
        // label and the code set on the next line go together.
        et_carType.setText("常驻车辆");
        carType = "15";
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        rel_carType = (RelativeLayout) view.findViewById(R.id.rel_carType);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        rel_carType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carTypeWindow.showAsDropDown(view);
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  if (check())
                  {
                      HashMap<String, String> params = new HashMap<String, String>();
                      // LoginRoleInformation is built from the host activity on each tap, so the
                      // ids reflect the current login.
                      LoginRoleInformation role = new LoginRoleInformation(getActivity());
                      // Both "Id" and "UId" carry the user id, and "Drivers" is sent as an empty
                      // string.
                      params.put("Id",role.getUseId());
                      params.put("CarNum",et_car_number.getText().toString());
                      params.put("CarType",carType);
                      params.put("DrivingLicenseNum",et_driveNumber.getText().toString());
                      params.put("EnterpriseId",role.getEnterpriseId());
                      params.put("Drivers","");
                      params.put("Remarks",et_remark.getText().toString());
                      params.put("UId",role.getUseId());
                      toLongCarCard(params);
                  }
            }
        });
    }

    public void initPop(View view, final EditText et_carType) {
        carTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cartype, null);
        carTypeWindow = new PopupWindow(carTypeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable, together with the background drawable, lets a tap
        // outside the popup or the back key dismiss it.
        carTypeWindow.setOutsideTouchable(true);
        carTypeWindow.setFocusable(true);
        carTypeWindow.setBackgroundDrawable(new PaintDrawable(Color.GRAY));
        carTypeWindow.update();
        tv_one = (TextView) carTypeView.findViewById(R.id.tv_one);
        tv_two = (TextView) carTypeView.findViewById(R.id.tv_two);
        tv_three = (TextView) carTypeView.findViewById(R.id.tv_three);
        // Each option dismisses the popup if it is open, then copies its text into et_carType and
        // its tag into carType. Each option needs a tag set in pop_cartype, because
        // getTag().toString() is called on it.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carTypeWindow.isShowing()) {
                    carTypeWindow.dismiss();
                }
                et_carType.setText(tv_one.getText().toString());
                carType = tv_one.getTag().toString();
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carTypeWindow.isShowing()) {
                    carTypeWindow.dismiss();
                }
                et_carType.setText(tv_two.getText().toString());
                carType = tv_two.getTag().toString();
            }
        });
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carTypeWindow.isShowing()) {
                    carTypeWindow.dismiss();
                }
                // Has the same effect as the other two options; the order of the two assignments
                // does not matter.
                carType = tv_three.getTag().toString();
                et_carType.setText(tv_three.getText().toString());
            }
        });
    }
    private void toLongCarCard(HashMap<String, String> params) {
        MyLogUtil.i("---params.toString()--" + params.toString());
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(HttpUrlManage.getLONGCARCARD(), RequestMethod.POST);
        request.add(params);
        // 10 * 1000 milliseconds gives a 10-second connect timeout.
        request.setConnectTimeout(10 * 1000);
        // The fragment passes its host activity as the context, and the response comes back on
        // httpListener.
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, true);
    }
    private HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            MyLogUtil.i("--接受响应--" + String.valueOf(response.get()));
            ResponseData responseData = JSON.parseObject(response.get().toString(), ResponseData.class);
            // Success is an "s" of "1". The host activity is then finished, which also removes
            // this fragment.
            if ("1".equals(responseData.getS()))
            {
                Toast.makeText(getActivity(),"车辆登记成功成功",Toast.LENGTH_LONG).show();
                MyLogUtil.i("--申请成功----" + String.valueOf(response.get()));
                getActivity().finish();
            } else {
                MyLogUtil.i("--申请失败--" + responseData.getM());
                Toast.makeText(getActivity(), "" + responseData.getM(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message, int responseCode, long networkMillis) {
            // Failures are only logged, and the form stays as it was.
            MyLogUtil.i("--onFailed--" + message.toString());
        }
    };
    /**
     * Checks the plate, then the driving licence number, then the car type, stopping at the first
     * empty field; the remark is optional. Because initView presets a type, the type check fails
     * only if the user cleared that text.
     */
    public Boolean check() {
        Boolean tag = true;
        if (TextUtils.isEmpty(et_car_number.getText())) {
            Toast.makeText(getActivity(), "车牌号不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_driveNumber.getText())) {
            Toast.makeText(getActivity(), "行驶证号不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        } else if (TextUtils.isEmpty(et_carType.getText())) {
            Toast.makeText(getActivity(), "车型不能为空!", Toast.LENGTH_LONG).show();
            tag = false;
        }
        return tag;
    }
}
