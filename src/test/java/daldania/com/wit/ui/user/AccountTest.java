/*
 * Walks the account screens reached from the login screen through Robolectric: register with 完善信息,
 * log in, the disclaimer, reset password and change password. The helpers chain: `loginScreen`
 * reaches the login screen from the launcher, `register` fills both register screens, and `logIn`
 * returns the main screen it opens. `click` returns its activity so the call can be passed
 * straight to `Park.next` or `waitStarted`. Checks made by the screen itself are asserted right
 * after the click, while server answers are awaited with `waitStarted` or `waitToast`.
 */
package daldania.com.wit.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import daldania.com.wit.MainActivity;
import daldania.com.wit.Park;
import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.ui.news.NoDeclareActivity;

/** The jobs of the login screen and the ones reached from it: register, log in, disclaimer, reset and change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Job 2: 注册 then 完善信息 make an account that logs in with its job, project and company. */
    @Test
    public void registerCompletesAccountAndLeadsBackToLogin() throws Exception {
        // nanoTime gives each run a name the server cannot already have.
        String name = "u" + System.nanoTime();
        Activity perfect = register(name, "secret1", "企业" + name);
        assertTrue(perfect instanceof RigisterPerfectActivity);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Completing 完善信息 starts the login screen.
        Activity login = Park.next(perfect);
        assertTrue(login instanceof LoginActivity);
        logIn(login, name, "secret1");
        // Reads the profile stored by the login, through the login activity's context.
        LoginRoleInformation role = new LoginRoleInformation(login);
        // The stored user id must be the rigisterId that 注册 passed to 完善信息.
        assertEquals(perfect.getIntent().getStringExtra("rigisterId"), role.getUseId());
        assertEquals("项目" + name, role.getObjectName());
        assertEquals("企业" + name, role.getBuilding());
        assertEquals("经理", role.getJob());
        assertEquals("张三", role.getContacts());
    }

    /** Each mistake in 注册 and 完善信息 shows its message and sends nothing; a taken name shows the server's reason. */
    @Test
    public void registerFormsShowEachMistake() throws Exception {
        // Each case gives name, password, confirmation, real name, phone and the expected message.
        // The 5- and 25-character passwords fall just outside the 6 to 24 range.
        Activity register = Park.next(click(loginScreen(), R.id.tv_rig));
        String[][] cases = {
                {"", "secret1", "secret1", "张三", "13912345678", "用户名不能为空!"},
                {"n", "12345", "12345", "张三", "13912345678", "密码不能为空且长度在6到24位之间!"},
                {"n", "1234567890123456789012345", "1234567890123456789012345", "张三", "13912345678", "密码不能为空且长度在6到24位之间!"},
                {"n", "secret1", "", "张三", "13912345678", "确认密码不能为空!"},
                {"n", "secret1", "secret2", "张三", "13912345678", "两次密码输入不一致!"},
                {"n", "secret1", "secret1", "", "13912345678", "真实姓名不能为空!"},
                {"n", "secret1", "secret1", "张三", "", "手机号码不能为空!"},
                {"n", "secret1", "secret1", "张三", "12912345678", "手机号码不合法"},
        };
        for (String[] c : cases) {
            set(register, R.id.et_name, c[0], R.id.et_pwd, c[1], R.id.et_comfirm, c[2], R.id.et_name_true, c[3], R.id.et_phone, c[4]);
            click(register, R.id.tv_next);
            // These checks produce their toast at once, with no server call, so no wait is needed.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // the longest password allowed, for a name the server has already
        set(register, R.id.et_name, "user", R.id.et_pwd, "123456789012345678901234", R.id.et_comfirm, "123456789012345678901234",
                R.id.et_name_true, "张三", R.id.et_phone, "13912345678");
        click(register, R.id.tv_next);
        // A taken name is only known after the server replies, so this waits for the toast.
        waitToast("用户名已存在");
        assertNull(shadowOf(register).getNextStartedActivity());

        String name = "u" + System.nanoTime();
        set(register, R.id.et_name, name, R.id.et_pwd, "secret1", R.id.et_comfirm, "secret1");
        Activity perfect = Park.next(waitStarted(click(register, R.id.tv_next)));
        // Each case gives job, project, company and the expected message.
        String[][] more = {{"", "项目", "企业", "职务不能为空!"}, {"经理", "", "企业", "项目名称不能为空!"}, {"经理", "项目", "", "企业名称不能为空!"}};
        for (String[] c : more) {
            set(perfect, R.id.et_name, c[0], R.id.et_entry_name, c[1], R.id.et_company_name, c[2]);
            click(perfect, R.id.tv_complete);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case may have moved on to the login screen.
        assertNull(shadowOf(perfect).getNextStartedActivity());
    }

    /** Job 3: a right name and password with the tick store the profile and open MainActivity logged in. */
    @Test
    public void loginStoresProfileAndOpensMainLoggedIn() throws Exception {
        MainActivity main = Park.login("user", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        LoginRoleInformation role = new LoginRoleInformation(main);
        assertTrue(role.getIsLogin());
        // The expected id, right and company are the ones the server holds for the account user.
        assertEquals("2", role.getUseId());
        assertEquals("1", role.getRightId());
        assertEquals("智汇园区科技有限公司", role.getBuilding());
        Park.click(main.findViewById(R.id.rb_temp));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_temp)).isChecked());
    }

    /** An empty name, a short or long password and no tick stop at their messages; a wrong password shows 登录失败 with the reason. */
    @Test
    public void loginShowsEachMistake() throws Exception {
        Activity login = loginScreen();
        String[][] cases = {
                {"", "123456", "用户名不能为空!"},
                {"user", "12345", "密码不能为空且长度在6到24位之间!"},
                {"user", "1234567890123456789012345", "密码不能为空且长度在6到24位之间!"},
        };
        ((CheckBox) login.findViewById(R.id.ck_no)).setChecked(true);
        for (String[] c : cases) {
            set(login, R.id.et_name, c[0], R.id.et_pwd, c[1]);
            click(login, R.id.tv_login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) login.findViewById(R.id.ck_no)).setChecked(false);
        set(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        assertEquals("请勾选免责声明!", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.ck_no)).setChecked(true);
        set(login, R.id.et_pwd, "654321");
        click(login, R.id.tv_login);
        // The server's reason is shown after 登录失败.
        waitToast("登录失败密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login must not leave the profile marked as logged in.
        assertFalse(new LoginRoleInformation(login).getIsLogin());
    }

    /** Job 4: 免责声明 opens NoDeclareActivity with its title and text. */
    @Test
    public void disclaimerOpensFromLogin() throws Exception {
        Activity declare = Park.next(click(loginScreen(), R.id.tv_declare));
        assertTrue(declare instanceof NoDeclareActivity);
        assertEquals("免责声明", ((TextView) declare.findViewById(R.id.tv_title)).getText().toString());
        // The disclaimer's text is read from the data last loaded into the WebView.
        String shown = shadowOf((WebView) declare.findViewById(R.id.webView_news)).getLastLoadData().data;
        assertTrue(shown.contains("网站免责声明"));
    }

    /** Job 5: 忘记密码 with name and company sets a new password that logs in. */
    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        String name = "u" + System.nanoTime();
        // `register` returns 完善信息 after it has started the login screen, so `Park.next` gives that
        // login screen.
        Activity login = Park.next(register(name, "secret1", "企业" + name));
        Activity forget = Park.next(click(login, R.id.tv_forget));
        set(forget, R.id.et_name, name, R.id.et_company_name, "企业" + name, R.id.et_pwd, "newpass", R.id.et_comfirm, "newpass");
        Activity again = Park.next(waitStarted(click(forget, R.id.tv_comeback)));
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again instanceof LoginActivity);
        logIn(again, name, "newpass");
    }

    /** 忘记密码 checks company, confirmation, password, their match and name in turn; a wrong company shows the server's reason. */
    @Test
    public void forgottenPasswordShowsEachMistake() throws Exception {
        Activity forget = Park.next(click(loginScreen(), R.id.tv_forget));
        // The order of the cases follows the order of the checks. Each case is valid in every
        // field checked before its own, so it stops at its own message.
        String[][] cases = {
                {"user", "", "123456", "123456", "承建单位不能为空!"},
                {"user", "智汇", "123456", "", "确认密码不能为空!"},
                {"user", "智汇", "", "123456", "密码不能为空!"},
                {"user", "智汇", "123456", "654321", "两次密码输入不一致!"},
                {"", "智汇", "123456", "123456", "用户名不能为空!"},
        };
        for (String[] c : cases) {
            set(forget, R.id.et_name, c[0], R.id.et_company_name, c[1], R.id.et_pwd, c[2], R.id.et_comfirm, c[3]);
            click(forget, R.id.tv_comeback);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        set(forget, R.id.et_name, "user");
        click(forget, R.id.tv_comeback);
        waitToast("重置密码失败企业名称与用户不符");
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    /** Job 7: 修改密码 from the profile; afterwards the new password logs in and the old one does not. */
    @Test
    public void changedPasswordLogsInAndOldOneNoLonger() throws Exception {
        String name = "u" + System.nanoTime();
        MainActivity main = logIn(Park.next(register(name, "secret1", "企业" + name)), name, "secret1");
        Park.click(main.findViewById(R.id.rb_user));
        Activity update = Park.next(click(main, R.id.rel_updatePwd));
        set(update, R.id.et_before, "secret1", R.id.et_new, "secret2", R.id.et_confirm, "secret2");
        click(update, R.id.tv_update);
        waitToast("修改成功");
        assertTrue(update.isFinishing());

        // Leaving the account goes through a confirm dialog, and confirming opens the login
        // screen.
        Park.click(main.findViewById(R.id.tv_exit));
        Park.click(ShadowDialog.getLatestDialog().findViewById(R.id.exitsure));
        Activity login = Park.next(main);
        set(login, R.id.et_name, name, R.id.et_pwd, "secret1");
        ((CheckBox) login.findViewById(R.id.ck_no)).setChecked(true);
        click(login, R.id.tv_login);
        // The old password must now be refused by the server.
        waitToast("登录失败密码错误");
        logIn(login, name, "secret2");
    }

    /** A confirmation unlike the new password, or a wrong old password, in 修改密码 shows its message and keeps the screen. */
    @Test
    public void changePasswordWithWrongOldOneFails() throws Exception {
        MainActivity main = Park.login("user", "123456");
        Park.click(main.findViewById(R.id.rb_user));
        Activity update = Park.next(click(main, R.id.rel_updatePwd));
        set(update, R.id.et_before, "wrong1", R.id.et_new, "secret2", R.id.et_confirm, "secret3");
        click(update, R.id.tv_update);
        // The mismatch is caught by the screen before any server call.
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        set(update, R.id.et_before, "wrong1", R.id.et_new, "secret2", R.id.et_confirm, "secret2");
        click(update, R.id.tv_update);
        // A wrong old password is only caught by the server, so the screen waits for its reply and
        // stays open.
        waitToast("修改失败原密码错误");
        assertFalse(update.isFinishing());
    }

    /** From the launcher: 我的, the login warning, its confirm button: the login screen. */
    static Activity loginScreen() throws Exception {
        // 我的 without a login shows a warning dialog, whose exitsure button opens the login screen.
        Activity main = Park.launch();
        Park.click(main.findViewById(R.id.rb_user));
        Park.click(ShadowDialog.getLatestDialog().findViewById(R.id.exitsure));
        return Park.next(main);
    }

    /** Registers through 注册 and 完善信息; returns 完善信息 once it has started the login screen. */
    static Activity register(String name, String pwd, String company) throws Exception {
        Activity register = Park.next(click(loginScreen(), R.id.tv_rig));
        set(register, R.id.et_name, name, R.id.et_pwd, pwd, R.id.et_comfirm, pwd, R.id.et_name_true, "张三", R.id.et_phone, "13912345678");
        Activity perfect = Park.next(waitStarted(click(register, R.id.tv_next)));
        // Reaching 完善信息 shows 请完善信息.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        set(perfect, R.id.et_name, "经理", R.id.et_entry_name, "项目" + name, R.id.et_company_name, company);
        return waitStarted(click(perfect, R.id.tv_complete));
    }

    /** Logs in on the login screen and returns the MainActivity it opens. */
    static MainActivity logIn(Activity login, String name, String pwd) throws Exception {
        set(login, R.id.et_name, name, R.id.et_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.ck_no)).setChecked(true);
        return Park.next(waitStarted(click(login, R.id.tv_login)));
    }

    static Activity click(Activity activity, int id) {
        Park.click(activity.findViewById(id));
        return activity;
    }

    /** Types into the fields given as id, text pairs. */
    static void set(Activity activity, Object... idsAndTexts) {
        // Arguments alternate an Integer view id and a String text; any other types throw
        // ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Peeks rather than takes the next started intent, so a following `Park.next` can still find
     * it.
     */
    static Activity waitStarted(final Activity activity) throws Exception {
        Park.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return activity;
    }

    /**
     * Compares with the latest toast only, so an identical toast shown earlier would end the wait
     * at once.
     */
    static void waitToast(final String text) throws Exception {
        Park.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
