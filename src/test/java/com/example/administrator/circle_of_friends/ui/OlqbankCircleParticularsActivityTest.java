/*
 * Opens post 1 by user 2 the way a tapped message opens it, with two seeded comments, and checks
 * how the post and its comments are shown and how a new comment is added or refused. The setup
 * seeds three users, the post and its replies, stores the signed-in user 1 locally and waits until
 * both comments are listed. Each reply row is read through reply, which renders the adapter's view
 * for a position.
 */
package com.example.administrator.circle_of_friends.ui;

import static com.example.administrator.circle_of_friends.ui.OlqbankCircleFriendsActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.kj.kjb.db.DB;
import com.evdanix.kj.kjb.entity.User;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankCircleParticularsActivityTest {
    private LocalServer server;
    private OlqbankCircleParticularsActivity_ activity;
    private ListView replies;

    /** Post 1 of 小王 with two comments, opened by the signed-in user 1 as a tapped message opens it. */
    @Before
    public void setUp() throws Exception {
        // The second reply has replyType 1 and is shown as an answer from one user to another. The
        // first reply is a plain comment.
        server = LocalServer.get().reset().seed("{\"users\":[{\"id\":1,\"username\":\"我\"},{\"id\":2,\"username\":\"小王\"},{\"id\":3,\"username\":\"老李\"}],"
                + "\"forumTopics\":[{\"userId\":2,\"appType\":11,\"content\":\"求一份错题本\",\"replyNum\":2}],"
                + "\"forumReplies\":[{\"topicId\":1,\"userId\":3,\"toUserId\":2,\"appType\":11,\"content\":\"我有\"},"
                + "{\"topicId\":1,\"userId\":2,\"toUserId\":3,\"appType\":11,\"replyType\":1,\"content\":\"发我一份\"}]}");
        AppStateHelper.grantPermission();
        User me = new User();
        me.setId(1);
        me.setUsername("我");
        DB.getDB().saveOrUpdate(me);
        activity = Robolectric.buildActivity(OlqbankCircleParticularsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankCircleParticularsActivity_.class)
                        .putExtra("topicId", "1").putExtra("massage_index", 0)).setup().get();
        replies = activity.findViewById(R.id.olqbank_list_reply);
        // Both tests rely on the two seeded comments being listed before they start.
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
    }

    private String reply(int position) {
        // Each reply row is itself a TextView holding the whole formatted line.
        return ((TextView) replies.getAdapter().getView(position, null, replies)).getText().toString();
    }

    @Test
    public void thePostShowsWithItsCommentsAndACommentIsAdded() throws Exception {
        assertEquals("小王", ((TextView) activity.findViewById(R.id.olqbank_circle_name)).getText().toString());
        assertEquals("求一份错题本", ((TextView) activity.findViewById(R.id.olqbank_circle_body)).getText().toString());
        // The later-seeded reply comes first, so the list runs newest first. A replyType 1 row
        // reads "name 回复 name: text".
        assertEquals("小王 回复 老李: 发我一份", reply(0));
        assertEquals("老李: 我有", reply(1));

        activity.findViewById(R.id.olqbank_circle_ll_comment).performClick();
        ((EditText) activity.findViewById(R.id.noteprescription)).setText("我也要");
        activity.findViewById(R.id.bt_send).performClick();
        waitUntil(() -> replies.getAdapter().getCount() == 3);

        // The new comment goes to the top, prefixed with the signed-in user's name from the local
        // table. It is stored as the third reply row.
        assertEquals("我: 我也要", reply(0));
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals("我也要", server.store().table("forumReplies").all().get(2).get("content"));
    }

    @Test
    public void aCommentOverAHundredCharactersIsRefused() throws Exception {
        activity.findViewById(R.id.olqbank_circle_ll_comment).performClick();
        StringBuilder text = new StringBuilder();
        // 101 characters, one over the hundred that a comment may hold.
        for (int i = 0; i < 101; i++) text.append('字');
        ((EditText) activity.findViewById(R.id.noteprescription)).setText(text);
        activity.findViewById(R.id.bt_send).performClick();

        assertEquals(activity.getString(R.string.olqbank_circle_sendtishi3), ShadowToast.getTextOfLatestToast());
        // A refused comment shows the hint toast, and nothing reaches the server, which still has
        // its two seeded replies.
        assertEquals(2, server.store().table("forumReplies").all().size());
    }
}
