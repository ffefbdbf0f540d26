/*
 * Checks the rating form of a live class. With user 7 logged in and a connected Wi-Fi network
 * reported, the test hosts a LivingCommentFragment inside a LivingSDKActivity for live 60117. It
 * sets the five rating bars, types a remark and submits. It then polls the server's liveComments
 * table until a comment is stored and the remark is empty. Finally it checks the stored fields,
 * which come back as strings, and that the form was reset.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LivingCommentFragmentTest {

    @Test
    public void aFullRatingWithItsRemarkIsStoredForTheLiveAndTheFormIsCleared() throws Exception {
        LocalServer.get().reset();
        AppStateHelper.grantPermission();
        UserSession.login(7L, "token", "13800000000", "学员", "", 0);
        // The connected network is set before setup, so the room sees a connection from its first
        // start.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingSDKActivity.class)
                .putExtra("URL_ADDRESS", "60117").putExtra("CLASS_TYPE", "1").putExtra("skuId", 3);
        ActivityController<LivingSDKActivity> controller = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup();
        LivingSDKActivity room = controller.get();
        // commitNow adds the fragment synchronously, so its views can be found right after this
        // line.
        room.getSupportFragmentManager().beginTransaction().add(R.id.rl_ren_container, new LivingCommentFragment()).commitNow();

        int[] bars = {R.id.comment_ratingbar1, R.id.comment_ratingbar2, R.id.comment_ratingbar3, R.id.comment_ratingbar4, R.id.comment_ratingbar5};
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) room.findViewById(bars[i])).setRating(i == 2 ? 3 : 5);
        }
        TextView remark = (TextView) room.findViewById(R.id.tv_comment);
        remark.setText("讲得很清楚");
        room.findViewById(R.id.bt_submit).performClick();

        List<Map<String, Object>> comments = LocalServer.get().store().table("liveComments").all();
        // The loop keeps going until a comment exists and the remark is empty. The stored row
        // alone is not enough, because the form may be cleared on the main looper after the
        // upload.
        for (int i = 0; i < 150 && (comments.isEmpty() || remark.getText().length() > 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            comments = LocalServer.get().store().table("liveComments").all();
        }
        assertEquals(1, comments.size());
        assertEquals("60117", comments.get(0).get("liveId"));
        // The user id is stored as the string "7", although it was logged in as a long.
        assertEquals("7", comments.get(0).get("userId"));
        assertEquals("3", comments.get(0).get("score3"));
        assertEquals("讲得很清楚", comments.get(0).get("content"));
        assertEquals("", remark.getText().toString());
        // Only the first bar is checked for being reset to 0.
        assertEquals(0f, ((RatingBar) room.findViewById(R.id.comment_ratingbar1)).getRating(), 0f);
        controller.destroy(); // the room watches the network on other threads until it goes
    }
}
