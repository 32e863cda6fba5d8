/*
 * Shows a vertical list of two language labels and, when the title-bar action is pressed, switches
 * the app's resource locale to the chosen one and opens MainActivity. onCreate sets up the layout
 * and title bar, then initView caches the Resources, display metrics and configuration in fields
 * that the click handler later changes and writes back. The adapter holds the selection, and a
 * negative index means nothing has been chosen yet.
 */
package daldania.com.wit.ui.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import daldania.com.wit.MainActivity;
import daldania.com.wit.R;
import daldania.com.wit.adapter.SetLanguageDataAdapter;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.NoDoubleClickListener;
import daldania.com.wit.view.DividerGridItemDecoration;
import daldania.com.wit.view.SpaceItemDecoration;

public class SetLanguageActivity extends MyBaseActivity {
    RecyclerView languageList;
    DisplayMetrics dm;
    /**
     * Set in initView and reused by the save handler, so initView must run before the action can
     * fire.
     */
    Resources resources;
    Configuration config;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language);
        initTitle("语言");
        // The action created here gets its handler later, in initView, through
        // initPracticeListener.
        initPractice("保存");
        initView();

    }

    public void initView(){

        resources = getResources();
        dm = resources.getDisplayMetrics();
        config = resources.getConfiguration();
        languageList = (RecyclerView) findViewById(R.id.languageList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        languageList.setLayoutManager(linearLayoutManager);
        // Two decorations stack on the list: a spacing of 2 from SpaceItemDecoration and then the
        // divider added below.
        languageList.addItemDecoration(new SpaceItemDecoration(2));
        languageList.setItemAnimator(new DefaultItemAnimator());
        languageList.addItemDecoration(new DividerGridItemDecoration(this));
        ArrayList<String> datas=new ArrayList<>();
        // These labels are also the keys the save handler compares against, so renaming one here
        // means changing the matching comparison below.
        datas.add("中文");
        datas.add("英文");
        final SetLanguageDataAdapter adapter=new SetLanguageDataAdapter(this,datas);
        languageList.setAdapter(adapter);
        initPracticeListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // A negative index means no row is selected, so the user sees a prompt and stays
                // on this screen.
                if(adapter.getLanguageIndex()<0){
                    Toast.makeText(SetLanguageActivity.this,"请选择语言",Toast.LENGTH_LONG).show();
                }else{
                    MyLogUtil.i("SetLanguageActivity"+adapter.getLanguage());
                    // The match is on the exact label text. Any other label leaves the locale
                    // alone but still goes on to MainActivity.
                    if(adapter.getLanguage().equals("中文")){
                        config.locale = Locale.CHINESE;
                        // Writes the changed locale back into this Resources object, using the
                        // cached display metrics, so resources loaded afterwards use the new
                        // language.
                        resources.updateConfiguration(config, dm);
                    }else  if(adapter.getLanguage().equals("英文")){
                        config.locale = Locale.ENGLISH;
                        resources.updateConfiguration(config, dm);
                    }
                    // MainActivity is started without finishing this activity, so this screen
                    // stays on the back stack.
                    Intent intent = new Intent(SetLanguageActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

    }
}
