/*
 * start reuses PosterWebActivity.intentFor with this class, so the same url, title and poster
 * extras are set, while startWithUrl sends only the url, without title or poster extras.
 * onBackPressed relies on the protected webView that the parent's onCreate builds.
 */
package com.evdanix.posters.ui;

import android.content.Context;
import android.content.Intent;

import com.evdanix.posters.model.PosterBean;

/**
 * 海报落地页（淘宝、小红书等外部网页）：与 PosterWebActivity 相同，后退键先在网页内后退。
 */
public class PosterAgentWebActivity extends PosterWebActivity {

    public static void start(Context context, PosterBean bean) {
        context.startActivity(intentFor(context, PosterAgentWebActivity.class, bean));
    }

    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, PosterAgentWebActivity.class).putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
