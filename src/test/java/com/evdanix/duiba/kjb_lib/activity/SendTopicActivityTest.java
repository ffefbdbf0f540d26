/*
 * Posts a topic from SendTopicActivity as user 5 and waits for the screen to finish. It then
 * checks the stored topic's title, content and board, and checks that the screen returned
 * RESULT_REFRESH to its caller.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SendTopicActivityTest {

    @Test
    public void aPostedTopicIsStoredInItsBoardAndTheCallerIsToldToRefresh() throws Exception {
        LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小王\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        // The "category" extra sets the board, which ends up as the topic's categoryId.
        SendTopicActivity activity = Robolectric.buildActivity(SendTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendTopicActivity.class).putExtra("category", 21)).setup().get();

        ((EditText) activity.findViewById(R.id.send_topic_title_et)).setText("借贷记账法");
        ((EditText) activity.findViewById(R.id.send_topic_content_et)).setText("有借必有贷\n借贷必相等");
        // bar_right is the send action. It posts the title and content typed above.
        activity.findViewById(R.id.bar_right).performClick();
        // The screen finishes after the post, so the stored row and the result code are read only
        // after that.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Map<String, Object>> topics = LocalServer.get().store().table("forumTopics").all();
        // The store was reset, so exactly one topic means the post was stored once.
        assertEquals(1, topics.size());
        assertEquals("借贷记账法", topics.get(0).get("title"));
        // The newline in the content is stored as a "<br/>" tag.
        assertEquals("有借必有贷<br/>借贷必相等", topics.get(0).get("content"));
        // Both sides are compared as strings, so the check holds whether the store keeps the id as
        // a number or as text.
        assertEquals("21", String.valueOf(topics.get(0).get("categoryId")));
        // RESULT_REFRESH is the result code LunTanHomeActivity defines for telling its screen to
        // reload after a post.
        assertEquals(LunTanHomeActivity.RESULT_REFRESH, shadowOf(activity).getResultCode());
    }
}
