/*
 * Checks the web page screen, opened with a Bundle that holds the URL under wevViewUrl, the
 * IsBaoBan flag and a bar title. The screen must load that URL, show the title, and show
 * webview_qq_iv when the flag is true. When the WebViewClient reports an error, the no-network
 * layout must appear. The retry button must hide that layout again and leave the WebView visible.
 */
package com.evdanix.kj.kjb.activity.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensThePageAndAFailedLoadOffersARetry() {
        AppStateHelper.grantPermission();
        Bundle bundle = new Bundle();
        bundle.putString("wevViewUrl", "http://bbs.api.example/guide.html");
        bundle.putBoolean("IsBaoBan", true);
        bundle.putString("titleStr", "攻略");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("bundle", bundle);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.kjb_webview);
        // The URL must be loaded exactly as given.
        assertEquals("http://bbs.api.example/guide.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("攻略", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // The flag was set to true, and the test expects the image view to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_qq_iv).getVisibility());

        // The client callback is called directly with error code -2 and the same URL, as the
        // WebView would call it on a failed load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://bbs.api.example/guide.html");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonetwork_layout).getVisibility());
        // The retry click is checked straight away, with no looper idling, so the layout must
        // switch synchronously.
        activity.findViewById(R.id.againbutton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.nonetwork_layout).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
