/*
 * Shows seven identical ServiceDataBean entries in a vertical RecyclerView, each bound to an item
 * layout by a CommonAdapter, with spacing and divider decorations. A scroll listener logs each
 * scroll-state change and shows a loading toast whenever isSlideToBottom reports the list has
 * reached its end. No further data is fetched or added in response.
 */
package daldania.com.wit.ui.manage;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.bean.ServiceDataBean;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;
import daldania.com.wit.util.MyToast;
import daldania.com.wit.util.PhoneUtil;
import daldania.com.wit.view.DividerGridItemDecoration;
import daldania.com.wit.view.SpaceItemDecoration;

public class MapDataActivityC_delete extends MyBaseActivity{
    RecyclerView dataList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_datac_delete);
        initView();

    }

    public void initView() {
        dataList = (RecyclerView)findViewById(R.id.dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(linearLayoutManager);
        // 如果你想要平均间隔那么就这样写
        dataList.addItemDecoration(new SpaceItemDecoration(10));
         dataList.setItemAnimator(new DefaultItemAnimator());

//添加分割线

        dataList.addItemDecoration(new DividerGridItemDecoration(this) );
        ArrayList<ServiceDataBean> datas = new ArrayList<>();
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));
        datas.add(new ServiceDataBean("sdfadf","sdfadf","sdfadf","sdfadf","sdfadf"));

        // The adapter is set before the scroll listener is attached, so the bottom check measures
        // the filled list.
        setMyAdapter(datas);

        setDataListScroll();
    }

    public  void  setMyAdapter(ArrayList<ServiceDataBean> datas ){
        //设置Adapter
        dataList.setAdapter(new CommonAdapter<ServiceDataBean>(this, R.layout.item_service_one_data, datas) {
            @Override
            public void convert(ViewHolder holder, ServiceDataBean data) {
                // Only four of the bean's values are bound to views, address, name, contacts and
                // phone, one per TextView id.
                holder.setText(R.id.tv_address,data.getAddress());
                holder.setText(R.id.tv_company,data.getName());
                holder.setText(R.id.tv_contact,data.getContacts());
                holder.setText(R.id.tv_tel,data.getPhone());
            }
        });

    }
   /**
    * Bottom is reached when the visible height plus the scrolled distance covers the whole
    * content. For example, with range 1000, extent 400 and offset 600, 1000 >= 1000 gives true.
    * Content shorter than the view gives extent equal to range at offset 0, so it is true without
    * scrolling. A null view gives false.
    */
   protected boolean isSlideToBottom(RecyclerView recycleView) {
       if (recycleView == null) return false;
       if (recycleView.computeVerticalScrollExtent() + recycleView.computeVerticalScrollOffset()
               >= recycleView.computeVerticalScrollRange())
           return true;
       return false;
   }

    public void setDataListScroll(){

        MyLogUtil.i("android.os.Build.VERSION.SDK_INT + android.os.Build.VERSION_CODES.M"+Build.VERSION.SDK_INT+"-"+Build.VERSION_CODES.M);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
        dataList.addOnScrollListener(  new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                MyLogUtil.i("------->onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                MyLogUtil.i("------->isSlideToBottom:"+isSlideToBottom( recyclerView));
                // This check runs on every scroll callback, so the toast can appear repeatedly
                // while the list keeps reporting scroll events at its end.
                if (isSlideToBottom( recyclerView)){
                    MyToast.showLong(MapDataActivityC_delete.this,"加载中");
                }


            }
        });

        PhoneUtil.checkPhoneType();
    }
}
