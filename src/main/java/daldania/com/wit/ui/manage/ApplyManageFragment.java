/*
 * Fragment form of the application menu. It inflates the same layout as ApplyManageActivity and
 * wires the same five rows to a listener. That listener opens ApplyDataActivity with the row's
 * label as "title" and a code from "31" to "35" as "type". Everything is set up eagerly in
 * onCreateView; lazyLoad does nothing.
 */
package daldania.com.wit.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.view.fragment.LazyFragment;

public class ApplyManageFragment extends LazyFragment {
    RelativeLayout rel_waterApply, rel_electricApply,
            rel_network_apply, rel_tempFire_apply, rel_openRoad_apply;
    /**
     * Root of the inflated layout; initView looks the rows up inside it, so it must be assigned
     * first.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, any layout parameters on the layout's root element are ignored when
        // it is inflated.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_apply_manage, null);
        initView();
        return view;
    }

    public void initView() {
        rel_waterApply = (RelativeLayout) view.findViewById(R.id.rel_waterApply);
        rel_electricApply = (RelativeLayout) view.findViewById(R.id.rel_electricApply);
        rel_network_apply = (RelativeLayout) view.findViewById(R.id.rel_network_apply);
        rel_tempFire_apply = (RelativeLayout) view.findViewById(R.id.rel_tempFire_apply);
        rel_openRoad_apply = (RelativeLayout) view.findViewById(R.id.rel_openRoad_apply);

        rel_waterApply.setOnClickListener(MyClickListener);
        rel_electricApply.setOnClickListener(MyClickListener);
        rel_network_apply.setOnClickListener(MyClickListener);
        rel_tempFire_apply.setOnClickListener(MyClickListener);
        rel_openRoad_apply.setOnClickListener(MyClickListener);
    }

    private View.OnClickListener MyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // getActivity() serves as the context, so the fragment must be attached to an activity
            // when a row is clicked.
            intent = new Intent(getActivity(), ApplyDataActivity.class);
            String title = "";//标题
            String type = "";//类型
            // Same id-to-code mapping as ApplyManageActivity: "31" through "35" in row order.
            switch (v.getId()) {
                case R.id.rel_waterApply:
                    // The label is read from the row's second child, which must be a TextView.
                    title = ((TextView) rel_waterApply.getChildAt(1)).getText().toString();
                    type = "31";
                    break;
                case R.id.rel_electricApply:
                    title = ((TextView) rel_electricApply.getChildAt(1)).getText().toString();
                    type = "32";
                    break;
                case R.id.rel_network_apply:
                    title = ((TextView) rel_network_apply.getChildAt(1)).getText().toString();
                    type = "33";
                    break;
                case R.id.rel_tempFire_apply:
                    title = ((TextView) rel_tempFire_apply.getChildAt(1)).getText().toString();
                    type = "34";
                    break;
                case R.id.rel_openRoad_apply:
                    title = ((TextView) rel_openRoad_apply.getChildAt(1)).getText().toString();
                    type = "35";
                    break;
                // An unmatched id still launches the list screen, with an empty title and type.
                default:
                    break;
            }

            intent.putExtra("title", title);
            intent.putExtra("type", type);
            // Launched through the host activity with the same extras that ApplyDataActivity
            // reads.
            startActivity(intent);
        }
    };

    /**
     * Nothing is deferred to visibility; the rows are wired in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }
}
