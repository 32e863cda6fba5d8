/*
 * Exercises the card application screen and its three fragments, reached through tabs: online
 * appointment, phone appointment and vehicle registration. The send tests log in, fill a
 * fragment's fields, tap its tv_add view and wait for the screen to finish, then read the stored
 * record with Park.ask. Validation and failure tests start the screen directly and read the latest
 * toast. The fragments and the car type popup are reached through fields of the activity and the
 * fragment. The test that sets a reply with Park.answer undoes it with Park.online in a finally
 * block.
 */
package daldania.com.wit.ui.temp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import daldania.com.wit.Park;
import daldania.com.wit.R;

/** Job 3: the three tabs of 制卡申请 (online appointment, phone appointment, vehicle registration). */
@RunWith(RobolectricTestRunner.class)
public class CardApplicationTest {

    @Test
    public void onlineAppointmentSendsTheCardApplication() throws Exception {
        CardToParkActivity hub = Park.menu(Park.login("user", "123456"), "制卡申请");
        View page = hub.cardTwoFragment.getView();
        // The nanoTime suffix gives a contact no other run has used, so the search below finds
        // only this record.
        String contact = "王五" + System.nanoTime();
        type(page, R.id.et_name, contact);
        type(page, R.id.et_phone, "13712345678");
        type(page, R.id.et_count, "3");
        type(page, R.id.et_remark, "新员工");
        // The day is picked 30 days ahead through the calendar, and the stored MakeAppointmeni
        // must equal Park.day(30).
        Park.pickDay(hub, page.findViewById(R.id.et_time), 30);
        send(hub, page, "申请成功");
        // The contact is URL-encoded because it is a query parameter holding Chinese text.
        String sent = Park.ask("/api/MakeCard/GetMakeCardList?id=2&search=" + URLEncoder.encode(contact, "UTF-8"));
        // The record must hold every typed value in this field order, with ApplyUser set to the
        // logged-in user.
        assertTrue(sent, sent.contains("\"ApplyNum\":\"3\",\"ApplyUser\":\"user\",\"Contacts\":\"" + contact
                + "\",\"MakeAppointmeni\":\"" + Park.day(30) + "\",\"Phone\":\"13712345678\",\"Remarks\":\"新员工\""));
    }

    @Test
    public void phoneAppointmentCallsTheNumberItNamesOnceAllowed() throws Exception {
        CardToParkActivity hub = Park.menu(Park.login("user", "123456"), "制卡申请");
        // The phone tab is selected before its fragment's text is tapped.
        Park.click(Park.withText(hub.findViewById(R.id.tabs), "电话预约"));
        Park.click(hub.cardThreeFragment.getView().findViewById(R.id.tv_phone_content));
        // The first tap must ask for CALL_PHONE and nothing else.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Robolectric does not answer permission requests by itself, so the grant is recorded and
        // the result is delivered by hand with the request's own code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The call intent must dial the number the fragment shows.
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-55501234", call.getDataString());
        // With the permission now held, a second tap must start the same call.
        Park.click(hub.cardThreeFragment.getView().findViewById(R.id.tv_phone_content));
        assertEquals("tel:021-55501234", shadowOf(hub).getNextStartedActivity().getDataString());
    }

    @Test
    public void vehicleRegistrationSendsThePlateAndTheChosenType() throws Exception {
        CardToParkActivity hub = Park.menu(Park.login("user", "123456"), "制卡申请");
        Park.click(Park.withText(hub.findViewById(R.id.tabs), "车辆登记"));
        View page = hub.cardOneFragment.getView();
        // nanoTime % 100000 keeps at most five digits, e.g. 123456789 gives 56789, so each run
        // registers a new plate.
        String plate = "沪C" + System.nanoTime() % 100000;
        type(page, R.id.et_car_number, plate);
        type(page, R.id.et_driveNumber, "310000123456");
        type(page, R.id.et_remark, "货车");
        // Opens the car type popup through its surrounding cell.
        Park.click(page.findViewById(R.id.rel_carType));
        assertTrue(hub.cardOneFragment.carTypeWindow.isShowing());
        // Picking tv_three must close the popup, and the record must then carry 工程车辆.
        Park.click(hub.cardOneFragment.carTypeWindow.getContentView().findViewById(R.id.tv_three));
        assertFalse(hub.cardOneFragment.carTypeWindow.isShowing());
        send(hub, page, "车辆登记成功成功");
        String sent = Park.ask("/api/MakeCard/GetVehicleInfoList?id=1&search=" + URLEncoder.encode(plate, "UTF-8"));
        assertTrue(sent, sent.contains("\"CarNum\":\"" + plate + "\",\"CarType\":\"工程车辆\",\"DrivingLicenseNum\":\"310000123456\""));
    }

    @Test
    public void eachCarTypeOptionShowsItsNameAndSendsItsOwnCode() throws Exception {
        // The screen is started directly without a login, and only local fields are checked.
        CardToParkActivity hub = Park.start(new Intent(RuntimeEnvironment.getApplication(), CardToParkActivity.class));
        Park.click(Park.withText(hub.findViewById(R.id.tabs), "车辆登记"));
        CardOneFragment page = hub.cardOneFragment;
        // Before any pick, the field shows the resident type and carType holds 15.
        assertEquals("常驻车辆", page.et_carType.getText().toString());
        assertEquals("15", page.carType);
        // Each row gives the shown name and the code it must set. The last row switches back to
        // the default, so a later pick must overwrite an earlier one.
        String[][] options = {{"临时车辆", "16"}, {"工程车辆", "17"}, {"常驻车辆", "15"}};
        for (String[] option : options) {
            // Here the field itself is tapped to open the popup, not the rel_carType cell used
            // above.
            Park.tap(page.getView(), page.et_carType);
            assertTrue(page.carTypeWindow.isShowing());
            Park.click(Park.withText(page.carTypeWindow.getContentView(), option[0]));
            assertEquals(option[0], page.et_carType.getText().toString());
            // The option name is the assertion message, so a failure names the option.
            assertEquals(option[0], option[1], page.carType);
        }
    }

    @Test
    public void cardFormsCheckTheirFields() throws Exception {
        CardToParkActivity hub = Park.start(new Intent(RuntimeEnvironment.getApplication(), CardToParkActivity.class));
        // Columns are contact, phone, count, day and the expected toast. Each row has exactly one
        // bad value; the third has a ten-digit phone.
        String[][] online = {
                {"", "13712345678", "2", "2030/01/01", "联系人不能为空!"},
                {"王五", "", "2", "2030/01/01", "联系电话不能为空!"},
                {"王五", "1371234567", "2", "2030/01/01", "联系电话不合法"},
                {"王五", "13712345678", "", "2030/01/01", "制卡人数不能为空!"},
                {"王五", "13712345678", "2", "", "预约时间不能为空!"}};
        View page = hub.cardTwoFragment.getView();
        for (String[] c : online) {
            type(page, R.id.et_name, c[0]);
            type(page, R.id.et_phone, c[1]);
            type(page, R.id.et_count, c[2]);
            // The day is typed straight into the field here, skipping the calendar.
            type(page, R.id.et_time, c[3]);
            Park.click(page.findViewById(R.id.tv_add));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        Park.click(Park.withText(hub.findViewById(R.id.tabs), "车辆登记"));
        // The vehicle page checks only plate and licence number.
        String[][] vehicle = {{"", "310000123456", "车牌号不能为空!"}, {"沪C12345", "", "行驶证号不能为空!"}};
        page = hub.cardOneFragment.getView();
        for (String[] c : vehicle) {
            type(page, R.id.et_car_number, c[0]);
            type(page, R.id.et_driveNumber, c[1]);
            Park.click(page.findViewById(R.id.tv_add));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the failed submits may close the screen.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void onlineAppointmentTakesThePickedDayAfterTheScreenIsRecreated() throws Exception {
        Park.server();
        // setup() drives the activity to resumed, and recreate() then destroys and rebuilds it as
        // on a configuration change.
        ActivityController<CardToParkActivity> screen = Robolectric.buildActivity(CardToParkActivity.class).setup();
        screen.recreate();
        CardToParkActivity hub = screen.get();
        // The result goes to the instance returned after recreate, and its et_time must show the
        // time extra.
        hub.onActivityResult(1005, Activity.RESULT_OK, new Intent().putExtra("time", "2030/01/01"));
        assertEquals("2030/01/01", ((EditText) hub.findViewById(R.id.et_time)).getText().toString());
    }

    @Test
    public void cardFormsShowTheFailureOfAReplyWithoutAStatus() throws Exception {
        CardToParkActivity hub = Park.start(new Intent(RuntimeEnvironment.getApplication(), CardToParkActivity.class));
        try {
            // This reply has only an M field and no S status.
            Park.answer("{\"M\":\"失败\"}");
            View page = hub.cardTwoFragment.getView();
            type(page, R.id.et_name, "王五");
            type(page, R.id.et_phone, "13712345678");
            type(page, R.id.et_count, "3");
            type(page, R.id.et_time, "2030/01/01");
            // The online page's expected toast ends with the reply's M text.
            fail(hub, page, "申请失败失败");
            Park.click(Park.withText(hub.findViewById(R.id.tabs), "车辆登记"));
            page = hub.cardOneFragment.getView();
            type(page, R.id.et_car_number, "沪C12345");
            type(page, R.id.et_driveNumber, "310000123456");
            // The vehicle page's expected toast is the M text alone.
            fail(hub, page, "失败");
        } finally {
            Park.online();
        }
    }

    /** Taps the page's 提交 and waits for the toast of the answer, which leaves the screen open. */
    private static void fail(CardToParkActivity hub, View page, String toast) throws Exception {
        // Counting toasts before the tap lets the wait tell a new toast from an older one with the
        // same text. isFinishing cannot be waited on here because the screen stays open.
        final int shown = ShadowToast.shownToastCount();
        Park.click(page.findViewById(R.id.tv_add));
        Park.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(hub.isFinishing());
    }

    /** Taps the page's 提交 and waits until the answer has closed the screen with its toast. */
    private static void send(final CardToParkActivity hub, View page, String toast) throws Exception {
        Park.click(page.findViewById(R.id.tv_add));
        Park.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hub.isFinishing();
            }
        });
        // The toast is read only after the finish, so it is the one shown with the reply.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
