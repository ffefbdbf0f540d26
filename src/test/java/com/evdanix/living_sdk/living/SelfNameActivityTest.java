/*
 * Checks SelfNameActivity's nickname claim for user 7 in live 12 against a local server where user
 * 8 already holds "老王" in that live. A taken name leaves the activity open. A free name finishes
 * it with result 887, and that name is returned, saved to NAME_SHARED preferences and written to
 * the server's liveNicknames table. Each claim runs off the main thread, so the test sleeps and
 * idles the looper between steps.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SelfNameActivityTest {

    @Test
    public void aNicknameSomeoneElseUsesInTheLiveIsRefusedAndAFreeOneIsKeptForTheRoom() throws Exception {
        AppStateHelper.grantPermission();
        // User 8, not the tested user 7, owns "老王" in live 12, so claiming it counts as someone
        // else's name.
        LocalServer.get().reset().seed("{\"liveNicknames\":[{\"userId\":\"8\",\"liveId\":\"12\",\"nickName\":\"老王\",\"uuid\":\"老王\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfNameActivity.class)
                .putExtra("USERID", 7).putExtra("LIVEID", 12).putExtra("ISBANGOR", true);
        SelfNameActivity activity = Robolectric.buildActivity(SelfNameActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.et_nickname);

        name.setText("老王");
        activity.findViewById(R.id.living_into_classroom).performClick();
        // A fixed 1 s of sleeping and idling gives the refused claim time to come back; the
        // activity must still be open afterwards.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.isFinishing());

        name.setText("小李");
        activity.findViewById(R.id.living_into_classroom).performClick();
        // This waits up to 15 s for the accepted claim to finish the activity, stopping early once
        // it does.
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(887, shadowOf(activity).getResultCode());
        assertEquals("小李", shadowOf(activity).getResultIntent().getStringExtra("NickName"));
        // The chosen name is also kept locally under "name" in the NAME_SHARED preferences.
        assertEquals("小李", activity.getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE).getString("name", null));
        Map<String, Object> mine = null;
        // Scans live 12's rows for user 7's entry. If no row is found, mine stays null and the
        // next line fails.
        for (Map<String, Object> row : LocalServer.get().store().table("liveNicknames").where("liveId", "12")) {
            if ("7".equals(row.get("userId"))) mine = row;
        }
        assertEquals("小李", mine.get("nickName"));
    }
}
