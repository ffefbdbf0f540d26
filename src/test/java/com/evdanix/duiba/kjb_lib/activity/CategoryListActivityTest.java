/*
 * Checks the forum's board list against a local server seeded with one matching group and two
 * boards. AppConfig.init and loadCategories run first, because the board list shows only the
 * boards of the group that this sync selects. After the sync, the test opens CategoryListActivity,
 * expects only that group's board, and clicks it to confirm that TopicListActivity starts with the
 * board's id.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    @Test
    public void theSyncedGroupsBoardsAreListedAndOpenTheirTopics() throws Exception {
        // Group 4 is seeded under appType 3 and skuId 8, the same values passed to init and
        // loadCategories below. Board 22 belongs to group 5, so it must be left out of the list.
        LocalServer.get().reset().seed("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"forumCategories\":[{\"id\":21,\"category\":\"求助\",\"groupId\":4},{\"id\":22,\"category\":\"别组\",\"groupId\":5}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        // A one-element array lets the anonymous callback report back, because a captured local
        // must be effectively final.
        final boolean[] synced = {false};
        AppConfig.loadCategories(context, 3, 8, false, new AppConfig.NetworkCallback() {
            @Override
            public void onSuccess() {
                synced[0] = true;
            }
        });
        // Sleeping gives background work time to finish, and idling the main looper runs the
        // posted callback. The 10-second cap means a sync that never completes ends in the assert
        // below instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; !synced[0] && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(synced[0]);
        // The sync must have stored group 4, the seeded group that matches appType 3 and skuId 8.
        assertEquals(4, AppConfig.getGroupId(context));

        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(context, CategoryListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.kjb_category_list_lv);
        // There is one row because only board 21 has groupId 4.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("求助", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.kjb_item_topic_title_tv)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.duiba.kjb_lib.activity.TopicListActivity", opened.getComponent().getClassName());
        // 21 is the id of the only row, the one clicked.
        assertEquals(21, opened.getIntExtra("categoryID", 0));
    }
}
