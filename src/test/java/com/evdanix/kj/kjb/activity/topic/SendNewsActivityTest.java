/*
 * Checks the new-topic editor opened for category 75 with user 5 signed in. A valid topic must be
 * stored on the server with the angle brackets in its body escaped as HTML entities, and the
 * editor must then finish with RESULT_OK. A title shorter than five characters, or one that
 * contains markup, must be refused with a toast before anything reaches the server.
 */
package com.evdanix.kj.kjb.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SendNewsActivityTest {
    private LocalServer server;
    /**
     * setUp builds a fresh editor before every test.
     */
    private SendNewsActivity activity;

    @Before
    public void setUp() {
        server = LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小林\"}]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        activity = Robolectric.buildActivity(SendNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendNewsActivity.class).putExtra("category", 75)).setup().get();
    }

    /**
     * Types the title and body, then presses the bar's right button to publish. It does not wait,
     * so callers poll or assert on what follows.
     */
    private void publish(String title, String content) {
        ((TextView) activity.findViewById(R.id.notename)).setText(title);
        ((TextView) activity.findViewById(R.id.noteprescription)).setText(content);
        activity.findViewById(R.id.bar_right).performClick();
    }

    @Test
    public void aTopicIsPostedInTheBoardAndTheEditorClosesWithOk() throws Exception {
        publish("报名时间怎么查", "在哪个网站<查>");
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, Object> topic = server.store().table("forumTopics").all().get(0);
        assertEquals("报名时间怎么查", topic.get("title"));
        // The body's < and > are stored as &lt; and &gt;, while the title is stored exactly as
        // typed.
        assertEquals("在哪个网站&lt;查&gt;", topic.get("content"));
        // categoryId is compared as text through String.valueOf, so a numeric or a string value
        // both pass.
        assertEquals("75", String.valueOf(topic.get("categoryId")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shortOrMarkedUpTitlesAreRefusedBeforeAnythingIsSent() throws Exception {
        // 太短 has two characters, below the five-character minimum that the toast names.
        publish("太短", "内容");
        assertEquals("标题字数不能小于5", ShadowToast.getTextOfLatestToast());
        // This title is long enough but contains a <b> tag, so it is refused for its markup.
        publish("标题里有<b>标签", "内容");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("标题不能包含"));
        // The pause gives any request time to arrive before the test checks that the table is
        // still empty.
        Thread.sleep(200);
        assertEquals(0, server.store().table("forumTopics").all().size());
    }
}
