/*
 * Feeds a ViewPager from a fixed list of fragments and a parallel array of titles. getCount comes
 * from the fragment list alone, while getItem and getPageTitle index both by the same position, so
 * tabTitles must hold at least as many entries as frags.
 */
package daldania.com.wit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器, 页标题供 SlidingTabLayout 显示
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> frags;
    private String[] tabTitles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> frags, String[] tabTitles) {
        super(fm);
        this.frags = frags;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return frags.get(position);
    }

    @Override
    public int getCount() {
        return frags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
