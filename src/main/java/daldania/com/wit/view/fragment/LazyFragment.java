package daldania.com.wit.view.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment: 页面对用户可见时调用 lazyLoad(), 子类自己判断视图是否已创建、是否已加载过
 */
public abstract class LazyFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager 切到本页时为 true
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 可见时加载数据
     */
    protected abstract void lazyLoad();
}
