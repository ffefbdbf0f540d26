/*
 * Landing page that shows HTML text from its Intent in a WebView created in code, using the title
 * extra as the window title.
 */
package com.evdanix.posters.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 海报落地页（富文本类型 19、21）：显示海报配置的 HTML 内容。
 */
public class PosterHtmlActivity extends AppCompatActivity {
    public static final String EXTRA_JUMP_TYPE = "jumpType";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HTML = "html";
    public static final String EXTRA_AD_ID = "appAdManageId";

    public static void start(Context context, int jumpType, String topTitle, String htmlContent, int appAdManageId) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
        context.startActivity(new Intent(context, PosterHtmlActivity.class).putExtra(EXTRA_JUMP_TYPE, jumpType)
                .putExtra(EXTRA_TITLE, topTitle).putExtra(EXTRA_HTML, htmlContent).putExtra(EXTRA_AD_ID, appAdManageId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // With a null base URL the content is loaded against about:blank, so relative links in it
        // do not resolve to any server.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra(EXTRA_HTML), "text/html", "utf-8", null);
    }
}
