/*
 * Checks the screen listing the signed-in user's own topics. User 5's topics must appear with the
 * newest first, the other user's topic must be left out, and the page must be cached locally.
 * Tapping a row must start a detail screen carrying that topic's id. The wait loop polls for up to
 * ten seconds, draining the main looper, but only until an adapter exists; the counts are read
 * straight after.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.db.MyTopicDao;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MyTopicActivityTest {

    /**
     * Subtracts header and footer views from the adapter count to leave the data rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void ownTopicsAreListedNewestFirstCachedAndOpenTheirDetail() throws Exception {
        // Topics 1 and 3 belong to user 5, and topic 3 is expected first as the newer one.
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"userId\":5,\"title\":\"旧帖\"},"
                + "{\"id\":2,\"userId\":6,\"title\":\"别人的\"},{\"id\":3,\"userId\":5,\"title\":\"新帖\"}]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        MyTopicActivity activity = Robolectric.buildActivity(MyTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, rows(list));
        assertEquals("新帖", ((MyTopic) list.getAdapter().getItem(0)).getTitle());
        // The same two topics must be in the local cache that MyTopicDao reads with the arguments
        // 20 and 1.
        assertEquals(2, MyTopicDao.getMyTopicByPsAndPd(20, 1).size());

        shadowOf(list).performItemClick(0);
        // The intent started for the first row carries topicId 3, the first topic listed.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("topicId", 0));
    }
}
