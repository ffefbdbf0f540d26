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

import org.junit.Test;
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
        DeviceInfo2.setSkuId(RuntimeEnvironment.getApplication(), 3);
        OpenClassesEntity entity = new Gson().fromJson("{\"id\":12,\"title\":\"税法公开课\",\"ccRoomId\":\"room-5\","
                + "\"ccLiveId\":\"live-6\",\"videoId\":\"record-7\"}", OpenClassesEntity.class);
        AiClassFrameHelper.playOciLiving(entity);
        LVDataTransfer.LvData live = LVDataTransfer.LvData.fromExtras(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        assertEquals(Arrays.asList("room-5", 3), Arrays.asList(live.liveId, live.skuID));
        AiClassFrameHelper.playOciRecord(entity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        RecordActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("税法公开课", ((TextView) activity.findViewById(R.id.lv_title)).getText().toString());
        // the replay logs in to the class's own room, live and record, and 关注 has the sku
        LVDataTransfer.LvData replay = LVDataTransfer.getInstance().getLvData();
        assertEquals(Arrays.asList("room-5", "live-6", "record-7", 3),
                Arrays.asList(replay.vodPlayUrl, replay.vodccLiveId, replay.vodccRecordId, replay.skuID));

        // reload logs in again; the replay service is still out, so the dialog comes back
        LivingReloadDialog.Companion.getDialogFragment().getDialog().findViewById(R.id.reload_dialog_reload).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.lv_state_failed), ((TextView) activity.findViewById(R.id.lv_state)).getText().toString());
        assertEquals(true, LivingReloadDialog.Companion.isShow());
        controller.destroy();
    }
}
