/*
 * Checks notice pages under Robolectric. Opening a notice loads its page by id and leaves it in
 * the message list, whose row reopens the same notice. The list's clear button, once confirmed in
 * its popup, empties the list. The ad page loads its banner page and answers the share button with
 * a toast. Every test starts from a reset local server and a stored sku of 2.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The notice list, the notice page and the ad page. */
@RunWith(RobolectricTestRunner.class)
public class KjzNoticesTest {
    private Application app;

    @Before
    public void setUp() {
        // Resetting first keeps data left by an earlier test out of this one.
        LocalServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
        // Matches the "sku" extra that openNotice puts on every notice intent.
        PreferenceUtils.putInt(app, "ssx_sku", 2);
    }

    /**
     * setup() runs create, start and resume, so the page has already handed its URL to the WebView
     * when this returns.
     */
    private WebMessageShowActivity openNotice(int id) {
        Intent intent = new Intent(app, WebMessageShowActivity.class).putExtra("htmlID", id).putExtra("sku", 2)
                .putExtra("title", "考试通知").putExtra("msgType", "1");
        return Robolectric.buildActivity(WebMessageShowActivity.class, intent).setup().get();
    }

    @Test
    public void openedNoticeIsListedAndOpensAgain() {
        WebMessageShowActivity page = openNotice(5);
        // The shadow only records the URL given to the WebView; nothing is fetched.
        String loaded = shadowOf((WebView) page.findViewById(R.id.msgwebView)).getLastLoadedUrl();
        // endsWith leaves the host free; passing the URL as the message shows it when the check
        // fails.
        assertTrue(loaded, loaded.endsWith("/appJpushMessage/view/?id=5"));

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.lv_message);
        // Exactly one row: the notice opened at the start of this test.
        assertEquals(1, listView.getAdapter().getCount());
        shadowOf(listView).performItemClick(0);
        // The click's intent is recorded here without launching the page, so its extras can be
        // read directly.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(WebMessageShowActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing id fail instead of passing by chance.
        assertEquals(5, started.getIntExtra("htmlID", 0));
    }

    @Test
    public void clearingEmptiesTheList() {
        openNotice(6);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // With one notice stored, the clear button must already be visible before it is clicked.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_right).getVisibility());
        list.findViewById(R.id.rl_right).performClick();
        // The confirm button lives in a popup window, reached through the application's latest
        // popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_message)).getAdapter().getCount());
    }

    @Test
    public void adPageSharesOnlyWhenSharingIsSetUp() throws Exception {
        Intent intent = new Intent(app, AdvWebViewActivity.class).putExtra("htmlID", 9);
        AdvWebViewActivity page = Robolectric.buildActivity(AdvWebViewActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.msgwebView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/appBanner/view/?id=9"));

        page.findViewById(R.id.rl_right).performClick();
        // The toast does not appear during the click itself, so the loop idles the main looper
        // every 20 ms for up to 10 s of real time until a toast exists.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
    }
}
