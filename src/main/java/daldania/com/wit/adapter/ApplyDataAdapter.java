package daldania.com.wit.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import daldania.com.wit.R;
import daldania.com.wit.app.Config;
import daldania.com.wit.bean.ApplyDataResponse;
import daldania.com.wit.ui.manage.DownloadPdfClass;
import daldania.com.wit.ui.manage.Pdf_ViewerActivity;
import daldania.com.wit.util.FileUtil;
import daldania.com.wit.util.NoDoubleClickListener;

public class ApplyDataAdapter extends RecyclerView.Adapter<ApplyDataAdapter.MyViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder, which reads the list
     * directly, is never asked for a row.
     */
    ArrayList<ApplyDataResponse.ApplyData> data;
    Context context;

    public ApplyDataAdapter(Context context, ArrayList<ApplyDataResponse.ApplyData> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apply, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Declared final so the listener created below captures this bind's record, even after the
        // holder is recycled for another position.
        final ApplyDataResponse.ApplyData item = data.get(position);

        /** 点击事件 */
        View.OnClickListener Click = new NoDoubleClickListener() {
            // Computed once per bind as the folder under external storage where downloaded PDFs
            // are kept and looked up.
            String path = Environment.getExternalStorageDirectory() + "/" + Config.path_pdf;
            // Shared by all four rows of this listener; each click overwrites file and pdfIntent
            // before using them.
            File file;
            Intent pdfIntent;

            @Override
            public void onClick(View v) {
                super.onClick(v);
                switch (v.getId()) {
                    case R.id.lin_apply:
                        // The local copy is named after whatever FileUtil extracts from the
                        // record's apply URL, so the same URL always maps to the same cached file.
                        file = new File(path + "/" + FileUtil.getFileName(item.getUrl_apply()));
                        pdfIntent = getPdfViewIntent("申请协议", file.getPath());
                        if (!file.exists()) {
                            // The record URL is appended to a fixed host, so it must be a
                            // server-relative path; the prepared viewer intent is handed over with
                            // the download rather than started here.
                            DownloadPdfClass downloadPdfClass = new DownloadPdfClass(context, path, "http://app.example" + item.getUrl_apply(), file.getName(), pdfIntent);
                            downloadPdfClass.toDown();
                        } else {
                            context.startActivity(pdfIntent);
                        }
                        break;
                    case R.id.lin_opinion:
                        file = new File(path + "/" + FileUtil.getFileName(item.getUrl_opinion()));
                        pdfIntent = getPdfViewIntent("设备接管意见表", file.getPath());
                        if (!file.exists()) {
                            DownloadPdfClass downloadPdfClass = new DownloadPdfClass(context, path, "http://app.example" + item.getUrl_opinion(), file.getName(), pdfIntent);
                            downloadPdfClass.toDown();
                        } else {
                            context.startActivity(pdfIntent);
                        }
                        break;
                    case R.id.lin_supplementary:
                        file = new File(path + "/" + FileUtil.getFileName(item.getUrl_supplementary()));
                        pdfIntent = getPdfViewIntent("补充合同", file.getPath());
                        if (!file.exists()) {
                            DownloadPdfClass downloadPdfClass = new DownloadPdfClass(context, path, "http://app.example" + item.getUrl_supplementary(), file.getName(), pdfIntent);
                            downloadPdfClass.toDown();
                        } else {
                            context.startActivity(pdfIntent);
                        }
                        break;
                    case R.id.lin_protocol:
                        file = new File(path + "/" + FileUtil.getFileName(item.getUrl_protocol()));
                        pdfIntent = getPdfViewIntent("文明施工协议", file.getPath());
                        if (!file.exists()) {
                            DownloadPdfClass downloadPdfClass = new DownloadPdfClass(context, path, "http://app.example" + item.getUrl_protocol(), file.getName(), pdfIntent);
                            downloadPdfClass.toDown();
                        } else {
                            context.startActivity(pdfIntent);
                        }
                        break;
                }
            }
        };

        // 绑定数据

        holder.tv_feedback_context.setText(item.getOpinion());
        holder.tv_company.setText(item.getApplicant());
        holder.tv_project_name.setText("项目名称：" + item.getObjectName());
        holder.tv_time.setText("起始时间：" + item.getCt());
        holder.tv_status.setText(item.getState());
        // 文件只在审核通过的条目上显示
        holder.lin_gone.setVisibility(View.GONE);
        // 根据审核状态设置颜色
        if (item.getState().equals(context.getString(R.string.audit))) {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_f8b500));
        } else if (item.getState().equals(context.getString(R.string.passed_audit))) {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_7fbb41));
            holder.lin_gone.setVisibility(View.VISIBLE);
            // One listener serves all four rows; its switch on the clicked view's id picks which
            // URL and title to use.
            holder.lin_apply.setOnClickListener(Click); // 申请协议书
            holder.lin_opinion.setOnClickListener(Click); // 设备接管意见表
            holder.lin_supplementary.setOnClickListener(Click);// 补充协议书
            holder.lin_protocol.setOnClickListener(Click); // 文明施工协议书
        } else if (item.getState().equals(context.getString(R.string.no_audited))) {
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_de4848));
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe: a null list yields 0 rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_company, tv_status, tv_time, tv_project_name, tv_feedback_context, tv_tel, tv_contact;
        LinearLayout lin_apply, lin_opinion, lin_supplementary, lin_protocol, lin_gone;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_feedback_context = (TextView) itemView.findViewById(R.id.tv_feedback_context);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_project_name = (TextView) itemView.findViewById(R.id.tv_project_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
            tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
            lin_apply = (LinearLayout) itemView.findViewById(R.id.lin_apply);
            lin_opinion = (LinearLayout) itemView.findViewById(R.id.lin_opinion);
            lin_supplementary = (LinearLayout) itemView.findViewById(R.id.lin_supplementary);
            lin_protocol = (LinearLayout) itemView.findViewById(R.id.lin_protocol);
            lin_gone = (LinearLayout) itemView.findViewById(R.id.lin_gone);
        }
    }

    /**
     * The "uri" extra carries a plain local file path (file.getPath()), not a content or http URI;
     * "title" is the label shown by the viewer.
     */
    public Intent getPdfViewIntent(String title, String uri) {
        Intent intent = new Intent(context, Pdf_ViewerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("uri", uri);
        return intent;
    }
}
