/*
 * Hosts the records tab: three record pages in a ViewPager, with a SlidingTabLayout above it for
 * switching. The three page fragments are created once, as fields, when this fragment object is
 * constructed. initView puts them into a list in the same order as tabTitles and hands that list
 * and the titles to MyFragmentPagerAdapter with the child fragment manager. The tab layout then
 * reads the pager's adapter.
 */
package daldania.com.wit.ui.temp;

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

/**
 * 记录: 制卡记录、入园记录、车辆记录三页, 顶部滑动标签切换
 */
public class TempFragment extends Fragment {
    public static final String TAG = TempFragment.class.getSimpleName();

    View view;
    ViewPager pager;

    String tabTitles[] = {"制卡记录", "入园记录", "车辆记录"};

    /**
     * Field initialisers run with the constructor, so every call to onCreateView hands these same
     * three instances to a new adapter.
     */
    TempOneFragment tempOneFragment = new TempOneFragment();
    TempTwoFragment tempTwoFragment = new TempTwoFragment();
    TempThreeFragment tempThreeFragment = new TempThreeFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout_* attributes are not resolved against container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_temp, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        pager = (ViewPager) view.findViewById(R.id.vp_temp);

        // 页的顺序与 tabTitles 一一对应
        ArrayList<Fragment> frags = new ArrayList<>();
        frags.add(tempOneFragment);
        frags.add(tempTwoFragment);
        frags.add(tempThreeFragment);

        // 子页面用 getChildFragmentManager 管理
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), frags, tabTitles);
        pager.setAdapter(adapter);

        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_temp);
        // Called after setAdapter, because the tab layout needs the pager's adapter for its tab
        // count and titles.
        tabLayout.setViewPager(pager);
    }
}
