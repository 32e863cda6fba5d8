/*
 * Shows a title and an HTML string, both passed as intent extras, in a WebView that reuses the
 * news-detail layout. A back control closes the screen.
 */
package daldania.com.wit.ui.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldania.com.wit.R;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.MyLogUtil;

public class NoDeclareActivity extends MyBaseActivity {
    RelativeLayout rel_back;
    private WebView webView_news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        webView_news = (WebView) findViewById(R.id.webView_news);

        // The "content" extra must be present. If it is null, the replace calls below throw a
        // NullPointerException during onCreate.
        final String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        MyLogUtil.i("content--" + content);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        // Clicking the back area only calls finish, so no result is returned to the caller.
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Since the encoding is not "base64", the content is read as data URL text, so '%' and '#'
        // in it are written as %25 and %23 to stay text.
        webView_news.loadData(content.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
    }

}
