/*
 * Checks that the advisor web screen handles an advisor link itself. A chat preference is stored
 * before the activity starts. Then the WebView's client is asked directly whether it overrides a
 * /app/learningTeacher link with a JSON fragment, and the IS_JUMP_XIAON flag must change from
 * false to true as a result. Fresco is initialised after SoLoader is put in test mode, before the
 * activity is created.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.PrefsUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WebTeacherActivityTest {

    @Test
    public void anAdvisorLinkIsTakenInTheAppAndNotesTheXiaonengJump() {
        LocalServer server = LocalServer.get().reset();
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The DUIA_CHAT value is written through PrefsUtil before setupActivity, so the screen
        // sees it when it is created.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "DUIA_CHAT", "XNChat");
        WebTeacherActivity activity = Robolectric.setupActivity(WebTeacherActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        // The flag is checked first so that the final assertion shows the link handling set it,
        // rather than an earlier run.
        assertFalse(PrefUtils.getBoolean(activity, "IS_JUMP_XIAON", false));

        // The link points at the local server's learningTeacher path, with {"type":"1"} after the
        // #.
        String link = server.url() + "/app/learningTeacher#{\"type\":\"1\"}";
        // Calling the client's method directly avoids a real page load; a return of true means the
        // app takes the link and the WebView does not load it.
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));

        assertTrue(PrefUtils.getBoolean(activity, "IS_JUMP_XIAON", false));
    }
}
