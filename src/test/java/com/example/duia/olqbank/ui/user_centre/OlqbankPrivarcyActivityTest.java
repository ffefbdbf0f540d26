/*
 * Seeds a privacy page on the local server, opens the privacy screen and checks that its WebView
 * was pointed at the page path under server.url().
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankPrivarcyActivityTest {

    @Test
    public void showsThePrivacyStatementOfTheServer() {
        // The seeded page row is named showYs, the same name that ends the expected URL.
        LocalServer server = LocalServer.get().reset().seed("{\"olqbankPages\":[{\"name\":\"showYs\",\"html\":\"<p>隐私</p>\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        OlqbankPrivarcyActivity activity = Robolectric.setupActivity(OlqbankPrivarcyActivity.class);

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(server.url() + "/duiaApp/showYs", Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
