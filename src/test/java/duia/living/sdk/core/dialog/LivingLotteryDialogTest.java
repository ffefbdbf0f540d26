/*
 * Shows the lottery win dialog over a bare FragmentActivity and checks that it follows
 * LivingUtils' portrait flag and closes from its landscape close button. The first test sets
 * landscape before showing the dialog, then reads it through the companion's static fragment and
 * its isShow flag. The second shows the dialog first, turns the room to landscape through a
 * configuration change the activity handles itself, and finds the dialog through ShadowDialog. The
 * portrait flag is static, so each test puts it back to true at the end.
 */
package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LivingLotteryDialogTest {

    @Test
    public void theWinShowsInTheRoomsOrientationAndCloses() {
        // Fresco loads native code through SoLoader; test mode lets it start under Robolectric.
        com.facebook.soloader.SoLoader.setInTestMode();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(activity);
        LivingUtils.setPortrait(false);
        LivingLotteryDialog.Companion.getInstance().showDialog(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        Dialog dialog = LivingLotteryDialog.Companion.getDialogFragment().getDialog();
        assertTrue(LivingLotteryDialog.Companion.isShow());
        // The layout is chosen by LivingUtils' flag, not by the activity's configuration, which is
        // never changed in this test.
        assertEquals(View.GONE, dialog.findViewById(R.id.living_lottery_bg_cl).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.living_lottery_bg_cl_l).getVisibility());

        dialog.findViewById(R.id.living_lottery_close_l).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(LivingLotteryDialog.Companion.isShow());
        // Puts the static flag back so that later tests start in portrait.
        LivingUtils.setPortrait(true);
    }

    @Test
    public void theWinShownWhenTheRoomRotatesStillClosesWithItsButton() {
        com.facebook.soloader.SoLoader.setInTestMode();
        // the room handles its own rotation, as LivingSDKActivity declares in the manifest
        ActivityInfo info = new ActivityInfo();
        info.name = FragmentActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // With orientation and screen size in configChanges, the controller's configurationChange
        // calls onConfigurationChanged instead of recreating the activity, so the dialog already
        // shown stays up through the turn.
        info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
        // Registering the info with the shadow package manager is what lets the controller see
        // these configChanges.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(room.get());
        LivingLotteryDialog.Companion.getInstance().showDialog(room.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        // The flag is set before the configuration change, so whatever the dialog does on rotation
        // sees landscape.
        LivingUtils.setPortrait(false);
        Configuration landscape = new Configuration(room.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.configurationChange(landscape);
        ShadowLooper.idleMainLooper();

        // The latest shown dialog is used rather than the companion's fragment, since the close
        // button must work on whichever dialog is up after the turn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.living_lottery_close_l).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's own isShowing is checked here, not the companion's isShow flag.
        assertFalse(dialog.isShowing());
        LivingUtils.setPortrait(true);
    }
}
