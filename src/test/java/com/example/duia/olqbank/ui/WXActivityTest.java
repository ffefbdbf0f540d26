/*
 * Checks the WeChat contact screen: clicking the rl_wx row puts the wx_wxid string on the
 * clipboard, and with no WeChat app to open, the screen shows a toast asking the user to install
 * it.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXActivityTest {

    @Test
    public void copiesTheWeChatIdAndAsksToInstallWeChat() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode(); // the base screen starts Fresco if no earlier test did
        // With activity checking switched on, startActivity throws when no activity matches the
        // intent. This makes the attempt to open WeChat fail as it would on a device without the
        // app, which leads to the install prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WXActivity activity = Robolectric.setupActivity(WXActivity.class);

        // This single click both copies the id and attempts to open WeChat, so both assertions
        // below depend on it.
        activity.findViewById(R.id.rl_wx).performClick();

        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.wx_wxid), clip.getText().toString());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
