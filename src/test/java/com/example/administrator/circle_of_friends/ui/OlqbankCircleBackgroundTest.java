/*
 * Opens the background picker for user 7 with background index "2" and taps the third of its ten
 * backgrounds. It then checks that the choice is stored one-based, as 3, both on the local server
 * and in the preference keyed by the user id, and that the screen closes. Both waits poll with a
 * ten-second limit, because the save and the close arrive only after the tap returns.
 */
package com.example.administrator.circle_of_friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.administrator.circle_of_friends.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankCircleBackgroundTest {

    @Test
    public void chosenBackgroundIsStoredOneBasedAndTheScreenCloses() throws Exception {
        LocalServer server = LocalServer.get().reset();
        AppStateHelper.grantPermission();
        // The current index travels as the string "2", while the user id is an int. The user id
        // becomes the suffix of the preference key read below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleBackground_.class)
                .putExtra("imageview_index", "2").putExtra("userid", 7);
        OlqbankCircleBackground_ activity = Robolectric.buildActivity(OlqbankCircleBackground_.class, intent).setup().get();

        GridView grid = activity.findViewById(R.id.background_listview);
        assertEquals(10, grid.getAdapter().getCount());
        // Position 2 is the third background. The stored value must be 3, which shows the
        // one-based rule.
        grid.performItemClick(null, 2, 2);

        Map<String, Object> row = null;
        // -1 is the default for a missing preference, so the loop waits for the write or for ten
        // seconds, whichever comes first. The server row is read only after that wait.
        for (long end = System.currentTimeMillis() + 10000; PrefUtils.getInt(activity, "circle_background_index7", -1) == -1 && System.currentTimeMillis() < end; ) Thread.sleep(50);
        row = server.store().table("circleBackgrounds").find("userId", 7);
        assertEquals("3", String.valueOf(row.get("appBg")));
        assertEquals(3, PrefUtils.getInt(activity, "circle_background_index7", -1));
        // The main looper is idled on each pass so the posted finish can run.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
