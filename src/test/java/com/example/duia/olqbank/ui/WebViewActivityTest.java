/*
 * Checks the generic web screen. The URL, title and share flag are passed as Intent extras, and
 * the test verifies what the WebView loads and which bar buttons are shown. SoLoader is put in
 * test mode and Fresco is initialised before the activity is built, because Fresco's setup needs
 * SoLoader's test mode under Robolectric.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheGivenAddressUnderItsTitle() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WevView_url", "www.exam.example/guide").putExtra("Title", "考试指南").putExtra("IS_SHARE", true);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.qbank_activity_webview_util_wv);
        assertEquals("http://www.exam.example/guide", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals("考试指南", ((TextView) activity.findViewById(R.id.olqbank_answer_bar_title)).getText().toString());
        // Because IS_SHARE is true, the share button is visible while the answer-bar button is
        // gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.olqbank_share_right_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.olqbank_answer_right_bar).getVisibility());
    }
}
