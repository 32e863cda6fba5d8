package daldania.com.wit.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import daldania.com.wit.Park;
import daldania.com.wit.R;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

/** Issue 5, job 3: the providers of one service type, from a park-services cell of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProvidersTest {

    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        Park.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /** Job 3: 质检服务 lists its 12 providers 10 at a time; the end says 已加载完; pulling down reloads page 1. */
    @Test
    public void serviceCellListsProvidersPagedWithRefresh() throws Exception {
        Activity main = Park.launch();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.parkService_rec);
        Park.click(grid.getChildAt(0).findViewById(R.id.lin_menu));
        Activity providers = Park.next(main);
        assertEquals("质检服务", ((TextView) providers.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) providers.findViewById(R.id.dataList);
        waitForRows(list, 10);
        assertEquals(Arrays.asList("华测质检有限公司", "地址：", "园区路11号", "联系人：", "联系人1", "电话：", "0571-88000001"),
                Park.texts(list.getChildAt(0)));

        list.scrollToPosition(9);
        Park.pull(providers.findViewById(R.id.refresh_view), false);
        waitForRows(list, 12);
        list.scrollToPosition(11);
        Park.pull(providers.findViewById(R.id.refresh_view), false);
        Park.waitUntil(() -> "已加载完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Park.pull(providers.findViewById(R.id.refresh_view), true);
        waitForRows(list, 10);
    }

    /** A first page lost to the network, then a load more, lists the providers. */
    @Test
    public void providersLoadAfterLostFirstPage() throws Exception {
        Activity main = Park.launch();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.parkService_rec);
        Park.click(grid.getChildAt(0).findViewById(R.id.lin_menu));
        try {
            Park.answer(null);
            ServiceOneDataActivity providers = Park.next(main);
            Park.online();
            // what the pull layout calls on a pull up
            providers.onLoadMore((PullToRefreshLayout) providers.findViewById(R.id.refresh_view));
            waitForRows((RecyclerView) providers.findViewById(R.id.dataList), 10);
        } finally {
            Park.online();
        }
    }
}
