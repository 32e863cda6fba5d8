package daldania.com.wit;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import daldania.com.wit.ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherPassesWelcomeAndShowsHomeTab() throws Exception {
        Activity screen = Park.launch();
        assertTrue(screen instanceof MainActivity);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_home)).isChecked());
        assertTrue(((MainActivity) screen).getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isVisible());
    }
}
