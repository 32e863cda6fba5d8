/*
 * Drives the works applications through the app screens under Robolectric. Each test either logs
 * in a freshly registered user or opens the form directly, then fills it, taps submit and checks
 * one of three things: the toast, the screen's own fields, or the list the application lands in.
 * loginNewUser calls Park.server() and then posts two HTTP requests to the host in the wit.server
 * property before logging in through the UI. The private helpers share no state: each touches only
 * the activity it is handed, and send is the only one that waits on a reply.
 */
package daldania.com.wit.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import daldania.com.wit.MainActivity;
import daldania.com.wit.Park;
import daldania.com.wit.R;

/** Job 4: water, power, network, gas and road-opening works applications; job 5: 工地视频. */
@RunWith(RobolectricTestRunner.class)
public class WorksApplicationTest {

    @Test
    public void eachWorksApplicationIsSentAndListedUnderItsType() throws Exception {
        // A new user means the rows searched for at the end can only come from this run.
        MainActivity main = loginNewUser();
        // Each row pairs a menu title with the id of its cell on the apply-manage screen. The
        // title also feeds the expected texts, e.g. 用水申请 gives the label 用水申请设施情况 and the hint
        // 请输入用水申请设施情况.
        Object[][] works = {{"用水申请", R.id.rel_waterApply}, {"用电申请", R.id.rel_electricApply},
                {"通讯申请", R.id.rel_network_apply}, {"燃气申请", R.id.rel_tempFire_apply},
                {"开路口申请", R.id.rel_openRoad_apply}};
        for (Object[] work : works) {
            String title = (String) work[0];
            // Going back to the home tab matters from the second pass on, because the previous
            // pass left the user tab selected.
            Park.click(main.findViewById(R.id.rb_home));
            Activity notice = Park.menu(main, title);
            assertEquals(title, text(notice, R.id.tv_title));
            Park.click(notice.findViewById(R.id.tv_next));
            // Park.next returns the activity the notice screen started, and that form's title must
            // equal the menu title.
            ToAppFillActivity form = Park.next(notice);
            assertEquals(title, text(form, R.id.tv_title));
            assertEquals(title + "设施情况", text(form, R.id.tv_conditions));
            assertEquals("请输入" + title + "设施情况", ((EditText) form.findViewById(R.id.et_conditions)).getHint().toString());
            // The nanoTime suffix makes the applicant unique, so the wait at the end matches this
            // pass's row and not one from an earlier pass or run.
            String applicant = "申请单位" + System.nanoTime();
            fill(form, applicant, "13712345678", "接水");
            // This is a reference comparison, so it is true only on the water pass.
            if (work == works[0]) {
                // the days are optional and picked the same way for every type: once is enough
                Park.pickDay(form, form.findViewById(R.id.et_start_time), 2);
                Park.pickDay(form, form.findViewById(R.id.et_end_time), 40);
                assertEquals(Park.day(2), text(form, R.id.et_start_time));
                assertEquals(Park.day(40), text(form, R.id.et_end_time));
            }
            send(form);

            Park.click(main.findViewById(R.id.rb_user));
            Park.click(main.findViewById(R.id.rel_applyManage));
            Activity manage = Park.next(main);
            // The cell id comes from the second column of the current row, so each type is checked
            // in its own list.
            Park.click(manage.findViewById((Integer) work[1]));
            final Activity list = Park.next(manage);
            assertEquals(title, text(list, R.id.tv_title));
            // This is a one-element array because the anonymous Callable can only capture
            // effectively final locals, yet it must hand the found row out.
            final TextView[] row = new TextView[1];
            Park.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The condition becomes true once a TextView carrying the applicant's text
                    // sits under dataList, which is the only check made on the list.
                    row[0] = Park.withText(list.findViewById(R.id.dataList), applicant);
                    return row[0] != null;
                }
            });
        }
    }

    @Test
    public void worksFormChecksItsRequiredFieldsAndThePhone() throws Exception {
        // The form is opened directly with title and type extras and no login. No case is sent,
        // since each has a bad field.
        ToAppFillActivity form = open("用电申请", "32");
        // Columns are applicant, project, address, phone, content and the expected toast. Each row
        // leaves exactly one field empty or gives a ten-digit phone, so the toast must name that
        // field.
        String[][] cases = {
                {"", "项目", "园区路1号", "13712345678", "接电", "申请单位不能为空"},
                {"单位", "", "园区路1号", "13712345678", "接电", "建设项目不能为空"},
                {"单位", "项目", "", "13712345678", "接电", "项目地址不能为空"},
                {"单位", "项目", "园区路1号", "", "接电", "联系电话不能为空"},
                {"单位", "项目", "园区路1号", "1371234567", "接电", "联系电话不合法"},
                {"单位", "项目", "园区路1号", "13712345678", "", "申请内容不能为空"}};
        for (String[] c : cases) {
            // Every field is retyped on each pass, so a value blanked by the previous case does
            // not leak into the next.
            type(form, R.id.et_name, c[0]);
            type(form, R.id.et_build_project, c[1]);
            type(form, R.id.et_project_address, c[2]);
            type(form, R.id.et_contact_tel, c[3]);
            type(form, R.id.et_app_content, c[4]);
            Park.click(form.findViewById(R.id.tv_next));
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // None of the six failed submits may close the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void worksFormComesBackWithWhatWasSentForItsTypeOnly() throws Exception {
        // A new user keeps values saved by other tests out of the reopened form.
        loginNewUser();
        ToAppFillActivity form = open("开路口申请", "35");
        String applicant = "申请单位" + System.nanoTime();
        fill(form, applicant, "13812345678", "开路口");
        type(form, R.id.et_remark, "夜间施工");
        send(form);
        // This uses the same title and type as the sent form, so its name, phone and remark must
        // come back filled.
        ToAppFillActivity again = open("开路口申请", "35");
        assertEquals(applicant, text(again, R.id.et_name));
        assertEquals("13812345678", text(again, R.id.et_contact_tel));
        assertEquals("夜间施工", text(again, R.id.et_remark));
        // A different type must open with an empty name, which shows that what was sent is kept
        // per type.
        assertEquals("", text(open("燃气申请", "34"), R.id.et_name));
    }

    @Test
    public void siteVideoShowsItsPageWithItsTitle() throws Exception {
        // Any login works here; only the title and the back button are checked.
        Activity video = Park.menu(Park.login("user", "123456"), "工地视频");
        assertEquals("工地视频", text(video, R.id.tv_title));
        Park.click(video.findViewById(R.id.rel_back));
        assertTrue(video.isFinishing());
    }

    @Test
    public void parkManagementCellsAskForALoginFirst() throws Exception {
        // The app is launched without a login.
        Activity main = Park.launch();
        String[] cells = {"入园申请", "制卡申请", "车辆登记", "用水申请", "用电申请", "通讯申请", "燃气申请", "开路口申请", "工地视频"};
        for (String cell : cells) {
            // The TextView found by withText sits inside the cell, so its parent is what gets
            // clicked.
            Park.click((android.view.View) Park.withText(main.findViewById(R.id.parkManager_rec), cell).getParent());
            Dialog warning = ShadowDialog.getLatestDialog();
            assertNotNull(cell, warning);
            assertEquals("您还未登陆，请先登陆！", text(warning.findViewById(R.id.exittex)));
            // A null result means the tap started no activity at all.
            assertNull(cell, shadowOf(main).getNextStartedActivity());
            // Tapping the dialog's exitdis view must dismiss it before the next cell is tried.
            Park.click(warning.findViewById(R.id.exitdis));
            assertFalse(warning.isShowing());
        }
    }

    /**
     * Logs in as a new user of the seed enterprise, registered with the stand-in server as the register screens
     * do it, so that the applications sent here change no list that other tests read.
     */
    private static MainActivity loginNewUser() throws Exception {
        // This is called before the two posts below.
        Park.server();
        // A nanoTime name cannot clash with an earlier registration.
        String name = "u" + System.nanoTime();
        // The D field of the register reply is read as the new user's id and links the building
        // info below. The later login uses the plain password 123456.
        String id = JSON.parseObject(post("User/AddUserRegister", "Name=" + name
                + "&Pwd=E10ADC3949BA59ABBE56E057F20F883E&Contacts=" + encode("王五") + "&Phone=13700000000")).getString("D");
        // Each value holding Chinese text is URL-encoded because the body is sent as form fields.
        post("User/AddBuildingUserInfo", "UserId=" + id + "&Name=" + encode("三号楼改造") + "&Job=" + encode("工程师")
                + "&Building=" + encode("智汇园区科技有限公司"));
        return Park.login(name, "123456");
    }

    /**
     * Sends form as a UTF-8 request body and returns the whole reply as one string; the host comes
     * from the wit.server system property.
     */
    private static String post(String api, String form) throws Exception {
        URLConnection connection = new URL("http://" + System.getProperty("wit.server") + "/api/" + api).openConnection();
        // setDoOutput makes the HTTP connection send a POST once a body is written.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // body. An empty reply makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    /**
     * Starts the works form with title and type extras, skipping the menu and notice screens.
     */
    private static ToAppFillActivity open(String title, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToAppFillActivity.class);
        return Park.start(intent.putExtra("title", title).putExtra("type", type));
    }

    /**
     * Fills the five fields the validation test checks, plus the contact name. Remark and days are
     * left to the callers.
     */
    private static void fill(Activity form, String applicant, String phone, String content) {
        type(form, R.id.et_name, applicant);
        type(form, R.id.et_build_project, "三号楼改造");
        type(form, R.id.et_project_address, "园区路8号");
        type(form, R.id.et_contact, "王五");
        type(form, R.id.et_contact_tel, phone);
        type(form, R.id.et_app_content, content);
    }

    /** Taps 提交 and waits until the answer has closed the form with its toast. */
    private static void send(final Activity form) throws Exception {
        Park.click(form.findViewById(R.id.tv_next));
        Park.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        // The toast is read only after the form has finished, so it is the one shown with the
        // reply.
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The view is cast to TextView, so this helper also reads EditText values.
     */
    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * Shared by the activity lookup above and by the dialog check, which has no activity.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
