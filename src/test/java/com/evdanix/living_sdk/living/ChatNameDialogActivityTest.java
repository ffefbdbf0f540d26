/*
 * Checks the chat nickname dialog of a live room for user 7 in live 12. It must take a name from
 * the server's nickname pool, let the user ask for another, and on confirm return result code 777
 * with the chosen name under NickName. waitFor polls the name view up to 150 times, 100 ms apart,
 * then asserts, so on a timeout the failure shows the last text the view had.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ChatNameDialogActivityTest {

    @Test
    public void theRoomHandsAChatNicknameThatCanBeChangedAndIsReturnedOnConfirm() throws Exception {
        AppStateHelper.grantPermission();
        // The liveNicknames row holds its ids as strings and belongs to user 8, yet 学员小明 still
        // counts as taken when user 7 joins live 12.
        LocalServer.get().reset().seed("{\"nicknames\":[{\"name\":\"学员小明\"},{\"name\":\"学员小红\"}],"
                + "\"liveNicknames\":[{\"userId\":\"8\",\"liveId\":\"12\",\"nickName\":\"学员小明\",\"uuid\":\"学员小明\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatNameDialogActivity.class)
                .putExtra("USERID", 7).putExtra("LIVEID", 12);
        ChatNameDialogActivity activity = Robolectric.buildActivity(ChatNameDialogActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // 学员小明 is taken in this live: the next name of the pool is handed
        waitFor(name, "学员小红");

        // A third pool name is added after the first pick, and pressing change is expected to hand
        // out this new name, 学员小刚.
        LocalServer.get().store().table("nicknames").insert(new java.util.HashMap<String, Object>(
                java.util.Collections.singletonMap("name", "学员小刚")));
        activity.findViewById(R.id.tv_change).performClick();
        waitFor(name, "学员小刚");

        activity.findViewById(R.id.tv_positive).performClick();
        // Confirming sets the result on the activity, and the result intent carries the name now
        // shown.
        assertEquals(777, shadowOf(activity).getResultCode());
        assertEquals("学员小刚", shadowOf(activity).getResultIntent().getStringExtra("NickName"));
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 150 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, view.getText().toString());
    }
}
