/*
 * Drives the topic detail screen against a server seeded with users 5 and 7, topic 9 by user 6,
 * and reply 3 from user 7 to user 6. open builds the screen for topic 9 and waits until the like
 * count has text, which shows the detail has loaded. waitForRow polls the server store until a
 * table reaches a given row count and returns the last row it expected. The tests cover the page
 * load, liking, a reply to the topic's author, a reply to a reply's author through a page link,
 * and sending while signed out.
 */
package com.evdanix.kj.kjb.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * Assigned in setUp before each test so the assertions read the same store the app writes to.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小林\"},{\"id\":7,\"username\":\"甲\"}],"
                + "\"forumTopics\":[{\"id\":9,\"userId\":6,\"title\":\"报名问题\"}],"
                + "\"forumReplies\":[{\"id\":3,\"topicId\":9,\"userId\":7,\"toUserId\":6,\"content\":\"同问\"}]}");
        AppStateHelper.grantPermission();
    }

    private NewsDetailActivity open() throws InterruptedException {
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("topicId", 9)).setup().get();
        TextView ups = activity.findViewById(R.id.news_detail_zan_num_tv);
        // Loops until the like count has text or ten seconds pass, and returns in either case.
        for (long end = System.currentTimeMillis() + 10000; ups.length() == 0 && System.currentTimeMillis() < end; ) idle();
        return activity;
    }

    /**
     * One polling step: a 30 ms sleep so background work can progress, then a run of the main
     * looper's queued tasks.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Re-reads the whole table on every round and returns the row at count - 1. If the table never
     * reaches count rows, get throws IndexOutOfBoundsException and the test fails there. For
     * example, the seed holds one reply, so waiting for 2 returns the reply just sent.
     */
    private static Object waitForRow(LocalServer server, String table, int count) throws InterruptedException {
        List<Map<String, Object>> rows = server.store().table(table).all();
        for (long end = System.currentTimeMillis() + 10000; rows.size() < count && System.currentTimeMillis() < end; ) {
            idle();
            rows = server.store().table(table).all();
        }
        return rows.get(count - 1);
    }

    @Test
    public void showsTheTopicPageLikesAndTakesAReply() throws Exception {
        UserSession.setUserId(5);
        NewsDetailActivity activity = open();
        WebView page = activity.findViewById(R.id.news_detail_wv);
        // The WebView loads the server-rendered page for topic 9 at page 0 with app=1. Only the
        // end of the URL is checked, so the host can differ.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("kjb/topicPage?topicId=9&page=0&app=1"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.news_detail_zan_num_tv)).getText().toString());

        activity.findViewById(R.id.news_detail_zan_layout).performClick();
        // Liking stores a forumUps row for the signed-in user 5.
        assertEquals("5", String.valueOf(((Map<?, ?>) waitForRow(server, "forumUps", 1)).get("userId")));

        ((TextView) activity.findViewById(R.id.response_et)).setText("考试时间是几号");
        activity.findViewById(R.id.bt_send).performClick();
        Map<?, ?> reply = (Map<?, ?>) waitForRow(server, "forumReplies", 2);
        assertEquals("考试时间是几号", reply.get("content"));
        // No reply link was chosen, so the reply goes to the topic's author, user 6.
        assertEquals("6", String.valueOf(reply.get("toUserId")));
    }

    @Test
    public void aReplyLinkAnswersThatRepliesAuthor() throws Exception {
        UserSession.setUserId(5);
        NewsDetailActivity activity = open();
        WebView page = activity.findViewById(R.id.news_detail_wv);
        // Calling the client with reply 3's link, as a tap inside the page would, makes the next
        // reply go to that reply's author, user 7, instead of the topic's author.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://kjb.api.example/kjb/topicPage?replyId=3&parentId=3&userName=甲");
        ((TextView) activity.findViewById(R.id.response_et)).setText("谢谢");
        activity.findViewById(R.id.bt_send).performClick();
        Map<?, ?> reply = (Map<?, ?>) waitForRow(server, "forumReplies", 2);
        assertEquals("7", String.valueOf(reply.get("toUserId")));
    }

    @Test
    public void withoutASignedInUserSendingGoesToLogin() throws Exception {
        // User id 0 means no one is signed in.
        UserSession.setUserId(0);
        NewsDetailActivity activity = open();
        ((TextView) activity.findViewById(R.id.response_et)).setText("谢谢");
        activity.findViewById(R.id.bt_send).performClick();
        // The next started activity is read from the application, not from the activity, and must
        // be the login screen class named here.
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Only the seeded reply is stored, so nothing was sent.
        assertEquals(1, server.store().table("forumReplies").all().size());
    }
}
