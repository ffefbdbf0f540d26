/*
 * Exercises the notice screen, which takes htmlID, sku and title extras. It loads the server's
 * notice page into its WebView and records the notice in MessageCacheDao. Each test resets the
 * LocalServer and initialises permission, SoLoader, Utils and UserSession before building the
 * activity from an explicit Intent. The second test calls the screen's share method and waits on
 * the main looper for the toast posted after the sharing SDK reports back.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.db.MessageCacheDao;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.friends.Wechat;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankWebMessageShowActivityTest {

    @Test
    public void showsTheNoticePageOfTheServerAndKeepsTheNotice() {
        // Notice 5 for sku 1 is seeded so that the page the screen points at exists on the server.
        LocalServer server = LocalServer.get().reset()
                .seed("{\"olqbankNotices\":[{\"id\":5,\"sku\":1,\"title\":\"考试安排\",\"html\":\"<p>9月</p>\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankWebMessageShowActivity.class)
                .putExtra("htmlID", 5).putExtra("sku", 1).putExtra("title", "考试安排").putExtra("publishtime", 7000L);

        OlqbankWebMessageShowActivity activity = Robolectric.buildActivity(OlqbankWebMessageShowActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.msgwebView);
        // The expected address is built from the server base, the htmlID extra (5), the sku extra
        // (1) and a fixed from=app parameter.
        assertEquals(server.url() + "/view/5?sku=1&from=app", Shadows.shadowOf(webView).getLastLoadedUrl());
        // Opening the notice is enough to store it in the message cache under its id, 5.
        assertTrue(new MessageCacheDao(activity).isExistMessageCache(5));
        assertFalse(activity.findViewById(R.id.againbutton).isShown()); // the retry belongs to the offline notice
    }

    @Test
    public void sharingToWechatWithoutItTellsSoFromTheSdksThread() throws Exception {
        LocalServer.get().reset();
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankWebMessageShowActivity.class)
                .putExtra("htmlID", 5).putExtra("sku", 1).putExtra("title", "考试安排");
        OlqbankWebMessageShowActivity activity = Robolectric.buildActivity(OlqbankWebMessageShowActivity.class, intent).setup().get();

        // Robolectric has no WeChat installed, so the share fails, and the failure is reported
        // from the SDK's own thread; the toast only appears after the main looper runs.
        activity.share(activity, Wechat.NAME, true, "考试安排", "http://127.0.0.1/view/5");

        // Each round idles the looper before sleeping, so a toast that is already queued shows up
        // at once; the wait lasts up to 500 rounds of 20 ms.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
