/*
 * Opens the follow-WeChat screen with a stored account name. It checks that tapping the jump area
 * copies the account to the clipboard and shows a tip when WeChat cannot be launched.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowWeChatActivityTest {

    @Test
    public void copiesTheAccountAndSaysWhenWeChatIsMissing() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode(); // the base screen starts Fresco if no earlier test did
        // With activity checks on, starting an intent that nothing resolves throws. This is how
        // WeChat appears missing here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The account shown on screen is read from the wechat_code preference.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "wechat_code", "olq_wx");
        FollowWeChatActivity activity = Robolectric.setupActivity(FollowWeChatActivity.class);
        assertEquals("olq_wx", ((TextView) activity.findViewById(R.id.tv_wechat_num)).getText().toString());

        // One click both copies the account and, since the launch fails, shows the not-loading tip
        // as a toast.
        activity.findViewById(R.id.view_wechat_jump_group).performClick();

        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("olq_wx", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.wechat_not_loading_tip), ShadowToast.getTextOfLatestToast());
    }
}
