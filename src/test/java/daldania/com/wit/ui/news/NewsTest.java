/*
 * Checks the news tab and two screens that show content in a WebView. The tab tests go through the
 * launched main screen and reach each page's ListView through the pager's adapter, then wait for
 * the row counts the replies should give. The screen tests start an activity with intent extras
 * and read what its WebView was last asked to load. The one test that sets replies with
 * Park.answer restores them with Park.online in a finally block, so later steps and tests are not
 * served those replies.
 */
package daldania.com.wit.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import daldania.com.wit.Park;
import daldania.com.wit.R;
import daldania.com.wit.bean.NewsInfo;
import daldania.com.wit.ui.BaseNewsDataFragment;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

/** Issue 5, job 4: the 新闻 tab, one paged list per news type. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The news list of the tab page that is selected. */
    private static ListView shownList(Activity main) {
        // The current index picks the fragment from the adapter. Its view is null until the
        // fragment is created, so the news tab must be shown before this is called.
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_news);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.newsList);
    }

    private static void waitForRows(final ListView list, final int rows) throws Exception {
        // The adapter is null until the first reply arrives, so it is checked before the count.
        Park.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Job 4: 园区新闻 pages 13 news 10 at a time, ends with 已加载完 and reloads; 通知公告 lists its own; a tap opens one. */
    @Test
    public void newsTabListsEachTypePagedAndOpensNews() throws Exception {
        Activity main = Park.launch();
        Park.click(main.findViewById(R.id.rb_news));
        ListView parkNews = shownList(main);
        // The first page holds 10 of the 13 park news items.
        waitForRows(parkNews, 10);
        assertEquals(Arrays.asList("园区举办春季安全生产培训", "2024-06-28 09:30"), Park.texts(parkNews.getChildAt(0)));
        // The list's parent is the pull layout that Park.pull drags.
        View refresh = (View) parkNews.getParent();
        // With the last row selected, a pull up loads the 3 remaining items, so 10 + 3 = 13.
        parkNews.setSelection(9);
        Park.pull(refresh, false);
        waitForRows(parkNews, 13);
        parkNews.setSelection(12);
        Park.pull(refresh, false);
        // A further pull up at row 12 finds nothing more: the toast appears but the count stays
        // 13.
        Park.waitUntil(() -> "已加载完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, parkNews.getAdapter().getCount());
        parkNews.setSelection(0);
        // A pull down at the top reloads only the first page, which brings the count back to 10.
        Park.pull(refresh, true);
        waitForRows(parkNews, 10);

        // The second child of tab_news is the notice tab, whose list has 3 rows.
        Park.click(((ViewGroup) main.findViewById(R.id.tab_news)).getChildAt(1));
        ListView notices = shownList(main);
        waitForRows(notices, 3);
        Park.click(notices.getChildAt(1));
        TestWeb web = Park.next(main);
        assertEquals("关于临时停水的公告", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String page = shadowOf((WebView) web.findViewById(R.id.webView_news)).getLastLoadDataWithBaseURL().data;
        // The body must appear with two non-breaking spaces in front of the paragraph text.
        assertTrue(page.contains("<p>&nbsp;&nbsp;关于临时停水的公告，请相互转告。</p>"));
    }

    /** An empty first page, then a load more, shows the rows; a refused or an empty refresh ends its indicator. */
    @Test
    public void newsListLoadsAfterEmptyFirstPageAndEndsEachRefresh() throws Exception {
        Activity main = Park.launch();
        // Status 1 with an empty Data list is a successful reply that has no rows.
        String empty = "{\"S\":\"1\",\"M\":\"成功\",\"D\":{\"Data\":[]}}";
        try {
            Park.answer(empty);
            Park.click(main.findViewById(R.id.rb_news));
            ViewPager pager = (ViewPager) main.findViewById(R.id.vp_news);
            // getItem(0) is cast to BaseNewsDataFragment so that onLoadMore can be called on it
            // directly.
            BaseNewsDataFragment page = (BaseNewsDataFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            final View nodata = page.getView().findViewById(R.id.nodata_view);
            PullToRefreshLayout refresh = (PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view);
            Park.waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
            // Normal replies are restored before the load more, so it brings 10 rows.
            Park.online();
            // what the pull layout calls on a pull up
            page.onLoadMore(refresh);
            ListView list = shownList(main);
            waitForRows(list, 10);
            assertEquals(View.VISIBLE, list.getVisibility());

            // Status 0 refuses the refresh, and the expected toast ends with the reply's M text.
            Park.answer("{\"S\":\"0\",\"M\":\"失败\",\"D\":\"\"}");
            Park.pull(refresh, true);
            Park.waitUntil(() -> "加载失败失败".equals(ShadowToast.getTextOfLatestToast()));
            // No view may still show the refreshing label once the failure is handled.
            assertNull(Park.withText(refresh, "正在刷新..."));
            Park.answer(empty);
            Park.pull(refresh, true);
            Park.waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
            // An empty refresh must end the indicator too.
            assertNull(Park.withText(refresh, "正在刷新..."));
        } finally {
            Park.online();
        }
    }

    /** NewsDetailActivity shows the body of the news item it is given. */
    @Test
    public void newsDetailShowsTheNewsBody() throws Exception {
        NewsInfo news = new NewsInfo();
        news.setTitle("关于临时停水的公告");
        news.setContent("<p>关于临时停水的公告，请相互转告。</p>");
        Activity detail = Park.start(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("newsInfo", news));
        String page = shadowOf((WebView) detail.findViewById(R.id.webView_news)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>关于临时停水的公告，请相互转告。</p>"));
    }

    /** Content with a colour value and a percent sign reaches NoDeclareActivity's page whole. */
    @Test
    public void noDeclareShowsContentWithHashAndPercent() throws Exception {
        // A raw '#' would start a fragment and cut the parsed text short, so the equality below
        // needs it percent-encoded.
        String content = "<p style=\"color:#ff0000\">满意度100%</p>";
        Activity screen = Park.start(new Intent(RuntimeEnvironment.getApplication(), NoDeclareActivity.class)
                .putExtra("title", "免责声明").putExtra("content", content));
        // getLastLoadData gives the data string exactly as it was passed to loadData. The comma
        // put in front below is the data URL's own separator, which is why it reappears at the
        // start of the expected text.
        String data = shadowOf((WebView) screen.findViewById(R.id.webView_news)).getLastLoadData().data;
        // the page a WebView reads from loadData: the data URL's text before any '#', %xx decoded
        assertEquals("," + content, Uri.parse("data:," + data).getSchemeSpecificPart());
    }
}
