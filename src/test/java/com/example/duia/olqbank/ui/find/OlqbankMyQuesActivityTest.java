/*
 * Checks the "my questions" screen against a seeded forum. Only topics whose userId matches the
 * saved user are listed, and clicking one opens NewsDetailActivity with its topicId. That detail
 * page is then built and shown to load the same topic. The list fills in after a request to the
 * LocalServer completes, so the test polls the main looper and forces a layout before reading
 * rows. A second test shows that, with nobody signed in, the pull-to-refresh spinner is not left
 * running.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.Utils;
import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankMyQuesActivityTest {

    @Test
    public void listsTheUsersOwnQuestionsAndOpensOneInTheForum() throws Exception {
        // All three topics are on order 75, but only 31 and 32 belong to user 7, so the list is
        // expected to hold two rows.
        LocalServer.get().reset().seed("{\"forumTopics\":["
                + "{\"id\":31,\"userId\":7,\"orderId\":75,\"title\":\"借贷记账法\",\"replyNum\":2},"
                + "{\"id\":32,\"userId\":7,\"orderId\":75,\"title\":\"会计等式\",\"replyNum\":0},"
                + "{\"id\":33,\"userId\":8,\"orderId\":75,\"title\":\"别人的问题\",\"replyNum\":1}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        // Saving a user with id 7 in UserSession is what makes the screen ask for that user's
        // topics.
        Users user = new Users();
        user.setId(7);
        UserSession.save(user, RuntimeEnvironment.getApplication());

        OlqbankMyQuesActivity_ activity = Robolectric.setupActivity(OlqbankMyQuesActivity_.class);
        ListView list = activity.findViewById(R.id.list_ques);
        // The adapter is only set once the request returns, so the test waits for it, up to 100
        // rounds of 100 ms.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Without a measure and layout pass the ListView has no child views, and getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is topic 32, even though it was seeded after 31.
        assertEquals("会计等式", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The topic id passed on is 32, the id of the clicked row, not its list position 0.
        assertEquals(32, opened.getIntExtra("topicId", 0));

        // the question is one of the forum's topics, so its page finds it
        org.robolectric.android.controller.ActivityController<NewsDetailActivity> topic = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup();
        TextView ups = topic.get().findViewById(com.evdanix.qbankapp.R.id.news_detail_zan_num_tv);
        // The like count fills in asynchronously, so the test waits until the TextView holds any
        // text.
        for (int i = 0; i < 100 && ups.length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("0", ups.getText().toString());
        topic.destroy();
    }

    @Test
    public void withNobodySignedInTheScreenOpensAndStopsItsSpinner() {
        // This test has no server setup; with no user signed in the screen must still open and
        // stop its spinner.
        SignedInUser.nobody();
        OlqbankMyQuesActivity_ activity = Robolectric.setupActivity(OlqbankMyQuesActivity_.class);

        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
    }
}
