package daldania.com.wit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import daldania.com.wit.ui.home.HomeFragment;
import daldania.com.wit.ui.news.NewsFragment;
import daldania.com.wit.ui.user.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Job 1: home and news open without login, records and user ask for it, Back twice leaves. */
    @Test
    public void tabsAskForLoginAndBackTwiceLeaves() throws Exception {
        MainActivity main = (MainActivity) Park.launch();
        Park.click(main.findViewById(R.id.rb_news));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(NewsFragment.TAG).isVisible());
        for (int tab : new int[]{R.id.rb_temp, R.id.rb_user}) {
            Park.click(main.findViewById(tab));
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(warning.isShowing());
            assertEquals("您还未登陆，请先登陆！", ((TextView) warning.findViewById(R.id.exittex)).getText().toString());
            assertTrue(((RadioButton) main.findViewById(R.id.rb_news)).isChecked());
            assertFalse(((RadioButton) main.findViewById(tab)).isChecked());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(NewsFragment.TAG).isVisible());
            Park.click(warning.findViewById(R.id.exitsure));
            assertFalse(warning.isShowing());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Park.click(main.findViewById(R.id.rb_home));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isVisible());

        assertFalse(backLeaves(main));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(backLeaves(main));
    }

    /** A second Back more than two seconds after the first only warns again. */
    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() throws Exception {
        MainActivity main = (MainActivity) Park.launch();
        assertFalse(backLeaves(main));
        Thread.sleep(2100);
        assertFalse(backLeaves(main));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(backLeaves(main));
    }

    /**
     * Presses Back; true when the app asked to end the process (System.exit(0)), which a
     * SecurityManager turns into an exception here so the test's JVM lives on.
     */
    private static boolean backLeaves(Activity activity) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(activity);
            return false;
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Park.idle();
    }
}
