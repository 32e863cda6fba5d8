/*
 * Drives the records tab of the logged-in main screen through Robolectric and checks what each of
 * its three pages lists and how it pages. Some tests first create data by posting to the server
 * through `post` and `form`, or through the app's own 入园申请 screens. Others have `Park.answer` give
 * fixed replies and end with `Park.online` in a finally block. `rows` selects a tab by its text
 * and waits for the page's first rows, and `openDetail` taps a row and waits for the detail's
 * people list. `pullAndWait` pulls a page and reports the toast its reply produced.
 */
package daldania.com.wit.ui.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import daldania.com.wit.MainActivity;
import daldania.com.wit.Park;
import daldania.com.wit.R;

/** Issue 7, job 1: the records tab (制卡记录, 入园记录, 车辆记录) and an entry application's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Sent as Pwd both when registering the seeded user and when logging it in on the server.
     */
    private static final String MD5_123456 = "E10ADC3949BA59ABBE56E057F20F883E";

    /** Selects the tab of the records tab and returns its page's list, once its first load has shown rows. */
    private static ListView rows(MainActivity main, String tab, Fragment page) throws Exception {
        // The tab is found by its visible text inside tab_temp, so the strings passed in must
        // match the tab labels exactly.
        Park.click(Park.withText(main.findViewById(R.id.tab_temp), tab));
        final ListView list = (ListView) page.getView().findViewById(R.id.newsList);
        // Pages load asynchronously, so this waits for an adapter with at least one row; reading
        // the list earlier would see it empty.
        Park.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps row position of the list and returns the detail screen, once it has listed its people. */
    private static Activity openDetail(MainActivity main, ListView list, int position) throws Exception {
        // performItemClick needs the row's view, position and id together; `Park.idle` lets the
        // click start the detail screen before `Park.next` looks for it.
        list.performItemClick(Park.row(list, position), position, list.getItemIdAtPosition(position));
        Park.idle();
        final Activity detail = Park.next(main);
        final ListView people = (ListView) detail.findViewById(R.id.oneList);
        // Waits only for an adapter, not for rows, so a detail with no people still returns and
        // callers can check nodata_view.
        Park.waitUntil(() -> people.getAdapter() != null);
        return detail;
    }

    /** Job 1: an entry application with a visitor, filed through 入园申请, is listed under 入园记录 and opens with its visitor. */
    @Test
    public void submittedEntryApplicationShowsInRecordsWithItsVisitor() throws Exception {
        MainActivity main = Park.login("user", "123456");
        // nanoTime makes the reason unique, so the row checked below can only be the one this run
        // filed.
        String reason = "事由" + System.nanoTime();
        final Activity form = Park.menu(main, "入园申请");
        ((EditText) form.findViewById(R.id.et_reason)).setText(reason);
        Park.pickDay(form, form.findViewById(R.id.et_start), 1);
        Park.pickDay(form, form.findViewById(R.id.et_end), 2);
        Park.click(form.findViewById(R.id.tv_app));
        // The persons screen is started only after the server answers the form, hence the wait
        // before `Park.next`.
        Park.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        final Activity persons = Park.next(form);
        Park.click(persons.findViewById(R.id.rel_practice));
        Activity add = Park.next(persons);
        ((EditText) add.findViewById(R.id.et_name)).setText("访客甲");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        Park.click(add.findViewById(R.id.tv_add));
        // Hands the add screen's result back to the persons screen, which is how the new visitor
        // reaches its list.
        Park.returnResult(persons, add);
        Park.click(persons.findViewById(R.id.tv_add));
        // The persons screen finishes once its visitor list has been submitted, which marks the
        // application as filed.
        Park.waitUntil(persons::isFinishing);

        Park.click(main.findViewById(R.id.rb_temp));
        TempFragment temp = (TempFragment) main.getSupportFragmentManager().findFragmentByTag(TempFragment.TAG);
        // Rows are newest first, so the application just filed is expected at position 0.
        ListView list = rows(main, "入园记录", temp.tempTwoFragment);
        // The expected time is the text the date pickers left in the two form fields, joined by 到,
        // e.g. 2030/01/01到2030/01/02.
        String dates = ((EditText) form.findViewById(R.id.et_start)).getText() + "到"
                + ((EditText) form.findViewById(R.id.et_end)).getText();
        assertEquals(Arrays.asList("申请人：李晓明", "时间：" + dates, "事由：" + reason),
                Park.texts(list.getChildAt(0)));

        Activity detail = openDetail(main, list, 0);
        assertTrue(Park.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "入园申请", dates, reason, "临时人员", "访客甲", "13912345678")));
        // Exactly one person, the single visitor added above.
        assertEquals(1, ((ListView) detail.findViewById(R.id.oneList)).getAdapter().getCount());
    }

    /**
     * Each records page lists ten rows, the newest first; pulling up at the end appends the next page, then says
     * 已加载完; pulling down reloads page 1. An entry application opens with its own visitors, or 暂无数据.
     */
    @Test
    public void recordPagesLoadTenAtATimeAndEntriesOpenTheirOwnVisitors() throws Exception {
        Park.server();
        String name = "u" + System.nanoTime();
        // The register call's D is the new user's id, which the later calls use as
        // UId/uId/ApplyUserId.
        String id = post("User/AddUserRegister", form("Name", name, "Pwd", MD5_123456, "Contacts", "张三", "Phone", "13800001111"));
        post("User/AddBuildingUserInfo", form("UserId", id, "Name", "项目", "Job", "职员", "Building", "企业" + name));
        // The server login reply carries the EnterpriseId that AddVehicleInfo needs.
        String enterprise = JSON.parseObject(post("User/UserLogin", form("Name", name, "Pwd", MD5_123456))).getString("EnterpriseId");
        // Eleven of each record: ten fill the first page and one is left for load-more.
        for (int i = 1; i <= 11; i++) {
            String entry = post("IncidentalMotion/AddIncidentalMotion",
                    form("uId", id, "reason", "事由" + i, "startDT", "2030/01/01", "endDT", "2030/01/02"));
            // Entry 11, the newest, gets no visitors, so its detail shows 暂无数据. Entry 1, the
            // oldest, also gets a driver with plate 浙B12345, so its detail lists two people.
            if (i < 11) {
                post("IncidentalMotion/AddTPOV", "{\"data\":[" + visitor("访客" + i, entry, "")
                        + (i == 1 ? "," + visitor("司机" + i, entry, "浙B12345") : "") + "]}");
            }
            post("MakeCard/AddMakeCard", form("ApplyUserId", id, "Contacts", "联系人" + i, "Phone", "13900000000",
                    "ApplyNum", "1", "MakeAppointmeni", "2030/01/01", "Remarks", ""));
            // Plate 浙A100 + (10 + i) gives 浙A10011 for i = 1 and 浙A10021 for i = 11. CarType 15 +
            // i % 3 gives 17, 16 and 15 for i = 11, 10 and 9.
            post("MakeCard/AddVehicleInfo", form("UId", id, "EnterpriseId", enterprise, "CarNum", "浙A100" + (10 + i),
                    "CarType", String.valueOf(15 + i % 3), "DrivingLicenseNum", "D" + i, "Drivers", "", "Remarks", ""));
        }
        MainActivity main = Park.login(name, "123456");
        Park.click(main.findViewById(R.id.rb_temp));
        TempFragment temp = (TempFragment) main.getSupportFragmentManager().findFragmentByTag(TempFragment.TAG);
        Fragment[] pages = {temp.tempOneFragment, temp.tempTwoFragment, temp.tempThreeFragment};
        String[] tabs = {"制卡记录", "入园记录", "车辆记录"};
        // The first row of each page must be record 11, since every page lists newest first.
        String[] newest = {"联系人：联系人11", "事由：事由11", "浙A10021"};
        for (int i = 0; i < 3; i++) {
            final ListView list = rows(main, tabs[i], pages[i]);
            assertEquals(10, list.getCount());
            assertTrue(Park.texts(list.getChildAt(0)).contains(newest[i]));
            if (i == 2) {
                // vehicles 11, 10 and 9 were sent with the codes 17, 16 and 15
                String[] types = {"车辆类型：工程车辆", "车辆类型：临时车辆", "车辆类型：常驻车辆"};
                for (int row = 0; row < 3; row++) {
                    assertTrue(Park.texts(Park.row(list, row)).contains(types[row]));
                }
            }
            View refresh = pages[i].getView().findViewById(R.id.refresh_view);
            // Scrolls to the last of the ten rows, so the pull up counts as pulling at the end of
            // the list.
            list.setSelection(9);
            Park.idle();
            Park.pull(refresh, false);
            Park.waitUntil(() -> list.getCount() == 11);
            // The toast count is taken before the second pull, so the wait below needs a new
            // toast, not an old one.
            int toasts = ShadowToast.shownToastCount();
            // With all eleven rows shown, a further pull finds nothing more; the list stays at 11
            // and says 已加载完.
            list.setSelection(10);
            Park.idle();
            Park.pull(refresh, false);
            Park.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
            assertEquals(11, list.getCount());
            if (i == 1) {
                // Position 10 is the oldest entry, 事由1, whose visitor and driver give two people.
                Activity oldest = openDetail(main, list, 10);
                assertTrue(Park.texts(oldest.getWindow().getDecorView()).containsAll(
                        Arrays.asList("事由1", "临时人员", "访客1", "临时车辆", "浙B12345", "司机1")));
                assertEquals(2, ((ListView) oldest.findViewById(R.id.oneList)).getCount());
                // Position 0 is entry 11, which has no visitors.
                Activity newestEntry = openDetail(main, list, 0);
                assertTrue(newestEntry.findViewById(R.id.nodata_view).isShown());
            }
            list.setSelection(0);
            Park.idle();
            // Pulling down from the top reloads page 1 alone, so the count drops back from 11 to
            // 10.
            Park.pull(refresh, true);
            Park.waitUntil(() -> list.getCount() == 10);
        }
    }

    /**
     * Each records page takes a reply without a status (加载失败), without a page or without a list (暂无数据),
     * and a load-more reply without a list (已加载完), and stays usable.
     */
    @Test
    public void recordPagesTakeRepliesWithoutAStatusAPageOrAList() throws Exception {
        MainActivity main = Park.login("user", "123456");
        // D is itself a JSON string holding a Data list of one row; noList's D holds no Data at
        // all.
        String row = "{\"S\":\"1\",\"M\":\"\",\"D\":\"{\\\"Data\\\":[{\\\"Id\\\":\\\"1\\\"}]}\"}";
        String noList = "{\"S\":\"1\",\"M\":\"\",\"D\":\"{}\"}";
        try {
            // Set before opening the tab, so each page's first load gets exactly one row and
            // `rows` can return.
            Park.answer(row);
            Park.click(main.findViewById(R.id.rb_temp));
            TempFragment temp = (TempFragment) main.getSupportFragmentManager().findFragmentByTag(TempFragment.TAG);
            Fragment[] pages = {temp.tempOneFragment, temp.tempTwoFragment, temp.tempThreeFragment};
            String[] tabs = {"制卡记录", "入园记录", "车辆记录"};
            for (int i = 0; i < 3; i++) {
                ListView list = rows(main, tabs[i], pages[i]);
                View refresh = pages[i].getView().findViewById(R.id.refresh_view);
                // A load-more reply with no list must say 已加载完 and keep the one row already shown.
                Park.answer(noList);
                assertEquals("已加载完", pullAndWait(refresh, false));
                assertEquals(1, list.getCount());
                // A reply without S makes the page toast 加载失败 followed by M, here 加载失败失败.
                Park.answer("{\"M\":\"失败\"}");
                assertEquals("加载失败失败", pullAndWait(refresh, true));
                // A reply without D and a reply whose D has no Data both leave the page empty with
                // nodata_view shown.
                for (String reply : new String[]{"{\"S\":\"1\",\"M\":\"\"}", noList}) {
                    Park.answer(reply);
                    pullAndWait(refresh, true);
                    assertTrue(tabs[i], pages[i].getView().findViewById(R.id.nodata_view).isShown());
                }
                // Restores the one-row reply before the next tab's first load, which `rows` needs
                // in order to return.
                Park.answer(row);
            }
        } finally {
            // Runs in finally so `Park.online` is called even when an assertion fails.
            Park.online();
        }
    }

    /** An entry application's detail shows 暂无数据 for a reply without a page or without a list. */
    @Test
    public void entryDetailTakesRepliesWithoutAPageOrAList() throws Exception {
        try {
            for (String reply : new String[]{"{\"S\":\"1\",\"M\":\"\"}", "{\"S\":\"1\",\"M\":\"\",\"D\":\"{}\"}"}) {
                Park.answer(reply);
                // Opens the detail directly with an itemId, so it is not tied to any listed row.
                final Activity detail = Park.start(new Intent(RuntimeEnvironment.getApplication(),
                        RecordPersonDetailActivity.class).putExtra("itemId", "1"));
                // An adapter is set even when the reply holds no people; the check that follows
                // then finds nodata_view.
                Park.waitUntil(() -> ((ListView) detail.findViewById(R.id.oneList)).getAdapter() != null);
                assertTrue(reply, detail.findViewById(R.id.nodata_view).isShown());
            }
        } finally {
            Park.online();
        }
    }

    /** 制卡记录 and 车辆记录 load again when the pager, two pages away, has dropped their views and builds them anew. */
    @Test
    public void recordPagesLoadAgainWhenThePagerRebuildsTheirViews() throws Exception {
        MainActivity main = Park.login("user", "123456");
        Park.click(main.findViewById(R.id.rb_temp));
        TempFragment temp = (TempFragment) main.getSupportFragmentManager().findFragmentByTag(TempFragment.TAG);
        Fragment[] pages = {temp.tempOneFragment, temp.tempThreeFragment};
        // Each walk starts at the page under test and moves two tabs away from it.
        String[][] walks = {{"制卡记录", "入园记录", "车辆记录"}, {"车辆记录", "入园记录", "制卡记录"}};
        for (int i = 0; i < 2; i++) {
            final Fragment page = pages[i];
            for (int step = 0; step < 5; step++) {
                // For step 0..4 the index is step < 3 ? step : 4 - step, i.e. 0, 1, 2, 1, 0: out
                // to the far tab and back.
                Park.click(Park.withText(main.findViewById(R.id.tab_temp), walks[i][step < 3 ? step : 4 - step]));
                // Step 0 waits for the first load and step 4 for the load after the view has been
                // rebuilt.
                if (step == 0 || step == 4) {
                    Park.waitUntil(() -> ((ListView) page.getView().findViewById(R.id.newsList)).getAdapter() != null);
                } else if (step == 2) {
                    // Two pages away the pager has destroyed this page's view, so getView returns
                    // null.
                    assertNull(page.getView());
                }
            }
        }
    }

    /** Pulls the page down (refresh) or up (load more), waits until its reply is taken, returns the toast shown then. */
    private static String pullAndWait(View refresh, boolean down) throws Exception {
        // Counted before pulling, so only a toast caused by this pull is returned.
        final int shown = ShadowToast.shownToastCount();
        Park.pull(refresh, down);
        // The reply has been taken once neither the refresh nor the load-more progress text is in
        // the header or footer.
        Park.waitUntil(() -> Park.withText(refresh, "正在刷新...") == null && Park.withText(refresh, "正在加载...") == null);
        // Null when the reply produced no toast.
        return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Calls the stand-in server the way the park's own systems would, and returns D of its reply. */
    private static String post(String path, String body) throws Exception {
        // The host comes from the system property wit.server, and every path sits under /api/.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("wit.server") + "/api/" + path).openConnection();
        c.setDoOutput(true);
        // Writing to the output stream makes the request a POST, and the body is sent as UTF-8.
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole reply as one token. D is
            // returned as a string, whether it is an id or JSON text.
            return JSON.parseObject(in.useDelimiter("\\A").next()).getString("D");
        }
    }

    /**
     * Builds one visitor as JSON by concatenation with no escaping, so the values must contain no
     * quote or backslash. An empty plate means a visitor without a vehicle.
     */
    private static String visitor(String contacts, String entry, String plate) {
        return "{\"contacts\":\"" + contacts + "\",\"imId\":\"" + entry + "\",\"phone\":\"13900000000\",\"plateNumber\":\"" + plate + "\"}";
    }

    /**
     * Takes name, value pairs in turn and URL-encodes only the values. For example, ("a", "x y",
     * "b", "1") gives a=x+y&b=1, and an odd count of arguments throws.
     */
    private static String form(String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return body.toString();
    }
}
