/*
 * Follows the web screen from TopicNavigator.openWebView to its first page load. The server is
 * seeded with a forum group only, AppConfig is initialised, and the intent the navigator fires is
 * used to build WebViewActivity. The url is loaded only after a server round trip, so the test
 * pumps the main looper until the WebView reports a url. It then checks the bar title, that the
 * right bar button opens a guide screen whose title comes through a bundle extra, and that the
 * back button finishes.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void thePageLoadsOnceTheUserIsSyncedAndItsGuideOpensAnotherPage() throws Exception {
        LocalServer.get().reset().seed("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        TopicNavigator.openWebView(context, "bbs.example/rank", "排行", false, context.getString(R.string.kjb_lib_text_gonglue), "", "", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.kjb_webview);
        // getLastLoadedUrl stays null until the page is actually loaded. Polling for up to 10 s
        // with a looper idle in each round lets the server answer and the load that follows it
        // run.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://bbs.example/rank", shadowOf(web).getLastLoadedUrl());
        assertEquals("排行", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());

        activity.findViewById(R.id.bar_right).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        // The guide's title travels inside a Bundle under the key bundle, not as a plain extra. It
        // equals the kjb_lib_text_gonglue string passed as the fifth argument of openWebView.
        assertEquals("攻略", guide.getBundleExtra("bundle").getString("titleStr"));
        activity.findViewById(R.id.bar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
