package daldania.com.wit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import daldania.com.wit.Park;
import daldania.com.wit.R;
import daldania.com.wit.ui.ImageDetailsActivity;

/**
 * Issue 5, jobs 5 and 6: 更多服务 -> 卡证挂失 (the enterprise's cards, search, report lost) and a card's
 * track of one day from its photo. Only card E2:00:00:05 is reported lost; tracks are read of card 01.
 */
@RunWith(RobolectricTestRunner.class)
public class CardLossTest {

    /** Taps 更多服务 on the home tab, then 卡证挂失 there; returns MoreServiceActivity. */
    private static Activity tapCardLoss(Activity main) throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.parkService_rec);
        Park.click(grid.getChildAt(5).findViewById(R.id.lin_menu));
        Activity more = Park.next(main);
        Park.click(more.findViewById(R.id.view_card_loss));
        return more;
    }

    private static CardLossSearchActivity managersCards() throws Exception {
        CardLossSearchActivity cards = Park.next(tapCardLoss(Park.login("manager", "123456")));
        final ListView list = list(cards);
        Park.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        return cards;
    }

    private static ListView list(Activity cards) {
        return (ListView) cards.findViewById(R.id.dataList);
    }

    private static void search(CardLossSearchActivity cards, String key) throws Exception {
        final ListView list = list(cards);
        final Object before = list.getAdapter();
        ((SearchView) cards.findViewById(R.id.sv_search)).setQuery(key, true);
        Park.waitUntil(() -> list.getAdapter() != before);
    }

    /** Job 5: the manager's card list with photo, number, state, holder and phone; load more ends; 挂失 card 05. */
    @Test
    public void managerListsCardsAndReportsOneLost() throws Exception {
        CardLossSearchActivity cards = managersCards();
        final ListView list = list(cards);
        assertEquals(Arrays.asList("E2:00:00:01（卡证编号）", "正常", "持有人：赵一", "联系电话：13900000001", "挂失"),
                Park.texts(Park.row(list, 0)));
        final ImageView photo = (ImageView) Park.row(list, 0).findViewById(R.id.iv_card_icon);
        Park.waitUntil(() -> photo.getDrawable() instanceof GlideBitmapDrawable);

        Park.row(list, 4);
        Park.pull(cards.findViewById(R.id.refresh_view), false);
        Park.waitUntil(() -> "已加载完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getCount());

        assertEquals(Arrays.asList("E2:00:00:05（卡证编号）", "正常", "持有人：周五", "联系电话：13900000005", "挂失"),
                Park.texts(Park.row(list, 4)));
        final Object before = list.getAdapter();
        Park.click(Park.row(list, 4).findViewById(R.id.tv_btn));
        Park.waitUntil(() -> "挂失成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != before);
        assertEquals(Arrays.asList("E2:00:00:05（卡证编号）", "已挂失", "持有人：周五", "联系电话：13900000005"),
                Park.texts(Park.row(list, 4)));
    }

    /** A first page lost to the network, then a load more, lists the cards; a refused refresh ends its indicator. */
    @Test
    public void cardListLoadsAfterLostFirstPageAndEndsRefusedRefresh() throws Exception {
        Activity more = tapCardLoss(Park.login("manager", "123456"));
        try {
            Park.answer(null);
            CardLossSearchActivity cards = Park.next(more);
            Park.online();
            // what the pull layout calls on a pull up
            cards.onLoadMore(cards.mPullLayout);
            final ListView list = list(cards);
            Park.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

            Park.answer("{\"S\":\"0\",\"M\":\"失败\",\"D\":\"\"}");
            Park.pull(cards.mPullLayout, true);
            Park.waitUntil(() -> "加载失败失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(Park.withText(cards.mPullLayout, "正在刷新..."));
        } finally {
            Park.online();
        }
    }

    /** Without a login 卡证挂失 shows the login warning; a user whose RightId is not "2" is refused. */
    @Test
    public void cardLossNeedsLoginAndManagerRight() throws Exception {
        Activity more = tapCardLoss(Park.launch());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("您还未登陆，请先登陆！", ((TextView) warning.findViewById(R.id.exittex)).getText().toString());
        assertNull(shadowOf(more).getNextStartedActivity());

        more = tapCardLoss(Park.login("user", "123456"));
        assertEquals("权限不足,请联系企业管理人员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    /** A submitted search narrows the list; no match shows the no-data view. */
    @Test
    public void searchNarrowsTheListOrShowsNoData() throws Exception {
        CardLossSearchActivity cards = managersCards();
        ListView list = list(cards);
        search(cards, "李四");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("持有人：李四", ((TextView) Park.row(list, 0).findViewById(R.id.tv_card_name)).getText().toString());
        search(cards, "无此人");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.nodata_view).getVisibility());
    }

    /**
     * Whether the shown map differs from the plain map around the point (x, y) of the server's 0..2000
     * scale, i.e. the track is drawn there.
     */
    private static boolean trackAt(ImageDetailsActivity screen, int x, int y) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_img)).getDrawable()).getBitmap();
        Bitmap plain = BitmapFactory.decodeResource(screen.getResources(), R.mipmap.map_park);
        float pro = 2000f / plain.getWidth();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                int px = (int) (x / pro) + dx, py = (int) (y / pro) + dy;
                if (shown.getPixel(px, py) != plain.getPixel(px, py)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Job 6: a card's photo opens today's track of that card; another day shows that day's; an empty day says 暂无数据. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardPhotoOpensTrackOfChosenDay() throws Exception {
        CardLossSearchActivity cards = managersCards();
        Park.click(Park.row(list(cards), 0).findViewById(R.id.iv_card_icon));
        final ImageDetailsActivity track = Park.next(cards);
        final ImageView map = (ImageView) track.findViewById(R.id.img_img);
        Park.waitUntil(() -> map.getDrawable() != null);
        // card 01: today's track runs from (865,228) to (702,352), yesterday's from (923,601) to (769,733)
        assertTrue(trackAt(track, 783, 290));
        assertFalse(trackAt(track, 846, 667));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Park.pickDay(track, track.findViewById(R.id.rel_date), -1);
        Park.waitUntil(() -> trackAt(track, 846, 667));
        assertFalse(trackAt(track, 783, 290));
        assertEquals("" + yesterday.get(Calendar.DAY_OF_MONTH), ((TextView) track.findViewById(R.id.tv_day)).getText().toString());

        Park.pickDay(track, track.findViewById(R.id.rel_date), -5);
        Park.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
