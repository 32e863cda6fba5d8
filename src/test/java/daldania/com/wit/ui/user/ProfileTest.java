package daldania.com.wit.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import daldania.com.wit.MainActivity;
import daldania.com.wit.Park;
import daldania.com.wit.R;

/** The jobs of the 我的 tab: profile, log out, contact and emergency call, language, version. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Job 6: 我的 shows the user's name, project, company and job. */
    @Test
    public void profileShowsNameProjectCompanyAndJob() throws Exception {
        MainActivity main = profile("manager");
        assertEquals("manager", text(main, R.id.tv_username));
        assertEquals("园区一期工程", text(main, R.id.tv_projectname));
        assertEquals("智汇园区科技有限公司", text(main, R.id.tv_company_name));
        assertEquals("行政经理", text(main, R.id.tv_jobname));
    }

    /** Job 8: 退出登录 with its confirm dialog; afterwards records and user ask for login again. */
    @Test
    public void logoutMakesRecordsAndUserAskForLoginAgain() throws Exception {
        MainActivity main = profile("user");
        Park.click(main.findViewById(R.id.tv_exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号?", ((TextView) dialog.findViewById(R.id.exittex)).getText().toString());
        Park.click(dialog.findViewById(R.id.exitsure));
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = (MainActivity) Park.launch();
        for (int tab : new int[]{R.id.rb_temp, R.id.rb_user}) {
            Park.click(again.findViewById(tab));
            assertEquals("您还未登陆，请先登陆！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exittex)).getText().toString());
            assertTrue(((RadioButton) again.findViewById(R.id.rb_home)).isChecked());
        }
    }

    /** Cancelling the logout dialog keeps the user logged in on 我的. */
    @Test
    public void logoutCancelledStaysLoggedIn() throws Exception {
        MainActivity main = profile("user");
        Park.click(main.findViewById(R.id.tv_exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Park.click(dialog.findViewById(R.id.exitdis));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_user)).isChecked());
    }

    /** Job 9: 联系我们 (after the call permission is granted) and 紧急呼叫中心 call the number the screen names. */
    @Test
    public void contactUsAndCallCenterCallTheNumberShown() throws Exception {
        MainActivity main = profile("user");
        Activity contact = Park.next(AccountTest.click(main, R.id.rel_contactUs));
        assertEquals("联系我们", text(contact, R.id.tv_title));
        String number = Park.texts(contact.findViewById(R.id.lin_phone)).get(1);
        askForCall(contact);
        grantCall(contact);
        assertCall(contact, number);
        Park.click(contact.findViewById(R.id.lin_phone));
        assertCall(contact, number);

        Activity center = Park.next(AccountTest.click(main, R.id.rel_phoneCenter));
        assertEquals("紧急呼叫中心", text(center, R.id.tv_title));
        Park.click(center.findViewById(R.id.lin_phone));
        assertCall(center, Park.texts(center.findViewById(R.id.lin_phone)).get(1));
    }

    /** A refused call permission (or an interrupted request) makes no call. */
    @Test
    public void contactUsWithoutPermissionMakesNoCall() throws Exception {
        Activity contact = Park.next(AccountTest.click(profile("user"), R.id.rel_contactUs));
        askForCall(contact);
        contact.onRequestPermissionsResult(111, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        contact.onRequestPermissionsResult(111, new String[0], new int[0]);
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    /** 紧急呼叫中心 without the call permission asks for it and calls once it is granted. */
    @Test
    public void callCenterAsksForCallPermission() throws Exception {
        Activity center = Park.next(AccountTest.click(profile("user"), R.id.rel_phoneCenter));
        askForCall(center);
        grantCall(center);
        assertCall(center, Park.texts(center.findViewById(R.id.lin_phone)).get(1));
    }

    /** Job 10: picking 英文 and 保存 switches the app's locale and reopens MainActivity. */
    @Test
    public void languagePickSwitchesLocaleAndReopensMain() throws Exception {
        Activity language = Park.next(AccountTest.click(profile("user"), R.id.rel_language));
        RecyclerView list = (RecyclerView) language.findViewById(R.id.languageList);
        Park.click(list.getChildAt(1));
        // rows come back through recycling, as when scrolled out and in: only the 英文 row shows checked
        list.setAdapter(list.getAdapter());
        Park.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(Park.texts(row).contains("英文"), ((RadioButton) row.findViewById(R.id.rb_language)).isChecked());
        }
        Park.click(language.findViewById(R.id.rel_practice));
        Activity main = Park.next(language);
        assertTrue(main instanceof MainActivity);
        assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().locale);
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
    }

    /** Saving with no pick asks for one; picking another row unchecks the first and the last pick counts. */
    @Test
    public void languageNeedsOnePick() throws Exception {
        Activity language = Park.next(AccountTest.click(profile("user"), R.id.rel_language));
        Park.click(language.findViewById(R.id.rel_practice));
        assertEquals("请选择语言", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(language).getNextStartedActivity());
        RecyclerView list = (RecyclerView) language.findViewById(R.id.languageList);
        Park.click(list.getChildAt(1));
        Park.click(list.getChildAt(0).findViewById(R.id.rb_language));
        assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.rb_language)).isChecked());
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.rb_language)).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Park.click(language.findViewById(R.id.rel_practice));
        assertEquals(Locale.CHINESE, Park.next(language).getResources().getConfiguration().locale);
    }

    /** Job 11: 版本检测 shows the app's version name. */
    @Test
    public void versionShowsVersionName() throws Exception {
        Activity version = Park.next(AccountTest.click(profile("user"), R.id.rel_version));
        assertEquals("版本检测", text(version, R.id.tv_title));
        assertEquals("当前版本：V 1.0", text(version, R.id.tv_versionInfo));
    }

    /** Logs a seed account in (password 123456) and opens 我的. */
    private static MainActivity profile(String name) throws Exception {
        MainActivity main = Park.login(name, "123456");
        Park.click(main.findViewById(R.id.rb_user));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_user)).isChecked());
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the screen's phone row without the call permission: the screen asks for it (the dialog is let go). */
    private static void askForCall(Activity screen) {
        Park.click(screen.findViewById(R.id.lin_phone));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen).getNextStartedActivity();
    }

    /** The user allows the call in the permission dialog the screen asked with. */
    private static void grantCall(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(111, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void assertCall(Activity from, String number) {
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }
}
