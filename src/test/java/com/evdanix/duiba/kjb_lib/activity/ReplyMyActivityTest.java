/*
 * Covers the "replies to me" screen. The first test seeds two replies and expects only the one
 * addressed to logged-in user 5, shown with its sender's name and opening its topic. The second
 * test has user 5 reply on a topic page, switches the session to the topic's author, and checks
 * that the reply's time is shown in the screen's date format.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ReplyMyActivityTest {

    @Test
    public void theRepliesToTheUserAreListedAndOpenTheirTopic() throws Exception {
        // Reply 3 goes from user 6 to user 5, and reply 4 goes the other way. The users row gives
        // user 6 the name shown on the list row.
        LocalServer.get().reset().seed("{\"users\":[{\"id\":6,\"username\":\"老李\"}],"
                + "\"forumReplies\":[{\"id\":3,\"topicId\":9,\"userId\":6,\"toUserId\":5,\"content\":\"先记借方\"},"
                + "{\"id\":4,\"topicId\":9,\"userId\":5,\"toUserId\":6,\"content\":\"别人的\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        // the push receiver opens the page with a plain intent
        ReplyMyActivity activity = Robolectric.buildActivity(ReplyMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyMyActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        // The adapter is set once the replies have loaded.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only reply 3 is addressed to user 5.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Row 1 is the first reply after the header. Its name is the sender's, user 6.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.item_replymy_name_tv);
        assertEquals("老李", name.getText().toString());

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Clicking the reply opens its topic, 9.
        assertEquals(9, opened.getIntExtra("topicId", 0));
    }

    @Test
    public void aReplyPostedOnTheTopicPageShowsTheTimeItWasPosted() throws Exception {
        // Topic 9 is by user 6, so a reply from user 5 is addressed to user 6.
        LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小王\"}],"
                + "\"forumTopics\":[{\"id\":9,\"userId\":6,\"title\":\"怎么记账\",\"categoryId\":21}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        // Builds the topic page for topic 9 from the same intent that TopicNavigator produces for
        // the app.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                TopicNavigator.topicIntent(RuntimeEnvironment.getApplication(), 9, false, 0, 0, 0)).setup().get();
        // the page's buttons answer once the topic has come (its counts show)
        TextView collectNum = detail.findViewById(R.id.news_detail_collect_num_tv);
        // No collections are seeded, so "0" appears once the topic has loaded.
        NewsDetailActivityTest.waitFor(() -> "0".equals(collectNum.getText().toString()));
        detail.findViewById(R.id.news_detail_reply_op_layout).performClick();
        ((EditText) detail.findViewById(R.id.response_et)).setText("先记借方");
        detail.findViewById(R.id.bt_send).performClick();
        // The reply bar closes after the server answers the send, so the reply is stored before
        // the session changes.
        NewsDetailActivityTest.waitFor(() -> detail.findViewById(R.id.news_detail_reply_layout).getVisibility() == android.view.View.GONE);

        // the topic's author opens 回复我的
        UserSession.login(6, "t", "13800000001", "老李", "", 0);
        // The session now belongs to user 6, so the list is fetched for the topic's author.
        ReplyMyActivity activity = Robolectric.buildActivity(ReplyMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyMyActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.xlistView_xlv);
        NewsDetailActivityTest.waitFor(() -> list.getAdapter() != null);
        // Row 1 is the single reply after the header.
        String time = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_reply_time_tv)).getText().toString();
        // The time must have a four-digit year, then two-digit month, day, hour and minute.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }
}
