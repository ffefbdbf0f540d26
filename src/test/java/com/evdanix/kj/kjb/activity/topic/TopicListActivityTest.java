/*
 * Checks a board's topic list. The intent's extras give the category id 75, the bar title and a
 * type of 1. The list must show only that category's two topics with the higher id first, and the
 * same topics must be cached so that TopicDao.getLocalListByCategory(1, 75, 0) returns both. The
 * loop polls up to ten seconds, idling the main looper, until the list has an adapter.
 */
package com.evdanix.kj.kjb.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.kj.kjb.db.TopicDao;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Test
    public void aBoardListsItsTopicsNewestFirstAndCachesThem() throws Exception {
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"categoryId\":75,\"title\":\"旧问题\"},"
                + "{\"id\":2,\"categoryId\":79,\"title\":\"晒证\"},{\"id\":3,\"categoryId\":75,\"title\":\"新问题\"}]}");
        AppStateHelper.grantPermission();
        // The extras are top-level on the intent, and the category id key is spelled categoryID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra("categoryID", 75).putExtra("category", "求助").putExtra("type", 1);
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();

        assertEquals("求助", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ListView list = activity.findViewById(R.id.shaixuan_xlv);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the footer is subtracted from the count. Topic 2 is in category 79, so it is left
        // out.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Topic 3 must come first as the newer of the two.
        assertEquals("新问题", ((KjbTopic) list.getAdapter().getItem(0)).getTitle());
        assertEquals(2, TopicDao.getLocalListByCategory(1, 75, 0).size());
    }
}
