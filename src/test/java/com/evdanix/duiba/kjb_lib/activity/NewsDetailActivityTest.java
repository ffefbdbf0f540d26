/*
 * Opens a topic page through the entry point in LunTanAppUtils, called by reflection. It checks
 * the loaded collect count and the WebView URL, then likes the topic and replies to it as user 5,
 * and checks that the reply stored on the server is addressed to the topic's author. waitFor is
 * the shared polling helper that other tests in this package use.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.duiba.luntan.util.LunTanAppUtils;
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
public class NewsDetailActivityTest {

    @Test
    public void theTopicPageShowsItsCountsAndTheUserLikesAndRepliesToIt() throws Exception {
        // Topic 9 is by user 6 in board 21. User 6 has collected it once, so the page must show a
        // collect count of 1.
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":9,\"userId\":6,\"title\":\"怎么记账\",\"categoryId\":21}],"
                + "\"forumCollects\":[{\"userId\":6,\"topicId\":9}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // The session user, 5, is not the topic's author, so the reply goes to another user.
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        Context context = RuntimeEnvironment.getApplication();
        // the host's ad target 14 opens a topic through the forum's reflected entry
        LunTanAppUtils.class.getMethod("openTopicDetail", Context.class, long.class, String.class, String.class)
                .invoke(null, context, 9L, "活动", "");
        // openTopicDetail starts the page from the application context, so its intent is read from
        // the application shadow and used to build the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        TextView collectNum = activity.findViewById(R.id.news_detail_collect_num_tv);
        // The count turns "1" only once the topic has loaded.
        waitFor(() -> "1".equals(collectNum.getText().toString()));
        String page = shadowOf((WebView) activity.findViewById(R.id.news_detail_wv)).getLastLoadedUrl();
        // The WebView must load the local server's base URL followed by the topic page path for
        // topic 9.
        assertEquals(true, page.startsWith(LocalServer.get().url()) && page.endsWith("bbs/topicPage?topicId=9&question=0&app=1"));

        activity.findViewById(R.id.news_detail_zan_layout).performClick();
        TextView zanNum = activity.findViewById(R.id.news_detail_zan_num_tv);
        // The like raises the count from 0 to 1.
        waitFor(() -> "1".equals(zanNum.getText().toString()));

        // Opens the reply bar, fills in the text, and sends it with bt_send.
        activity.findViewById(R.id.news_detail_reply_op_layout).performClick();
        ((EditText) activity.findViewById(R.id.response_et)).setText("先记借方");
        activity.findViewById(R.id.bt_send).performClick();
        // the answer closes the reply bar
        waitFor(() -> activity.findViewById(R.id.news_detail_reply_layout).getVisibility() == android.view.View.GONE);
        // After the reset this is the only reply, so row 0 is the one just sent.
        assertEquals("先记借方", LocalServer.get().store().table("forumReplies").all().get(0).get("content"));
        // The reply is addressed to 6, the topic's author, not to the sender.
        assertEquals(6, ((Number) LocalServer.get().store().table("forumReplies").all().get(0).get("toUserId")).intValue());
    }

    /** Idles the main looper until done holds (10 s at most), and asserts it. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Sleeping lets background requests progress, and idling runs what they posted to the main
        // thread. The loop stops as soon as done holds, or after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing silently.
        assertEquals(true, done.getAsBoolean());
    }
}
