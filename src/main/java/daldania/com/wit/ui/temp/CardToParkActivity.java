/*
 * Shows a card-application screen with three swipeable tab pages, each a fragment, in a ViewPager
 * tied to a SlidingTabLayout. onCreate runs initView, which binds the pager to its adapter, before
 * initTabs, which links the tab strip to that pager. The page with the date field opens a calendar
 * through this activity. The picked time therefore comes back to this activity's onActivityResult,
 * which hands it to cardTwoFragment.setTime.
 */
package daldania.com.wit.ui.temp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.adapter.MyFragmentPagerAdapter;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;

public class CardToParkActivity extends MyBaseActivity {
    ViewPager pager;

    String tabTitles[] = {"在线预约", "电话预约", "车辆登记"};

    RelativeLayout rel_back;

    /**
     * Created with the activity and put into the pager. After the screen is rebuilt, the fragment
     * manager may show restored instances in their place.
     */
    CardOneFragment cardOneFragment = new CardOneFragment();
    CardTwoFragment cardTwoFragment = new CardTwoFragment();
    CardThreeFragment cardThreeFragment = new CardThreeFragment();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card);

        initView();
        initTabs();
    }

    /** 初始化视图 */
    public void initView(){

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("制卡申请");

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);

        ArrayList<Fragment> frags = new ArrayList<>();

        // The adapter pairs pages and titles by index, so cardTwoFragment shows under
        // tabTitles[0], cardThreeFragment under [1] and cardOneFragment under [2]. Reordering this
        // list changes which title each page gets.
        frags.add(cardTwoFragment);
        frags.add(cardThreeFragment);
        frags.add(cardOneFragment);

        // 初始化适配器
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), frags, tabTitles);

        pager.setAdapter(adapter);

        // Every callback is empty, so page changes trigger no work here.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /** 初始化Tabs */
    public void initTabs(){
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        // The pager must already have its adapter, which initView sets before onCreate calls this
        // method.
        tabLayout.setViewPager(pager);

    }

    /**
     * A screen built anew (e.g. rotated) gets back the pages the fragment manager kept, not the
     * fields' new instances; cardTwoFragment then names the kept online page.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CardTwoFragment) {
            cardTwoFragment = (CardTwoFragment) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLogUtil.i("requestCode--"+requestCode);
        // 1005: 预约日历返回的时间
        if (requestCode == HttpUrlManage.CALENDARCODE && data != null){
            String time = data.getStringExtra("time");
            cardTwoFragment.setTime(time);
        }


    }
}
