/*
 * Views another user's page and checks that it leaves the current user's cached topics alone. The
 * test stores user 5 and one MyTopic locally, then opens HeCenterActivity for user 6. It waits for
 * user 6's two topics to load, checks the header name and the row count, confirms that the MyTopic
 * cache still holds one entry, and clicks the first topic row.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.db.MyTopicDao;
import com.evdanix.duiba.kjb_lib.db.UserDao;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.duiba.kjb_lib.entity.MyTopic;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HeCenterActivityTest {

    @Test
    public void anotherUsersPageShowsTheirNameAndTopicsAndKeepsMyCachedTopics() throws Exception {
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"userId\":6,\"title\":\"一\"},"
                + "{\"id\":2,\"userId\":7,\"title\":\"别人\"},{\"id\":3,\"userId\":6,\"title\":\"三\"}]}");
        AppStateHelper.grantPermission();
        // User 5 and MyTopic 8 are written to the local database before the screen opens. This
        // way, any overwrite of that cache while loading user 6's topics would show in the check
        // below.
        User me = new User();
        me.setId(5);
        UserDao.saveOrUpUser(RuntimeEnvironment.getApplication(), me);
        MyTopic mine = new MyTopic();
        mine.setId(8);
        MyTopicDao.saveAllMyTopicOrCollect(RuntimeEnvironment.getApplication(), Collections.singletonList(mine));
        Bundle bundle = new Bundle();
        // "intValue" carries the id of the user being viewed and "stringValue" carries the name
        // shown in the header.
        bundle.putInt("intValue", 6);
        bundle.putString("stringValue", "小李");
        HeCenterActivity activity = Robolectric.buildActivity(HeCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeCenterActivity.class).putExtra("bundle", bundle))
                .setup().get();

        ListView list = activity.findViewById(R.id.he_cennter_lv);
        // Waits for at least three rows, meaning the header plus user 6's topics 1 and 3. Topic 2
        // belongs to user 7.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("小李", ((TextView) activity.findViewById(R.id.kjb_user_header_name_tv)).getText().toString());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

        // The cache is read with the arguments 20 and 1. A single row means topic 8 is still there
        // after another user's topics were loaded.
        assertEquals(1, MyTopicDao.getMyTopicByPsAndPd(activity, 20, 1).size());

        shadowOf(list).performItemClick(1);
        // Position 0 is the header, so opening topic 3 here means topic 3 is listed ahead of topic
        // 1.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("topicId", 0));
    }
}
