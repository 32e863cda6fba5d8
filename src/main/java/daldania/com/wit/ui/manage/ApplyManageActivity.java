/*
 * Menu screen with five application rows. One shared click listener turns the clicked row into an
 * ApplyDataActivity launch: the row's label becomes the "title" extra and a fixed code from "31"
 * to "35" becomes the "type" extra. ApplyDataActivity reads both extras.
 */
package daldania.com.wit.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;

public class ApplyManageActivity extends MyBaseActivity{

    /**
     * Each row's child at index 1 must be a TextView, because the click handler reads the title
     * from it.
     */
    RelativeLayout rel_waterApply,rel_electricApply,
            rel_network_apply,rel_tempFire_apply,rel_openRoad_apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_manage);
        initTitle("用水、电燃等申请");
        initView();
    }

    public void initView(){
        rel_waterApply= (RelativeLayout) findViewById(R.id.rel_waterApply);
        rel_electricApply= (RelativeLayout) findViewById(R.id.rel_electricApply);
        rel_network_apply= (RelativeLayout) findViewById(R.id.rel_network_apply);
        rel_tempFire_apply= (RelativeLayout) findViewById(R.id.rel_tempFire_apply);
        rel_openRoad_apply= (RelativeLayout) findViewById(R.id.rel_openRoad_apply);

        rel_waterApply.setOnClickListener(MyClickListener);
        rel_electricApply.setOnClickListener(MyClickListener);
        rel_network_apply.setOnClickListener(MyClickListener);
        rel_tempFire_apply.setOnClickListener(MyClickListener);
        rel_openRoad_apply.setOnClickListener(MyClickListener);
    }

    /**
     * One listener serves all five rows and tells them apart by view id.
     */
    private View.OnClickListener MyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            intent = new Intent(ApplyManageActivity.this,ApplyDataActivity.class);
            String title="";//标题
            String type="";//类型
            // Each row id maps to a fixed type code, from "31" for the first row to "35" for the
            // last.
            switch (v.getId()) {
                case R.id.rel_waterApply:
                    // The title is the row's own label, so changing the child order in the layout
                    // changes what is read or throws ClassCastException.
                    title=((TextView)rel_waterApply.getChildAt(1)).getText().toString();
                    type="31";
                    break;
                case R.id.rel_electricApply:
                    title=((TextView)rel_electricApply.getChildAt(1)).getText().toString();
                    type="32";
                    break;
                case R.id.rel_network_apply:
                    title=((TextView)rel_network_apply.getChildAt(1)).getText().toString();
                    type="33";
                    break;
                case R.id.rel_tempFire_apply:
                    title=((TextView)rel_tempFire_apply.getChildAt(1)).getText().toString();
                    type="34";
                    break;
                case R.id.rel_openRoad_apply:
                    title=((TextView)rel_openRoad_apply.getChildAt(1)).getText().toString();
                    type="35";
                    break;
                // Any other id leaves title and type empty, and the launch below still happens.
                default:
                    break;
            }

            // These keys must match the ones ApplyDataActivity reads in onCreate.
            intent.putExtra("title",title);
            intent.putExtra("type",type);
            ApplyManageActivity.this.startActivity(intent);
        }
    };
}
