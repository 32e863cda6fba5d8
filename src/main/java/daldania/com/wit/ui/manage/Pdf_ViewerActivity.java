/*
 * Opens a PDF from a local file path and shows it with a page counter. onCreate loads the file
 * with swiping enabled and the minimap hidden. It registers this activity as the page-change
 * listener, so onPageChanged rewrites the "page/pageCount" label on each change.
 */
package daldania.com.wit.ui.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;

public class Pdf_ViewerActivity extends MyBaseActivity implements OnPageChangeListener {
    PDFView pdfView;
    TextView tv_pdf_page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        tv_pdf_page= (TextView) findViewById(R.id.tv_pdf_page);
        pdfView = (PDFView) findViewById(R.id.pdfView);


        String url = getIntent().getStringExtra("uri");
        initTitle(getIntent().getStringExtra("title"));

        // The "uri" extra is used directly as a file system path; a missing extra makes new File
        // throw a NullPointerException.
        File path = new File(url);
        pdfView.fromFile(path)
                .defaultPage(1)
                .showMinimap(false)
                .enableSwipe(true).onPageChange(this).load();

       // Shows the counter right after loading is requested; onPageChanged overwrites it on each
       // page change.
       tv_pdf_page.setText(pdfView.getCurrentPage() + "/" +pdfView.getPageCount());


    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        tv_pdf_page.setText(page + "/" + pageCount);
        MyLogUtil.i("page--"+page + "/" + pageCount);
    }
}
