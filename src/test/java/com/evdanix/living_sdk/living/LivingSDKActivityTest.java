package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.duiachat.living.ui.DuiaChatFragment;
import com.evdanix.tool_core.helper.AppStateHelper;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LivingSDKActivityTest {

    @Test
    public void aReminderOpensTheChatRoomWhichShowsThatTheLiveServiceRefusedAndLeavesOnConfirm() {
        AppStateHelper.grantPermission();
        // the extras the live-start reminder puts on its notification
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingSDKActivity.class)
                .putExtra("URL_ADDRESS", "60117").putExtra("LIVEID", 12).putExtra("CLASS_ID", 12)
                .putExtra("CLASS_TYPE", "1").putExtra("DIVIDE", "19:00").putExtra("islogin", true)
                .putExtra("REALVIP", false).putExtra("skuId", 3);
        ActivityController<LivingSDKActivity> controller = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup();
        LivingSDKActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertSame(activity, LivingSDKActivity.getSdkActivity());
        assertEquals(3, LVDataTransfer.getInstance().getLvData().skuID);
        assertEquals("60117", activity.Urladdress);
        // another class's room: one page, the chat
        assertEquals(1, activity.getViewPager().getAdapter().getCount());
        assertEquals(activity.getString(R.string.act_living_chat), activity.getViewPager().getAdapter().getPageTitle(0));
        assertTrue(activity.adapter.getItem(0) instanceof DuiaChatFragment);
        // the Gensee service cannot be reached: the player area says so
        assertEquals(activity.getString(R.string.living_join_failed), activity.duia_loading_view.getStateText().toString());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) activity.mBackDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(LivingSDKActivity.getSdkActivity());
    }
}
