/*
 * Drives the live-reminder activity that is opened with a VideoList under "info". It shows a
 * dialog. Whether the user taps go-to-study or presses back, the "livingDialogShow" preference
 * ends false and the activity finishes. Going to study also starts LivingActivity with the live's
 * id as "ccRoomId". Each test stores the flag as true first, so a false read proves the activity
 * cleared it.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.zhibo.bean.VideoList;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import duia.living.sdk.living.play.view.LivingActivity;

/** The live reminder that a push opens: going to the live opens the live room and clears the shown flag. */
@RunWith(RobolectricTestRunner.class)
public class LivingDialogActivityTest {

    @Test
    public void goingToTheLiveOpensItsRoomAndClearsTheFlag() {
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
        VideoList live = new VideoList();
        live.setId(31);
        // This live id is the value expected later as the room's "ccRoomId".
        live.setLiveId("room31");
        live.setTitle("税法直播");
        // Read back at the end with a default of true, so only a stored false can pass.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "livingDialogShow", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingDialogActivity.class).putExtra("info", live);
        LivingDialogActivity activity = Robolectric.buildActivity(LivingDialogActivity.class, intent).setup().get();

        // The reminder dialog is already showing once setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("课程提醒", ((TextView) dialog.findViewById(R.id.living_title)).getText().toString());
        dialog.findViewById(R.id.gotostudy).performClick();

        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), room.getComponent().getClassName());
        // The live id travels unchanged into the room intent.
        assertEquals("room31", room.getStringExtra("ccRoomId"));
        assertFalse(PreferenceUtils.getBoolean(activity, "livingDialogShow", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheReminderClosesItsScreenAndClearsTheFlag() {
        AppStateHelper.grantPermission();
        VideoList live = new VideoList();
        // Only a title is set: leaving by back needs no room id.
        live.setTitle("税法直播");
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "livingDialogShow", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingDialogActivity.class).putExtra("info", live);
        LivingDialogActivity activity = Robolectric.buildActivity(LivingDialogActivity.class, intent).setup().get();

        ShadowDialog.getLatestDialog().onBackPressed();
        // Idling runs what the back press posted, so the flag and finishing are checked after that
        // work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PreferenceUtils.getBoolean(activity, "livingDialogShow", true));
        assertTrue(activity.isFinishing());
    }
}
