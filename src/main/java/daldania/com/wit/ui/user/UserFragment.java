/*
 * Shows the logged-in user's name, project, company and job, read from LoginRoleInformation, above
 * a menu of settings rows and an exit link. onCreateView inflates the layout, and initView binds
 * the views, fills in the text and attaches one shared click listener to every row. onResume
 * reruns initView, so profile changes made on other screens show up when the user returns. The
 * listener picks what to do by view id. It starts another activity, or for exit it shows a
 * confirmation dialog that clears the login flag, calls MainActivity if one was registered through
 * initCallM, and opens LoginActivity.
 */
package daldania.com.wit.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.MainActivity;
import daldania.com.wit.R;
import daldania.com.wit.bean.LoginRoleInformation;
import daldania.com.wit.ui.manage.ApplyManageActivity;
import daldania.com.wit.view.CustomDialog;

public class UserFragment extends Fragment {
    /**
     * Holds the simple class name, which gives callers a fixed tag for this fragment.
     */
    public static final String TAG = UserFragment.class.getSimpleName();
    TextView tv_username,tv_projectname,tv_company_name,tv_jobname;
    /**
     * The root view is kept so onResume can bind it again.
     */
    View  view;
    RelativeLayout rel_updatePwd,rel_phoneCenter,rel_contactUs,rel_applyManage,rel_version,rel_language;
     TextView tv_exit;
    /**
     * Set only through initCallM. It can stay null, so the exit path checks it before use.
     */
    MainActivity callM;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container passed in is not used.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_projectname = (TextView) view.findViewById(R.id.tv_projectname);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_jobname = (TextView) view.findViewById(R.id.tv_jobname);

        // The exit link gets the same shared listener as the rows, and the switch below tells them
        // apart by id.
        tv_exit= (TextView) view.findViewById(R.id.tv_exit);
        rel_updatePwd = (RelativeLayout) view.findViewById(R.id.rel_updatePwd);
        rel_phoneCenter = (RelativeLayout) view.findViewById(R.id.rel_phoneCenter);
        rel_contactUs = (RelativeLayout) view.findViewById(R.id.rel_contactUs);
        rel_applyManage = (RelativeLayout) view.findViewById(R.id.rel_applyManage);
        rel_version = (RelativeLayout) view.findViewById(R.id.rel_version);
        rel_language= (RelativeLayout) view.findViewById(R.id.rel_language);
        rel_language.setOnClickListener(clickListener);

        // A new LoginRoleInformation is built on each call, so every rerun from onResume reads the
        // current values.
        LoginRoleInformation role = new LoginRoleInformation(getActivity());
        tv_username.setText(role.getName());
        tv_projectname.setText(role.getObjectName());
        tv_company_name.setText(role.getBuilding());
        tv_jobname.setText(role.getJob());
        // All rows share one listener. A row that is bound here but has no case in the switch does
        // nothing when clicked.
        rel_updatePwd.setOnClickListener(clickListener);
        rel_phoneCenter.setOnClickListener(clickListener);
        rel_contactUs.setOnClickListener(clickListener);
        rel_applyManage.setOnClickListener(clickListener);
        rel_version.setOnClickListener(clickListener);
        tv_exit.setOnClickListener(clickListener);
    }

    public void initCallM(MainActivity m){
        this.callM=m;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null until onCreateView has run. On the first show, initView runs a second
        // time here, which just sets the same text and listeners again.
        if(view!=null){
            initView(view);
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case starts its screen from the host activity's context. Only the exit case
            // stays inside this fragment.
            switch (v.getId()) {
                case R.id.rel_updatePwd:
                    Intent updateIntent = new Intent(getActivity(), UpdatePwdActivity.class);
                    startActivity(updateIntent);
                    break;
                case R.id.rel_applyManage:
                    Intent applyManageIntent = new Intent(getActivity(), ApplyManageActivity.class);
                    startActivity(applyManageIntent);
                    break;
                case R.id.rel_language:
                    Intent languageIntent = new Intent(getActivity(),SetLanguageActivity.class);
                    startActivity(languageIntent);
                    break;
                case R.id.rel_contactUs:
                    Intent contactIntent = new Intent(getActivity(), ContactUsActivity.class);
                    startActivity(contactIntent);
                    break;
                case R.id.rel_phoneCenter:
                    Intent calIntent = new Intent(getActivity(), CallCenterActivity.class);
                    startActivity(calIntent);
                    break;
                case R.id.rel_version:
                    Intent versionI = new Intent(getActivity(), VersionActivity.class);
                    startActivity(versionI);
                    break;
                case R.id.tv_exit:
                    // Builds the confirmation dialog from its own layout and style. Its three text
                    // views are looked up by id on the dialog, not on the fragment view.
                    final CustomDialog dialog = new CustomDialog(
                            getActivity(), 300, 200,
                            R.layout.activity_dialog_alert, R.style.Theme_dialog);
                    TextView exitsure = (TextView) dialog
                            .findViewById(R.id.exitsure);
                    TextView exittext = (TextView) dialog
                            .findViewById(R.id.exittex);
                    TextView exitdis = (TextView) dialog
                            .findViewById(R.id.exitdis);
                    exittext.setText("确定要退出当前账号?");
                    exitsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The dialog is dismissed before leaving, so it does not outlive the
                            // activity that finish() closes below.
                            dialog.dismiss();
                            if (null != callM) {
                                // Called only when MainActivity registered itself through
                                // initCallM.
                                callM.initCheckO();

                            }
                            LoginRoleInformation role=new LoginRoleInformation(getActivity());
                            // The login flag is cleared before LoginActivity starts, so the next
                            // screen sees the user as logged out.
                            role.setIsLogin(false);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            // Finishing the host activity keeps Back from returning to the
                            // signed-in screens.
                            getActivity().finish();
                        }
                    });
                    // Cancel only closes the dialog, and the login state is left unchanged.
                    exitdis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;

            }
        }
    };
}
