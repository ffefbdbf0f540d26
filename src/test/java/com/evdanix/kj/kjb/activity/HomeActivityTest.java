/*
 * Starts HomeActivity against a seeded LocalServer and checks its board list. Only the boards of
 * group 0 are listed and stored in CategoryDao, and tapping one opens the topic list with that
 * board's category id. The list gets its adapter only after the server answers, so the test pumps
 * the main looper until the adapter exists. It finally checks that the home wrote the stageMapTag
 * preference.
 */
package com.evdanix.kj.kjb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.kj.kjb.db.CategoryDao;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void boardsComeFromTheServerAreCachedAndOpenTheirTopics() throws Exception {
        // Board 80 is in group 3, so of the three seeded boards only 75 and 79 should be shown and
        // cached.
        LocalServer.get().reset().seed("{\"forumCategories\":[{\"id\":75,\"category\":\"求助\",\"type\":1,\"groupId\":0},"
                + "{\"id\":79,\"category\":\"晒证\",\"type\":2,\"groupId\":0},{\"id\":80,\"category\":\"别组\",\"groupId\":3}]}");
        AppStateHelper.grantPermission();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.kjb_home_lv);
        // Waits for the adapter to exist, not for a row count, so the adapter must be set only
        // once the loaded boards are in it.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, CategoryDao.getCategoryIdByGid(0).size());
        // A lookup by group and name gives the board's id, 79 for 晒证.
        assertEquals(79, CategoryDao.getCategoryIdByGidAndCate(0, "晒证"));

        // The list has no header, since two boards give a count of 2, so position 1 is the second
        // board, 晒证.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.kj.kjb.activity.topic.TopicListActivity", opened.getComponent().getClassName());
        assertEquals(79, opened.getIntExtra("categoryID", 0));
        // the home keeps the stage the replies to the user are counted in
        assertEquals(1, activity.getSharedPreferences("shareName", android.content.Context.MODE_PRIVATE).getInt("stageMapTag", 0));
    }
}
