/*
 * Drives LivingActivity, the live class room, in three ways. The first opens a class lesson
 * through AiClassFrameHelper.playCourseLiving and follows the room as it loads its goods setting
 * and fails to reach the live service. The second presses the follow button as a logged-out, then
 * a logged-in user. The third loses audio focus. The first two tests build the activity from the
 * Intent that playCourseLiving started, so the room reads the extras the helper wrote, and
 * LVDataTransfer's singleton holds what the room loaded. Every test destroys its controller at the
 * end.
 */
package duia.living.sdk.living.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;

import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingReloadDialog;
import duia.living.sdk.core.floatwindow.media.MediaSession;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import org.junit.Test;
import server.LocalServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {

    @Test
    public void aClassLessonOpensTheRoomWhichAsksForItsGoodsAndOffersReloadWhenTheLiveServiceIsOut() throws Exception {
        AppStateHelper.grantPermission();
        // Seeds the goods row for course 31, the course id passed below; the row has no duration
        // field.
        LocalServer.get().reset().seed("{\"douyinInfos\":[{\"courseId\":31,\"douyinType\":2,\"douyinPic\":\"goods/31.png\"}]}");
        CourseExtraInfoBean info = new CourseExtraInfoBean();
        info.setLiveRoomId("room-88");
        // info carries room-88, which must become the room's liveId.
        AiClassFrameHelper.playCourseLiving(false, 0, 7, 31, "初级会计实务", "第一章", "第一讲",
                "19:00", "21:00", "5", true, "", 2, info, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LivingActivity> controller = Robolectric.buildActivity(LivingActivity.class, intent).setup();
        LivingActivity activity = controller.get();
        // The goods setting loads in the background. The loop polls up to 150 times at 100 ms,
        // about 15 s, and idles the main looper each time so posted results are handled. It stops
        // once menuComplexType leaves 0.
        for (int i = 0; i < 150 && LVDataTransfer.getInstance().getDataBean().menuComplexType == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // the course sells goods: shown 180 s (no duration given) once the class is on
        assertEquals(2, LVDataTransfer.getInstance().getDataBean().menuComplexType);
        assertEquals(180, LVDataTransfer.getInstance().getDataBean().douyinShowDuration);
        assertEquals("初级会计实务", ((TextView) activity.findViewById(R.id.lv_title)).getText().toString());
        assertEquals("room-88", LVDataTransfer.getInstance().getLvData().liveId);
        // the CC live service cannot be reached: the room says so and offers to reload or leave
        assertEquals(activity.getString(R.string.lv_state_failed), ((TextView) activity.findViewById(R.id.lv_state)).getText().toString());
        // The reload dialog is reached through its companion's static state, with no reference
        // kept by the test.
        assertTrue(LivingReloadDialog.Companion.isShow());
        LivingReloadDialog.Companion.getDialogFragment().getDialog().findViewById(R.id.reload_dialog_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void theFollowButtonSendsALoggedOutUserToLogInAndFollowsTheClassesSkuOnceLoggedIn() {
        AppStateHelper.grantPermission();
        LocalServer.get().reset();
        // Logging out first is what makes the first click go to login instead of following.
        UserSession.logout();
        AiClassFrameHelper.playCourseLiving(false, 0, 7, 31, "初级会计实务", "第一章", "第一讲",
                "19:00", "21:00", "5", true, "", 2, new CourseExtraInfoBean(), 4);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LivingActivity> controller = Robolectric.buildActivity(LivingActivity.class, intent).setup();
        LivingActivity activity = controller.get();
        View follow = activity.findViewById(R.id.lv_iv_guanzhu);

        follow.performClick();
        Intent login = null;
        // The jump to login is a broadcast, not an activity start; the last duia.jump.LOGIN among
        // all the broadcasts sent is kept.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("duia.jump.LOGIN".equals(sent.getAction())) login = sent;
        }
        // If no such broadcast was sent, login stays null and this line throws instead of failing
        // an assertion.
        assertEquals("直播_发言", login.getStringExtra("location"));

        UserSession.login(7L, "token", "13800000000", "学员", "", 0);
        // The same view is clicked again after login, with no new activity built, so the click
        // reads the session as it is at click time.
        follow.performClick();
        // The last argument to playCourseLiving, 4, is the sku that must now be followed.
        assertTrue(UserSession.isFollowedSku(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_lottie_guanzhu).getVisibility());
        controller.destroy();
    }

    @Test
    public void anotherAppTakingTheSoundClosesTheRoom() {
        AppStateHelper.grantPermission();
        // No intent is given: the room is built bare, since only its audio focus handling is
        // tested.
        ActivityController<LivingActivity> controller = Robolectric.buildActivity(LivingActivity.class).setup();
        LivingActivity activity = controller.get();
        // Focus is requested through the shared MediaSession so that the shadow AudioManager
        // records a request with a listener the test can call.
        MediaSession.INSTANCE.requestAudioFocus();
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

        // Calling the recorded listener with AUDIOFOCUS_LOSS, a lasting loss, delivers what
        // another app taking the sound would.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
