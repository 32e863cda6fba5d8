/*
 * Hosts the message tab: one news list page per type in a ViewPager, with a SlidingTabLayout above
 * it for switching. Pages are BaseNewsDataFragment instances built from newsTypes. Tab labels come
 * from tabTitles at the same index, so both arrays must keep the same length and matching order.
 */
package daldania.com.wit.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.adapter.MyFragmentPagerAdapter;
import daldania.com.wit.ui.BaseNewsDataFragment;

/**
 * 消息: 每种新闻类型一页 (园区新闻、通知公告), 顶部滑动标签切换
 */
public class NewsFragment extends Fragment {
    public static final String TAG = NewsFragment.class.getSimpleName();

    View view;
    ViewPager pager;

    /** 新闻类型, 与 tabTitles 一一对应 */
    int newsTypes[] = {1, 2};
    String tabTitles[] = {"园区新闻", "通知公告"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_* attributes from fragment_news
        // are not resolved against container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        pager = (ViewPager) view.findViewById(R.id.vp_news);

        ArrayList<Fragment> frags = new ArrayList<>();
        for (int i = 0; i < newsTypes.length; i++) {
            // 每页10条
            frags.add(BaseNewsDataFragment.getInstance(newsTypes[i], 10));
        }

        // getChildFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows this fragment rather than the activity directly.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), frags, tabTitles);
        pager.setAdapter(adapter);

        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_news);
        // Must come after setAdapter, because the tab layout takes its tab count and titles from
        // the pager's adapter.
        tabLayout.setViewPager(pager);
    }
}
