/*
 * Hosts four tab fragments (home, temp, news, user) under a bottom RadioGroup and shows one at a
 * time. Checking a radio button calls changeFragment, which adds the chosen fragment on first use,
 * hides the current one and shows the new one. currentTagIndex records which fragment is showing.
 * The temp and user tabs require a login; when the user is not logged in, the previous button is
 * re-checked instead. The back key exits only when pressed twice within two seconds.
 */
package daldania.com.wit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.ui.home.HomeFragment;
import daldania.com.wit.ui.news.NewsFragment;
import daldania.com.wit.ui.temp.TempFragment;
import daldania.com.wit.ui.user.UserFragment;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.ViewUtil;

public class MainActivity extends MyBaseActivity {
    HomeFragment homeFrag;//首页
    TempFragment tempFrag;
    NewsFragment newsFrag;//消息
    UserFragment userFrag;//个人中心
    /**
     * frags and tags are parallel lists: index 0 home, 1 temp, 2 news, 3 user; changeFragment and
     * the radio listener rely on this order.
     */
    List<Fragment>frags;//fragment集合
    List<String>tags;//tag集合

    FragmentTransaction transaction;
    FragmentManager manager;
    RadioGroup radioMenu;
    RadioButton lastRadioButton;
    /**
     * Starts at 3 (user), so the first switch to tab 0 differs from it and goes through the
     * hide/show step.
     */
    private int currentTagIndex = 3;
    private int index = 0;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        initView();
        handler.sendEmptyMessage(0);

    }

    public void initView(){
        homeFrag = new HomeFragment();
        tempFrag = new TempFragment();
        newsFrag = new NewsFragment();
        userFrag = new UserFragment();
        userFrag.initCallM(this);
        frags  = new ArrayList<>();
        frags.add(homeFrag);
        frags.add(tempFrag);
        frags.add(newsFrag);
        frags.add(userFrag);
        tags = new ArrayList<>();
        tags.add(HomeFragment.TAG);
        tags.add(TempFragment.TAG);
        tags.add(NewsFragment.TAG);
        tags.add(UserFragment.TAG);
        radioMenu = (RadioGroup)findViewById(R.id.rb_menu);
        radioMenu.setOnCheckedChangeListener(radioListener);
        // Must run after the listener is registered: checking the first button fires
        // onCheckedChanged, which calls changeFragment(0) and puts the home fragment on screen.
        initCheckO();
    }

    /**
     * 切换fragment
     * @param position
     */
    private void changeFragment(int position){
        MyLogUtil.i("999","changeFragment:"+position);
        // Trace: with currentTagIndex 0 and position 2, the news fragment is added if it is not
        // yet added, home is hidden, news is shown, and currentTagIndex becomes 2.
        index = position;
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The isAdded check keeps a fragment from being added twice under its tag when its tab is
        // revisited.
        if (!frags.get(index).isAdded()) {
            transaction.add(R.id.rel_frag, frags.get(index),tags.get(index));
            MyLogUtil.i("999","frags.get(index).getTag():"+frags.get(index).getTag());
        }
        // Reselecting the showing tab skips hide/show and commits a transaction that at most adds
        // the fragment.
        if (currentTagIndex != index) {
            transaction.hide(frags.get(currentTagIndex));
            transaction.show(frags.get(index));
        }
        transaction.commit();
        // Updated right after commit, even though the transaction itself runs later, so the next
        // call hides the fragment just requested.
        currentTagIndex = index;
    }
    RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Built on every change so the login state is read fresh each time.
            LoginRoleInformation role = new LoginRoleInformation(MainActivity.this);
            RadioButton rb= (RadioButton) group.findViewById(checkedId);
            // Acts only on the button that became checked.
            if (rb.isChecked()) {
                switch (checkedId) {
                    case R.id.rb_home:
                        changeFragment(0);
                        break;
                    case R.id.rb_temp:

                        // Without a login, re-checking lastRadioButton fires this listener again
                        // for that button, which re-selects its tab; return skips updating
                        // lastRadioButton.
                        if (!role.getIsLogin()){
                            ViewUtil.loginWarning(MainActivity.this);
                            lastRadioButton.setChecked(true);
                            return;
                        }
                        changeFragment(1);
                        break;
                    case R.id.rb_news:
                        changeFragment(2);
                        break;
                    case R.id.rb_user:
                        if (!role.getIsLogin()){
                            ViewUtil.loginWarning(MainActivity.this);
                            lastRadioButton.setChecked(true);
                            return;
                        }
                        changeFragment(3);
                        break;
                }
                // Records the button of the last successful switch, which is the fallback when a
                // login check fails.
                lastRadioButton = rb;
            }
        }
    };
    public void initCheckO() {
        // The first child of the group is taken to be the home button.
        lastRadioButton = (RadioButton) radioMenu.getChildAt(0);
        lastRadioButton.setChecked(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the activity is never finished by the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show the toast.
     */
    long exitTime = 0;

    public void exit() {
        // Example: a press at t shows the toast and stores t; a press at t+1500 ms is within 2000
        // ms and exits; a press at t+2500 ms shows the toast again and resets the timer.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Ends the whole process rather than just finishing this activity.
            System.exit(0);
        }
    }
}
