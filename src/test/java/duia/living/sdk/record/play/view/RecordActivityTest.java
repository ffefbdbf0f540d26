/*
 * Covers the replay room, RecordActivity, opened in two ways. An open class goes through
 * playOciLiving and playOciRecord on one OpenClassesEntity. The test checks the room, live and
 * record ids and the sku that each passes on, then checks that reload after a failed replay login
 * leaves the room open with the reload dialog back. A learning-report course is reached by seeding
 * the local server, loading the class list, clicking the first course row and building the
 * activity that click starts; the ids then read from DWLiveReplay's login info must be the
 * course's own room and recording. The private waitFor polls a condition and idles the main looper
 * between tries.
 */
package duia.living.sdk.record.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.AppStateHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingReloadDialog;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import com.google.gson.Gson;

import device.DeviceInfo2;

import java.util.Arrays;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.evdanix.ai_class.ui_new.report.view.LearnReportFragment;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import server.LocalServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void anOpenClassReplayOpensAndReloadTriesTheReplayAgain() {
        AppStateHelper.grantPermission();
        // Sku 3 is set on the device info; both the live data and the replay data must carry it as
        // skuID.
        DeviceInfo2.setSkuId(RuntimeEnvironment.getApplication(), 3);
        OpenClassesEntity entity = new Gson().fromJson("{\"id\":12,\"title\":\"税法公开课\",\"ccRoomId\":\"room-5\","
                + "\"ccLiveId\":\"live-6\",\"videoId\":\"record-7\"}", OpenClassesEntity.class);
        AiClassFrameHelper.playOciLiving(entity);
        // The live start is never built into an activity; its extras are only decoded to check the
        // live id and sku.
        LVDataTransfer.LvData live = LVDataTransfer.LvData.fromExtras(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        assertEquals(Arrays.asList("room-5", 3), Arrays.asList(live.liveId, live.skuID));
        // getNextStartedActivity removes the intent it returns, so the next call gets the replay
        // start, not the live one.
        AiClassFrameHelper.playOciRecord(entity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        RecordActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("税法公开课", ((TextView) activity.findViewById(R.id.lv_title)).getText().toString());
        // the replay logs in to the class's own room, live and record, and 关注 has the sku
        LVDataTransfer.LvData replay = LVDataTransfer.getInstance().getLvData();
        // vodPlayUrl holds the room id, while the live and record ids come from ccLiveId and
        // videoId.
        assertEquals(Arrays.asList("room-5", "live-6", "record-7", 3),
                Arrays.asList(replay.vodPlayUrl, replay.vodccLiveId, replay.vodccRecordId, replay.skuID));

        // reload logs in again; the replay service is still out, so the dialog comes back
        LivingReloadDialog.Companion.getDialogFragment().getDialog().findViewById(R.id.reload_dialog_reload).performClick();
        ShadowLooper.idleMainLooper();
        // The failed reload must leave the room open rather than finish it.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.lv_state_failed), ((TextView) activity.findViewById(R.id.lv_state)).getText().toString());
        assertEquals(true, LivingReloadDialog.Companion.isShow());
        controller.destroy();
    }

    @Test
    public void aCourseOfTheLearningReportReplaysInTheCoursesLiveRoom() {
        AppStateHelper.grantPermission();
        // User 7 must be logged in, since the seeded class student and learn record both name user
        // 7.
        UserSession.login(7, "token", "13800000000", "小明", "", 1);
        // The seed links user 7 to class 30 with sku 4, gives one learn record for course 801 in
        // that class, and gives course 801 the replay room CLSROOM-801 and the recording REC-801.
        LocalServer.get().reset().seed("{\"classStudents\":[{\"id\":1,\"userId\":7,\"classId\":30}],"
                + "\"classes\":[{\"id\":30,\"skuId\":4,\"classTypeId\":5,\"classTypeTitle\":\"初级会计\"}],"
                + "\"classLearnRecords\":[{\"classId\":30,\"userId\":7,\"type\":0,\"date\":\"2026-12-10\",\"courseId\":801,"
                + "\"courseName\":\"第一讲\"}],\"courseExtraInfos\":[{\"courseId\":801,\"type\":2,"
                + "\"liveRoomId\":\"CLSROOM-801\",\"videoId\":\"REC-801\"}]}");
        // The class list loads in the background; the report page needs class 30 to be known, so
        // the test waits until findClassById finds it.
        AiClassFrameHelper.getClassListByNet(null);
        waitFor(() -> AiClassFrameHelper.findClassById(30) != null);
        LearnReportFragment fragment = new LearnReportFragment();
        Bundle args = new Bundle();
        args.putParcelable("classBean", new Gson().fromJson("{\"classId\":30,\"skuId\":4}", ClassListBean.class));
        fragment.setArguments(args); // index 0: the course page
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The course list fills after its own load, so the test waits for the first row to be laid
        // out.
        waitFor(() -> fragment.recyclerView.getChildCount() > 0);

        fragment.recyclerView.getChildAt(0).performClick();
        // peek leaves the intent in place so the following get can take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // The activity is destroyed before the ids are read; the login info checked below is read
        // from the replay SDK's singleton afterwards.
        controller.destroy();
        // loginInfo is a private field of the DWLiveReplay singleton, so it is read by reflection.
        ReplayLoginInfo login = ReflectionHelpers.getField(DWLiveReplay.getInstance(), "loginInfo");
        // The room id also serves as the live id: both must be CLSROOM-801.
        assertEquals(Arrays.asList("CLSROOM-801", "CLSROOM-801", "REC-801"),
                Arrays.asList(login.getRoomId(), login.getLiveId(), login.getRecordId()));
    }

    /**
     * Polls done every 20 ms for at most 15 s, idling the main looper between tries. It returns
     * quietly on time-out, so the asserts that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
