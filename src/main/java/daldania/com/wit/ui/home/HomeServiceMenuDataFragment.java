/*
 * Fills the cells of the service_menu_data layout the same way as the park menu fragment, but
 * takes click listeners from a separate list instead of from the MenuInfo entries. getInstance
 * stores both lists. initView pairs child i of lin_menu with menus entry i and clickListeners
 * entry i, hides children past the end of menus, and sets alpha to 0.6 plus 0.1 per position.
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
import daldania.com.wit.util.NoDoubleClickListener;

public class HomeServiceMenuDataFragment extends Fragment {
    ArrayList<MenuInfo> menus;
    /**
     * Read by index alongside menus, so it needs at least as many entries as menus fills cells, or
     * get(i) throws.
     */
    ArrayList<NoDoubleClickListener> clickListeners;
    View view;
    LinearLayout lin_menu;

    /**
     * 工厂方法
     * @param menus
     * @param clickListeners
     * @return  frag
     */
    public  static HomeServiceMenuDataFragment getInstance(ArrayList<MenuInfo> menus, ArrayList<NoDoubleClickListener> clickListeners){
        HomeServiceMenuDataFragment frag =new HomeServiceMenuDataFragment();
        frag.menus =menus;
        frag.clickListeners =clickListeners;
        return  frag;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.service_menu_data, null);
        initView();
        return view;
    }


    public  void  initView(){
        lin_menu= (LinearLayout) view.findViewById(R.id.lin_menu);
        for(int i=0;i<lin_menu.getChildCount();i++){

            // The casts assume each child is a LinearLayout with the image first and the label
            // second.
            LinearLayout menuOne= (LinearLayout) lin_menu.getChildAt(i);
            ImageView iv= (ImageView) menuOne.getChildAt(0);
            TextView tv= (TextView) menuOne.getChildAt(1);
            // For example, the fourth cell (i=3) gets alpha 0.9.
            float p =0.6f+ i/10.0f;
            MyLogUtil.i("float p :"+p);
            menuOne.setAlpha(p);
            if(menus !=null && menus.size()>0 && menus.size()>i){
                tv.setText(menus.get(i).getName());
                iv.setImageResource(menus.get(i).getImageId());
                menuOne.setOnClickListener(clickListeners.get(i));
            }else{
                // Set to INVISIBLE, so a short list leaves empty space at the end instead of
                // shifting cells.
                menuOne.setVisibility(View.INVISIBLE);
            }

        }

    }

}
