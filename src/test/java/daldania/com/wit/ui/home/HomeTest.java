/*
 * Robolectric tests that launch the app through Park and read the home tab's views directly. The
 * carousel test moves the main looper's clock forward to drive the pager's automatic paging. It
 * then reads both menu grids through cells, which also asserts that each read cell has an icon.
 * The news test waits for the card to be filled after the server answers and compares its plain
 * text. It then taps the card and checks the title and the HTML handed to the next screen's
 * WebView.
 */
package daldania.com.wit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import daldania.com.wit.Park;
import daldania.com.wit.R;
import daldania.com.wit.ui.news.TestWeb;

/** Issue 5, jobs 1 and 2: the home tab's carousel and menu grids, and its hot-news card. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The names of a menu grid's cells, each checked to show an icon. */
    private static List<String> cells(Activity main, int grid) {
        RecyclerView rec = (RecyclerView) main.findViewById(grid);
        List<String> names = new ArrayList<>();
        // Only the grid's attached children are read, so a cell that is not laid out would be
        // missing and the exact-list comparisons below would fail.
        for (int i = 0; i < rec.getChildCount(); i++) {
            assertNotNull(((ImageView) rec.getChildAt(i).findViewById(R.id.img_icon)).getDrawable());
            names.add(((TextView) rec.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return names;
    }

    /** Job 1: three carousel images that move on by themselves and wrap; 11 management and 5+1 service cells. */
    @Test
    public void homeShowsCyclingCarouselAndBothMenuGrids() throws Exception {
        Activity main = Park.launch();
        // The carousel container's first child is taken as the pager; if the layout puts another
        // view first, this cast fails.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        for (int item : new int[]{1, 2, 0}) {
            // Each three-second advance of the paused main looper must move the pager on by one
            // page; the expected 1, 2, 0 shows it wrapping back to the first image after the
            // third.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(item, pager.getCurrentItem());
        }
        assertEquals(Arrays.asList("入园申请", "制卡申请", "车辆登记", "用水申请", "用电申请", "通讯申请", "燃气申请",
                "开路口申请", "工地视频", "RFID地图", "PM2.5"), cells(main, R.id.parkManager_rec));
        assertEquals(Arrays.asList("质检服务", "监理服务", "竞标服务", "土方服务", "建材服务", "更多服务"),
                cells(main, R.id.parkService_rec));
    }

    /** Job 2: the card shows the server's hot news with its tags stripped; a tap opens it in TestWeb. */
    @Test
    public void hotNewsCardShowsServersHotNewsAndOpensIt() throws Exception {
        Activity main = Park.launch();
        final View card = main.findViewById(R.id.newsCardView);
        // The card is filled only after the server answers, so the test polls its visibility
        // before reading any text.
        Park.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("园区举办春季安全生产培训", ((TextView) main.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("2024-06-28 09:30", ((TextView) main.findViewById(R.id.tv_news_time)).getText().toString());
        // The card's body keeps its leading spaces but no markup, while the page loaded into the
        // WebView below still holds the paragraph tags and &nbsp; entities.
        assertEquals("      园区举办春季安全生产培训。详情请咨询园区服务中心，电话 0571-88880000。",
                ((TextView) main.findViewById(R.id.tv_news_content)).getText().toString());
        Park.click(card);
        TestWeb web = Park.next(main);
        assertEquals("园区举办春季安全生产培训", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // getLastLoadDataWithBaseURL returns the HTML last passed to loadDataWithBaseURL, so this
        // reads what the news screen rendered rather than its title view.
        String page = shadowOf((WebView) web.findViewById(R.id.webView_news)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>&nbsp;&nbsp;详情请咨询园区服务中心，电话 0571-88880000。</p>"));
    }
}
