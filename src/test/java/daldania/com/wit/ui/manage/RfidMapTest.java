package daldania.com.wit.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import daldania.com.wit.Park;
import daldania.com.wit.R;

/** Issue 7, job 4: the RFID map (home -> RFID地图) of the enterprise's card holders. */
@RunWith(RobolectricTestRunner.class)
public class RfidMapTest {

    /** Logs in as the enterprise's manager and opens RFID地图, once its first page has shown. */
    private static Activity holders() throws Exception {
        Activity map = Park.menu(Park.login("manager", "123456"), "RFID地图");
        final ListView list = (ListView) map.findViewById(R.id.dataList);
        Park.waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
        return map;
    }

    private static Bitmap shownMap(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_img)).getDrawable()).getBitmap();
    }

    /**
     * Waits until the screen's map shows the worker marker (R.mipmap.worker) at the point (x, y) of the server's
     * scale, 2000 across the map: with its top-left corner on it (current position) or standing on it (end of a track).
     */
    private static void markerAt(final Activity screen, final int x, final int y, final boolean standing) throws Exception {
        final Bitmap worker = BitmapFactory.decodeResource(screen.getResources(), R.mipmap.worker);
        final int w = worker.getWidth(), h = worker.getHeight();
        Park.waitUntil(() -> {
            Bitmap map = shownMap(screen);
            float pro = 2000f / map.getWidth();
            float left = standing ? x / pro - w / 2f : x / pro, top = standing ? y / pro - h : y / pro;
            return map.getPixel((int) (left + w / 2), (int) (top + h / 2)) == worker.getPixel(w / 2, h / 2);
        });
    }

    private static String header(Activity history) {
        return ((TextView) history.findViewById(R.id.tv_day)).getText() + " " + ((TextView) history.findViewById(R.id.tv_month)).getText();
    }

    private static String header(Calendar day) {
        return day.get(Calendar.DAY_OF_MONTH) + " " + day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * Job 4: the manager sees the card holders, calls one, sees where he is now on the park map and his track of
     * today and of another day picked in the calendar.
     */
    @Test
    public void holderIsCalledLocatedAndTracked() throws Exception {
        Activity map = holders();
        View row = ((ListView) map.findViewById(R.id.dataList)).getChildAt(0);
        assertEquals(Arrays.asList("E2:00:00:01", "正常", "赵一", "13900000001", "2024-03-01 09:00", "当前位置", "历史轨迹"),
                Park.texts(row));

        Park.click(row.findViewById(R.id.tv_person_tel));
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        Park.click(row.findViewById(R.id.tv_person_adress));
        Activity location = Park.next(map);
        assertEquals("当前位置", ((TextView) location.findViewById(R.id.tv_title)).getText().toString());
        markerAt(location, 526, 121, false);

        Park.click(row.findViewById(R.id.tv_person_addresss));
        Activity history = Park.next(map);
        assertEquals(header(Calendar.getInstance()), header(history));
        markerAt(history, 526, 121, true);
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -2);
        Park.pickDay(history, history.findViewById(R.id.rel_date), -2);
        assertEquals(header(before), header(history));
        markerAt(history, 1097, 542, true);
    }

    /**
     * A submitted search narrows the holders; the end of the list says 已加载完. A day without points says that the
     * holder was not in the park and shows the plain map; the calendar asks for a date before it confirms.
     */
    @Test
    public void searchNarrowsHoldersAndADayWithoutPointsSaysSo() throws Exception {
        Activity map = holders();
        final ListView list = (ListView) map.findViewById(R.id.dataList);
        ((SearchView) map.findViewById(R.id.sv_search)).setQuery("李四", true);
        Park.waitUntil(() -> list.getCount() == 1);
        int toasts = ShadowToast.shownToastCount();
        Park.pull(map.findViewById(R.id.refresh_view), false);
        Park.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertTrue(Park.texts(row).containsAll(Arrays.asList("E2:00:00:04", "李四")));

        Park.click(row.findViewById(R.id.tv_person_addresss));
        final Activity history = Park.next(map);
        Bitmap plain = shownMap(history);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        Park.waitUntil(() -> (today + "人员不在服务区").equals(ShadowToast.getTextOfLatestToast()));
        assertSame(plain, shownMap(history));

        Park.click(history.findViewById(R.id.rel_date));
        Activity calendar = Park.next(history);
        Park.click(((ViewGroup) calendar.findViewById(R.id.rel_practice)).getChildAt(0));
        assertEquals("请选择日期!", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }

    /**
     * Load more adds its page's holders to the list; a reply without holders says 已加载完 to load more and 暂无数据
     * to a refresh, and one without points says that the holder was not in the park, and the screens stay.
     */
    @Test
    public void morePagesAddTheirHoldersAndRepliesWithoutRowsSaySo() throws Exception {
        final Activity map = holders();
        final ListView list = (ListView) map.findViewById(R.id.dataList);
        View refresh = map.findViewById(R.id.refresh_view);
        try {
            Park.answer("{\"S\":\"1\",\"M\":\"\",\"D\":[{\"Id\":\"6\",\"Rfid\":\"E2:00:00:06\",\"Name\":\"吴六\","
                    + "\"Phone\":\"13900000006\",\"State\":\"正常\",\"Time\":\"2024-03-06 09:00\"}]}");
            Park.row(list, 4);
            Park.pull(refresh, false);
            Park.waitUntil(() -> list.getCount() == 6);
            assertTrue(Park.texts(Park.row(list, 5)).contains("吴六"));

            Park.answer("{\"S\":\"1\",\"M\":\"\"}");
            int toasts = ShadowToast.shownToastCount();
            Park.pull(refresh, false);
            Park.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
            assertEquals(6, list.getCount());

            Park.click(Park.row(list, 0).findViewById(R.id.tv_person_addresss));
            Activity history = Park.next(map);
            Park.waitUntil(() -> ShadowToast.getTextOfLatestToast().endsWith("人员不在服务区"));
            assertFalse(history.isFinishing());

            Park.pull(refresh, true);
            Park.waitUntil(() -> map.findViewById(R.id.nodata_view).isShown());
            assertFalse(map.isFinishing());
        } finally {
            Park.online();
        }
    }
}
