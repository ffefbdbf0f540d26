/*
 * Checks that RecordPlayActivity, opened with a VOD_ID, registers itself as the static record-play
 * instance, shows the site's refusal in record_state, and removes the registration on destroy. The
 * main looper is idled once after setup so the site's answer reaches the screen before the checks.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayActivityTest {

    @Test
    public void aReplayAsksTheGenseeSiteForItsRecordingAndShowsWhyItCannotPlay() {
        AppStateHelper.grantPermission();
        // VOD_ID is the only extra; the test does not rely on any other intent data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayActivity.class).putExtra("VOD_ID", "vod-88");
        ActivityController<RecordPlayActivity> controller = Robolectric.buildActivity(RecordPlayActivity.class, intent).setup();
        RecordPlayActivity activity = controller.get();
        // This lets the reply to the recording request be delivered on the main thread before
        // record_state is read.
        ShadowLooper.idleMainLooper();

        assertSame(activity, RecordPlayActivity.getRecordPlay());
        // the site stand-in answers "site unavailable" (-103)
        assertEquals("站点不可用", ((TextView) activity.findViewById(R.id.record_state)).getText().toString());
        controller.destroy();
        // Destroying the activity clears the static reference that getRecordPlay returns.
        assertNull(RecordPlayActivity.getRecordPlay());
    }
}
