/*
 * Fills a fixed row of menu cells from the park_menu_one layout with the entries handed to
 * getInstance. initView walks the children of lin_menu in order: child i gets entry i's name, icon
 * and listener, and any child past the end of the list is hidden. Cells also get stronger by
 * position, starting at alpha 0.6 for the first and rising in steps of 0.1.
 */
package daldania.com.wit.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.bean.MenuInfo;
import daldania.com.wit.util.MyLogUtil;

public class HomeParkMenuOneDataFragment extends Fragment {

    /**
     * Set only by getInstance, not through fragment arguments; when it is null, every cell is
     * hidden.
     */
    ArrayList<MenuInfo> menus;

    View view;
    LinearLayout lin_menu;

    /**
     * 工厂方法
     * @param menus
     * @return  frag
     */
    public  static HomeParkMenuOneDataFragment getInstance(ArrayList<MenuInfo> menus){
         HomeParkMenuOneDataFragment frag =new HomeParkMenuOneDataFragment();
        frag.menus =menus;

        return  frag;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.park_menu_one, null);
        initView();
        return view;
    }


    public  void  initView(){
        lin_menu= (LinearLayout) view.findViewById(R.id.lin_menu);
        for(int i=0;i<lin_menu.getChildCount();i++){

            // Each child must be a LinearLayout with its ImageView at index 0 and its TextView at
            // index 1, or these casts throw.
            LinearLayout menuOne= (LinearLayout) lin_menu.getChildAt(i);
            ImageView iv= (ImageView) menuOne.getChildAt(0);
            TextView tv= (TextView) menuOne.getChildAt(1);
            // Worked values: i=0 gives 0.6, i=2 gives 0.8, i=4 gives 1.0.
            float p =0.6f+ i/10.0f;
            MyLogUtil.i("float p :"+p);
            menuOne.setAlpha(p);
            if(menus !=null && menus.size()>0 &&menus.size()>i){
                tv.setText(menus.get(i).getName());
                iv.setImageResource(menus.get(i).getImageId());
                menuOne.setOnClickListener(menus.get(i).getListener());
            }else{
                // INVISIBLE rather than GONE, so an empty cell keeps its space and the filled
                // cells stay in place.
                menuOne.setVisibility(View.INVISIBLE);
            }

        }

    }
}
