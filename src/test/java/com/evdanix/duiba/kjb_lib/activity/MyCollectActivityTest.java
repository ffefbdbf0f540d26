/*
 * Covers the "my collections" screen. The first test seeds collections for two users and expects
 * only the logged-in user's topic, which opens NewsDetailActivity when clicked. The second test
 * builds the collection through the app itself. It posts a topic with SendTopicActivity, collects
 * it on NewsDetailActivity, then checks that the collection row shows a date in the form the
 * screen prints.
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
public class MyCollectActivityTest {

    @Test
    public void theUsersCollectedTopicsAreListedAndOpenTheirPage() throws Exception {
        // User 5 collected topic 1 and user 6 collected topic 2. Only topic 1 belongs to the
        // session logged in below.
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"title\":\"收藏的\"},{\"id\":2,\"title\":\"别的\"}],"
                + "\"forumCollects\":[{\"userId\":5,\"topicId\":1},{\"userId\":6,\"topicId\":2}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // The collection list is fetched for this session's user, id 5.
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        com.evdanix.duiba.kjb_lib.util.AppConfig.init(RuntimeEnvironment.getApplication(), 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        // Three rows means the header, one collected topic and the footer.
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || list.getAdapter().getCount() < 3) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Row 1 is the single collected topic, just after the header.
        assertEquals("收藏的", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_collect_title_tv)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity", opened.getComponent().getClassName());
        // 1 is the id of the collected topic.
        assertEquals(1, opened.getIntExtra("topicId", 0));
    }

    @Test
    public void aTopicTheUserPostedAndCollectedShowsTheDateItWasPosted() throws Exception {
        // Only the user row is seeded. The topic and its collection come from the app's own
        // requests, so the stored dates are the ones the server writes.
        LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"学员81\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        UserSession.login(5, "t", "13800000000", "学员81", "", 0);
        com.evdanix.duiba.kjb_lib.util.AppConfig.init(RuntimeEnvironment.getApplication(), 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        // Posts a topic to board 21. bar_right is the send button, and the screen finishes after
        // the post.
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendTopicActivity.class).putExtra("category", 21)).setup().get();
        ((EditText) send.findViewById(R.id.send_topic_title_et)).setText("借贷记账法");
        ((EditText) send.findViewById(R.id.send_topic_content_et)).setText("有借必有贷");
        send.findViewById(R.id.bar_right).performClick();
        NewsDetailActivityTest.waitFor(send::isFinishing);

        // the board's row opens the new topic's page, where the user collects it
        int topicId = ((Number) LocalServer.get().store().table("forumTopics").all().get(0).get("id")).intValue();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                TopicNavigator.topicIntent(RuntimeEnvironment.getApplication(), topicId, false, 0, 0, 0)).setup().get();
        TextView collectNum = detail.findViewById(R.id.news_detail_collect_num_tv);
        // A collect count of "0" shows that the topic has loaded. Only after that is the collect
        // button clicked.
        NewsDetailActivityTest.waitFor(() -> "0".equals(collectNum.getText().toString()));
        detail.findViewById(R.id.news_detail_collect_layout).performClick();
        // The count turns "1" once the collection is stored.
        NewsDetailActivityTest.waitFor(() -> "1".equals(collectNum.getText().toString()));

        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.xlistView_xlv);
        // Three rows means the header, the one collected topic and the footer.
        NewsDetailActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String date = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_collect_date_tv)).getText().toString();
        // as the replies are dated
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }
}
