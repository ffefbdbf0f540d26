/*
 * Opens the message list for user 1 over two seeded replies to that user, of which only the
 * appType 11 one is expected in the list. Confirming the clear dialog must mark that reply read on
 * the server and empty the list. It uses the shared waitUntil, whose ten-second limit leaves the
 * final asserts to report any failure.
 */
package com.example.administrator.circle_of_friends.ui;

import static com.example.administrator.circle_of_friends.ui.OlqbankCircleFriendsActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankCircleMessageListTest {

    @Test
    public void clearingMarksEveryNewMessageReadAndEmptiesTheList() throws Exception {
        // Both replies are addressed to user 1, but only the first has appType 11. The list is
        // expected to hold exactly 1 item.
        LocalServer server = LocalServer.get().reset().seed("{\"forumReplies\":[{\"topicId\":1,\"userId\":2,\"toUserId\":1,\"appType\":11,\"username\":\"小王\",\"content\":\"加油\"},"
                + "{\"topicId\":2,\"userId\":2,\"toUserId\":1,\"appType\":9,\"content\":\"论坛里的回复\"}]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(1);
        OlqbankCircleMessageList_ activity = Robolectric.buildActivity(OlqbankCircleMessageList_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleMessageList_.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The test waits only for the adapter to be set. The item count is asserted right after.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.olqbank_circle_send).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 0 of the reply table is the first seeded reply, the appType 11 one shown in the
        // list.
        Map<String, Object> reply = server.store().table("forumReplies").all().get(0);
        waitUntil(() -> "1".equals(String.valueOf(reply.get("read"))));

        // After the clear, the list is empty on screen as well as marked read on the server.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("1", String.valueOf(reply.get("read")));
    }
}
