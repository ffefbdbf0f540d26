/*
 * Robolectric tests for the KJZ web screens that check which URL each screen hands its WebView,
 * read through ShadowWebView's last loaded URL, without fetching any page. setNetwork switches the
 * shadowed active network on or off before a screen reads it. The ad-page tests build the URL from
 * LocalServer's address to tell signed pages from pages of another site.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The KJZ web pages: shareable page, signed page and the study-planner page. */
@RunWith(RobolectricTestRunner.class)
public class KjzWebPagesTest {

    @Before
    public void setUp() {
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes the connection status of the shadowed active NetworkInfo, which the screens see
        // when they check the network.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(on);
    }

    @Test
    public void pageWithoutNetworkShowsRetryAndLoadsWhenBack() {
        setNetwork(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/page").putExtra("title", "t");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // With the network off, the screen shows the retry layout and a toast instead of loading.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonetwork_layout).getVisibility());
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        // The retry button is pressed only after the network is back on, so it hides the layout
        // and loads the page URL from the intent.
        activity.findViewById(R.id.againbutton).performClick();
        WebView web = activity.findViewById(R.id.msgwebView);
        assertEquals(View.GONE, activity.findViewById(R.id.nonetwork_layout).getVisibility());
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds an AdMsgActivity for the given URL and returns what its WebView was asked to load.
     */
    private String loadedAdPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdMsgActivity.class)
                .putExtra("url", url).putExtra("title", "ad");
        AdMsgActivity activity = Robolectric.buildActivity(AdMsgActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.msgwebView)).getLastLoadedUrl();
    }

    @Test
    public void signedPageGetsSchemeAndSignature() {
        String host = LocalServer.get().reset().url().substring("http://".length());
        String loaded = loadedAdPage(host + "/ad?id=3");
        // uid=0 and a time parameter follow the original query; the message argument prints the
        // loaded URL on failure.
        assertTrue(loaded, loaded.startsWith("http://" + host + "/ad?id=3&uid=0&time="));
        // The URL must end with a sign parameter of exactly 32 lowercase hex characters.
        assertTrue(loaded, loaded.matches(".*&sign=[0-9a-f]{32}$"));
    }

    @Test
    public void pageOfAnotherSiteLoadsWithoutTheSignature() {
        LocalServer.get().reset();
        // An https page on another host loads exactly as given, with no parameters added.
        assertEquals("https://pages.other.example/ad?id=3", loadedAdPage("https://pages.other.example/ad?id=3"));
    }

    @Test
    public void plannerPageLoadsTheLearningTeacherPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTeacherActivity.class);
        WebTeacherActivity activity = Robolectric.buildActivity(WebTeacherActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the path and query are checked, so the test holds whatever host the planner page
        // uses.
        assertTrue(loaded, loaded.endsWith("/mobileApp/learningTeacher?tag=ssx"));
    }
}
