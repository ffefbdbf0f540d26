/*
 * Tests the replies-to-me list against LocalServer. open seeds the server, sets the current user
 * to 5 and builds ReplyMyActivity. waitFor pumps the main looper until the list holds the wanted
 * number of reply rows, with header and footer left out of the count. The tests check that only
 * replies to the current user are shown and that the clear button empties the list and marks the
 * replies cleared. They also check that each row starts with the replier's name, and that a reply
 * sent from NewsDetailActivity reaches the topic author's list with a formatted date.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ReplyMyActivityTest {

    /**
     * Keeps waiting while the adapter is missing or the reply count differs, for up to 10 s; the
     * caller asserts afterwards.
     */
    private static void waitFor(ListView list, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || rows(list) != count) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int rows(ListView list) {
        // Subtracts header and footer views so only reply rows are counted; a list with two
        // replies, one header and one footer gives 4 − 1 − 1 = 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The replies-to-me list of user 5, opened on the seeded server. */
    private static ReplyMyActivity open(String seed) {
        LocalServer.get().reset().seed(seed);
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        return Robolectric.buildActivity(ReplyMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyMyActivity.class)).setup().get();
    }

    @Test
    public void repliesToTheUserAreListedAndClearingHidesThem() throws Exception {
        // The reply addressed to user 6 is filtered out, leaving the two to user 5.
        ReplyMyActivity activity = open("{\"forumReplies\":[{\"topicId\":3,\"toUserId\":5,\"username\":\"甲\",\"content\":\"同问\"},"
                + "{\"topicId\":4,\"toUserId\":6,\"content\":\"不是给你的\"},{\"topicId\":3,\"toUserId\":5,\"content\":\"已解决\"}]}");

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        waitFor(list, 2);
        assertEquals(2, rows(list));

        activity.findViewById(R.id.bar_right).performClick();
        // After the clear, the list is awaited at zero rows, so clearing must also empty what is
        // shown.
        waitFor(list, 0);
        assertEquals(0, rows(list));
        // The first stored reply, one that was shown to user 5, stays on the server with cleared
        // set to 1 rather than being removed.
        assertEquals("1", String.valueOf(LocalServer.get().store().table("forumReplies").all().get(0).get("cleared")));
    }

    @Test
    public void eachReplyShowsTheRepliersName() throws Exception {
        ReplyMyActivity activity = open("{\"users\":[{\"id\":8,\"username\":\"乙\"}],"
                + "\"forumReplies\":[{\"topicId\":3,\"userId\":8,\"toUserId\":5,\"content\":\"同问\"}]}");

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        waitFor(list, 1);
        // The row shows name and content joined by a full-width colon. The name comes from the
        // users table by userId, because this reply has no username field. The first reply row
        // sits right after the headers.
        assertEquals("乙：同问", ((android.widget.TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.kjb_item_topic_title_tv)).getText().toString());
    }

    @Test
    public void aReplyPostedOnTheTopicPageShowsTheDateItWasPosted() throws Exception {
        // Topic 9 was written by user 6, and the reply is sent as user 5, so the reply is
        // addressed to user 6.
        LocalServer server = LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小林\"}],"
                + "\"forumTopics\":[{\"id\":9,\"userId\":6,\"title\":\"报名问题\"}]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("topicId", 9)).setup().get();
        TextView ups = detail.findViewById(R.id.news_detail_zan_num_tv);
        // The likes count text is empty until the topic has loaded, so its first content marks
        // that the page is ready for a reply.
        for (long end = System.currentTimeMillis() + 10000; ups.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) detail.findViewById(R.id.response_et)).setText("考试时间是几号");
        detail.findViewById(R.id.bt_send).performClick();
        // Waits until the server holds the new reply, since the send completes in the background.
        for (long end = System.currentTimeMillis() + 10000; server.store().table("forumReplies").all().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the topic's author opens 回复我的
        UserSession.setUserId(6);
        ReplyMyActivity activity = Robolectric.buildActivity(ReplyMyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyMyActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.xlistView_xlv);
        waitFor(list, 1);
        String date = ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.kjb_item_topic_reply_tv)).getText().toString();
        // The date must be four-digit year, two-digit month and day, then hours and minutes; the
        // actual text is the failure message, so a mismatch shows what was displayed.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }
}
