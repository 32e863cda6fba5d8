/*
 * Builds the home tab: a three-slide image carousel from bundled drawables, a grid of eleven
 * park-management entries, a grid of building-service entries plus a 更多服务 cell, and a card showing
 * one hot news item fetched from the server. onCreateView calls initView first, which finds every
 * view and fills both grids, then getHotNews posts the request whose reply httpListener parses. On
 * success the listener fills the news card, stores the item in newsInfo, and only then attaches
 * the card's click handler, which hands that stored item to the news detail screen. Every
 * park-management entry goes through loginWarning before opening its screen; the service entries
 * do not.
 */
package daldania.com.wit.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import daldania.com.wit.R;
import daldania.com.wit.bean.ADInfo;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.bean.MenuInfo;
import daldania.com.wit.bean.NewsInfo;
import daldania.com.wit.bean.ResponseData;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.http.MyHttpListener;
import daldania.com.wit.ui.manage.MapDataActivity;
import daldania.com.wit.ui.manage.PMActivity;
import daldania.com.wit.ui.manage.ToAppNoticeActivity;
import daldania.com.wit.ui.manage.WaitForUsActivity;
import daldania.com.wit.ui.news.TestWeb;
import daldania.com.wit.ui.temp.CarToAppActivity;
import daldania.com.wit.ui.temp.CardToParkActivity;
import daldania.com.wit.ui.temp.PersonToAppActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.NoDoubleClickListener;
import daldania.com.wit.util.ViewUtil;
import daldania.com.wit.view.ImageCycleView;
import daldania.com.wit.view.MRecyclerView;

public class HomeFragment extends Fragment {
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * The two menu grids; both use the item_parkmanager cell layout and three columns, and both
     * are set up in initView.
     */
    MRecyclerView parkManager_rec;
    MRecyclerView parkService_rec;

    View view;

    /**
     * Parts of the hot-news card, looked up at the end of initView and written only by
     * httpListener when a reply with status "1" arrives.
     */
    TextView tv_news_title;
    TextView tv_news_time;
    TextView tv_news_content;
    CardView newsCardView;

    /**
     * ImageCycleView 显示图片
     */
    private ArrayList<ADInfo> infos = new ArrayList<>();
    /**
     * Drawable ids, one slide per entry and in this order; initView copies each into an ADInfo, so
     * adding an id here adds a slide.
     */
    private int[] imageUrls = new int[]{R.mipmap.bone, R.mipmap.btwo
            , R.mipmap.bthree};
    /**
     * ImageCycleView 点击监听
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener =
            new ImageCycleView.ImageCycleViewListener() {

                // Tapping a slide does nothing here.
                @Override
                public void onImageClick(ADInfo info, int position, View imageView) {
                }

                @Override
                public void displayImage(String imageURL, ImageView imageView) {

                }
            };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is not used; the fragment manager
        // attaches the returned view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);

        // initView runs first so the news views are already looked up before the reply handler
        // writes to them.
        initView(view);

        // Called with null params; the request goes out each time the view is built, including
        // when it is created again.
        getHotNews(null);
        return view;
    }


    /**
     * infos is a field, so it is cleared first: a view created again shows the same three slides.
     */
    public void initView(View view) {
        infos.clear();

        // One ADInfo per drawable id; the content string is only a label, so the second slide gets
        // "top-->1".
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent("top-->" + i);
            infos.add(info);
        }

        ImageCycleView mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
        mAdView.setFocusable(true);
        mAdView.setFocusableInTouchMode(true);
        mAdView.requestFocus();


        mAdView.setImageResources(infos, mAdCycleViewListener);


        parkManager_rec = (MRecyclerView) view.findViewById(R.id.parkManager_rec);
        // Three columns per row: the eleven park-management items fill four rows (3+3+3+2), and
        // the five service items with 更多服务 fill two rows (3+3).
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
        parkManager_rec.setLayoutManager(mgr);
        parkManager_rec.setItemAnimator(new DefaultItemAnimator());

        parkService_rec = (MRecyclerView) view.findViewById(R.id.parkService_rec);
        GridLayoutManager mgr1 = new GridLayoutManager(getActivity(), 3);
        parkService_rec.setLayoutManager(mgr1);
        parkService_rec.setItemAnimator(new DefaultItemAnimator());

        setParkManagerAdapter();
        setMenuService();


        tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
        tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
        tv_news_content = (TextView) view.findViewById(R.id.tv_news_content);
        newsCardView = (CardView) view.findViewById(R.id.newsCardView);
    }



    /**
     * Reads the login state from a LoginRoleInformation built on the host activity. When logged
     * out it shows the shared login warning and returns false, and each caller opens its screen
     * only on true.
     */
    public boolean loginWarning() {
        LoginRoleInformation role = new LoginRoleInformation(getActivity());
        if (!role.getIsLogin()) {
            ViewUtil.loginWarning(getActivity());
        }
        return role.getIsLogin();
    }


    /**
     * Builds the eleven park-management entries in display order, each with its own listener, and
     * binds them to parkManager_rec. Five of them open the same ToAppNoticeActivity and differ
     * only in their title and type extras (31 to 35); 工地视频 opens WaitForUsActivity with a title
     * only.
     */
    public void setParkManagerAdapter() {


        ArrayList<MenuInfo> menusOne = new ArrayList<>();
        menusOne.add(new MenuInfo("0", R.mipmap.user_blue_new, "入园申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if(loginWarning()){
                    Intent personIntent = new Intent(getActivity(), PersonToAppActivity.class);
                    startActivity(personIntent);
                }

            }
        }));

        menusOne.add(new MenuInfo("0", R.mipmap.card_appli_bluenew, "制卡申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if(loginWarning()){
                    Intent cardIntent = new Intent(getActivity(), CardToParkActivity.class);
                    startActivity(cardIntent);
                }
            }
        }));


        menusOne.add(new MenuInfo("0", R.mipmap.car_blue_new, "车辆登记", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent carIntent = new Intent(getActivity(), CarToAppActivity.class);
                    startActivity(carIntent);
                }
            }
        }));

        menusOne.add(new MenuInfo("0", R.mipmap.water_blue_new, "用水申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent waterAppIntent = new Intent(getActivity(), ToAppNoticeActivity.class);
                    // title labels the shared notice screen and type tells it which application
                    // this is; the next four utility entries repeat this pattern with types 32 to
                    // 35.
                    waterAppIntent.putExtra("title", "用水申请");
                    waterAppIntent.putExtra("type", "31");
                    startActivity(waterAppIntent);
                }
            }
        }));

        menusOne.add(new MenuInfo("32", R.mipmap.electric_blue_new, "用电申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent electricAppIntent = new Intent(getActivity(), ToAppNoticeActivity.class);
                    electricAppIntent.putExtra("title", "用电申请");
                    electricAppIntent.putExtra("type", "32");
                    startActivity(electricAppIntent);
                }
            }
        }));

        menusOne.add(new MenuInfo("33", R.mipmap.network_blue_new, "通讯申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent networkAppIntent = new Intent(getActivity(), ToAppNoticeActivity.class);
                    networkAppIntent.putExtra("title", "通讯申请");
                    networkAppIntent.putExtra("type", "33");
                    startActivity(networkAppIntent);
                }
            }
        }));

        menusOne.add(new MenuInfo("34", R.mipmap.tempfire_bluenew, "燃气申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent gasAppIntent = new Intent(getActivity(), ToAppNoticeActivity.class);
                    gasAppIntent.putExtra("title", "燃气申请");
                    gasAppIntent.putExtra("type", "34");
                    startActivity(gasAppIntent);
                }
            }
        }));

        menusOne.add(new MenuInfo("35", R.mipmap.open_road_blue_new, "开路口申请", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent openRoadAppIntent = new Intent(getActivity(), ToAppNoticeActivity.class);
                    openRoadAppIntent.putExtra("title", "开路口申请");
                    openRoadAppIntent.putExtra("type", "35");
                    startActivity(openRoadAppIntent);
                }
            }
        }));


        menusOne.add(new MenuInfo("0", R.mipmap.video_park_blue_new, "工地视频", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                if(loginWarning()) {
                    Intent siteVideoIntent = new Intent(getActivity(), WaitForUsActivity.class);
                    siteVideoIntent.putExtra("title", "工地视频");
                    startActivity(siteVideoIntent);
                }
            }
        }));


        menusOne.add(new MenuInfo("0", R.mipmap.map_blue_new, "RFID地图", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if(loginWarning()) {
                    Intent mapIntent = new Intent(getActivity(), MapDataActivity.class);
                    mapIntent.putExtra("title", "RFID地图");
                    startActivity(mapIntent);
                }
            }
        }));

        menusOne.add(new MenuInfo("0", R.mipmap.pm_blue_new, "PM2.5", new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if(loginWarning()) {
                    Intent pmIntent = new Intent(getActivity(), PMActivity.class);
                    pmIntent.putExtra("title", "PM2.5");
                    startActivity(pmIntent);
                }
            }
        }));

        // convert runs once per cell: it sets the icon and label from the MenuInfo and puts that
        // entry's listener on the lin_menu view of the cell.
        parkManager_rec.setAdapter(new CommonAdapter<MenuInfo>(getActivity(), R.layout.item_parkmanager, menusOne) {
            @Override
            public void convert(ViewHolder holder, MenuInfo data) {
                holder.setImageResource(R.id.img_icon, data.getImageId());
                holder.setText(R.id.tv_text, data.getName());
                holder.setOnClickListener(R.id.lin_menu, data.getListener());
            }
        });
    }


    /**
     * Builds the five service entries; each one's id (24 to 27, then 37) and name go to
     * ServiceOneDataActivity, with no login check. 更多服务 is added last, with its own listener.
     */
    public void setMenuService() {
        ArrayList<MenuInfo> menusOne = new ArrayList<>();
        menusOne.add(new MenuInfo("24", R.mipmap.quality_control_green, "质检服务"));
        menusOne.add(new MenuInfo("25", R.mipmap.supervision_green, "监理服务"));
        menusOne.add(new MenuInfo("26", R.mipmap.bid_green, "竞标服务"));
        menusOne.add(new MenuInfo("27", R.mipmap.turkmen_green, "土方服务"));
        menusOne.add(new MenuInfo("37", R.mipmap.building_greem, "建材服务"));

        for (int i = 0; i < menusOne.size(); i++) {
            // A final local so each listener keeps its own entry. For example, tapping 监理服务 sends
            // id "25" and title "监理服务".
            final MenuInfo menuOne = menusOne.get(i);

            menuOne.setListener(new NoDoubleClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Intent serviceDataListIntent = new Intent(getActivity(), ServiceOneDataActivity.class);
                    serviceDataListIntent.putExtra("id", menuOne.getId());
                    serviceDataListIntent.putExtra("title", menuOne.getName());
                    startActivity(serviceDataListIntent);

                }
            });

            // Runs on every pass of the loop, so the adapter left on parkService_rec is the one
            // built on the last pass; each one wraps the same menusOne list.
            parkService_rec.setAdapter(new CommonAdapter<MenuInfo>(getActivity(), R.layout.item_parkmanager, menusOne) {
                @Override
                public void convert(ViewHolder holder, MenuInfo data) {
                    holder.setImageResource(R.id.img_icon, data.getImageId());
                    holder.setText(R.id.tv_text, data.getName());
                    holder.setOnClickListener(R.id.lin_menu, data.getListener());
                }
            });


        }
        // 更多服务 (card loss) follows the service cells with its own listener
        MenuInfo more = new MenuInfo("", R.mipmap.more_service, "更多服务");
        // No login check here; MoreServiceActivity checks login and rights itself when its
        // card-loss entry is tapped.
        more.setListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                startActivity(new Intent(getActivity(), MoreServiceActivity.class));
            }
        });
        // Appended after setAdapter, to the same list object that was passed to the adapter.
        menusOne.add(more);
    }


    /**
     * Handles the hot-news reply. The body is parsed into ResponseData, whose s field "1" marks
     * success and whose d field holds the NewsInfo JSON; any other s shows a toast with the m
     * message.
     */
    private HttpListener<String> httpListener = new MyHttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            MyLogUtil.i("--接受响应--" + result);
            ResponseData data = JSON.parseObject(response.get().toString(), ResponseData.class);
            if (data.getS().equals("1")) {
                newsInfo = JSON.parseObject(data.getD(), NewsInfo.class);
                MyLogUtil.i("--newsInfo--" + newsInfo);
                // A success reply whose d parses to null leaves the card as it was, though
                // newsInfo is now null.
                if (newsInfo != null) {
                    MyLogUtil.i("--newsInfo.getTitle()--" + newsInfo.getTitle());
                    newsCardView.setVisibility(View.VISIBLE);
                    tv_news_title.setText(newsInfo.getTitle());
                    // The six leading spaces act as a first-line indent. They survive delHTMLTag,
                    // which removes only tags and "&nbsp;".
                    tv_news_content.setText(delHTMLTag("      "+newsInfo.Content));
                    tv_news_time.setText(newsInfo.getTime());
                    // Attached only once an item has been parsed; the handler reads newsInfo when
                    // tapped, not now, so a later reply changes what it sends.
                    setHotNewsClick();
                }
            } else {
                MyLogUtil.i("--加载失败--" + data.getM());
                Toast.makeText(getActivity(), "加载失败" + data.getM(), Toast.LENGTH_LONG).show();
            }

        }


    };

    /**
     * The item from the latest success reply, possibly null; the news card's click handler reads
     * it.
     */
    NewsInfo newsInfo;
    /**
     * POSTs to the hot-news URL with a 10-second connect timeout and queues the request on the
     * shared CallServer with what 0. The reply goes to httpListener, which does not look at what.
     */
    private void getHotNews(HashMap<String, String> params) {
        Request<String> request = NoHttp.createStringRequest(HttpUrlManage.getHOTNEWS(), RequestMethod.POST);
        request.setConnectTimeout(10000);
        request.add(params);
        CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, false, false);
    }

    public  void  setHotNewsClick(){
        newsCardView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                Intent newsDetailIntent =new Intent(getActivity(), TestWeb.class);
                Bundle mBundle = new Bundle();
                // Passed whole as a Serializable extra under the key "newsInfo", so NewsInfo must
                // implement Serializable.
                mBundle.putSerializable("newsInfo", newsInfo);
                newsDetailIntent.putExtras(mBundle);
                getActivity().startActivity(newsDetailIntent);
            }
        });
    }


    /**
     * Removes every run from '<' to the next '>' and every literal "&nbsp;"; other entities stay.
     * Example: "<p>Hi&nbsp;<b>all</b></p>" becomes "Hiall", with no space left where &nbsp; was.
     */
    public String delHTMLTag(String htmlStr) {
        // Matches '<', then one or more characters other than '>', then '>'. "<>" has nothing in
        // between, so "a<>b" is left unchanged.
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);

        // Tags are removed first, then "&nbsp;". Other entities such as "&amp;" stay as literal
        // text.
        String s =  p_html.matcher(htmlStr).replaceAll("").replace("&nbsp;", "");

        MyLogUtil.i("delHTMLTag:"+s);

        return s;
    }

}
