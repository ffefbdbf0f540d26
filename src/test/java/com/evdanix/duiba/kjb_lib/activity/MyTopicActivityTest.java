/*
 * Opens MyTopicActivity for logged-in user 5. It waits for the server's topics to replace the
 * empty cache, then checks that only user 5's two topics are listed, with the newer one first.
 * Clicking that row must open NewsDetailActivity for it.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.duiba.kjb_lib.entity.MyTopic;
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
public class MyTopicActivityTest {

    @Test
    public void theUsersTopicsAreListedNewestFirstAndOpenTheirPage() throws Exception {
        // Topics 1 and 3 are user 5's and topic 2 is user 6's. Their ids set the expected order.
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"userId\":5,\"title\":\"旧帖\"},"
                + "{\"id\":2,\"userId\":6,\"title\":\"别人的\"},{\"id\":3,\"userId\":5,\"title\":\"新帖\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        MyTopicActivity activity = Robolectric.buildActivity(MyTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        // the screen lists its cached topics (none here) at once, the server's when they come
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null
                || list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two data rows shows that user 6's topic is excluded.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position 1 is the first row after the header. Topic 3 there means it is listed ahead of
        // topic 1.
        assertEquals("新帖", ((MyTopic) list.getAdapter().getItem(1)).getTitle());

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity", opened.getComponent().getClassName());
        // 3 is the id of the row clicked.
        assertEquals(3, opened.getIntExtra("topicId", 0));
    }
}
