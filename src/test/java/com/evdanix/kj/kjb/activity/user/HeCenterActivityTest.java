/*
 * Checks another user's page, opened with user id 5 under intValue in a Bundle extra. The header
 * must show the name from the users table. The list must hold user 5's two topics with the newest
 * first and leave out user 6's topic. The loop waits up to ten seconds for three adapter entries
 * and a non-empty name before asserting.
 */
package com.evdanix.kj.kjb.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HeCenterActivityTest {

    @Test
    public void showsTheUserAndOnlyThatUsersTopicsNewestFirst() throws Exception {
        LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小林\"}],"
                + "\"forumTopics\":[{\"userId\":5,\"title\":\"第一帖\"},{\"userId\":6,\"title\":\"别人的\"},{\"userId\":5,\"title\":\"第二帖\"}]}");
        AppStateHelper.grantPermission();
        Bundle bundle = new Bundle();
        bundle.putInt("intValue", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeCenterActivity.class).putExtra("bundle", bundle);
        HeCenterActivity activity = Robolectric.buildActivity(HeCenterActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.he_cennter_lv);
        TextView name = activity.findViewById(R.id.kjb_user_header_name_tv);
        // All three conditions must hold before the test goes on: the adapter exists, it has three
        // entries, and the name has text.
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || list.getAdapter().getCount() < 3 || name.length() == 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("小林", name.getText().toString());
        // Three entries cover the two topics and one further entry at position 0, so the topics
        // sit at positions 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        // 第二帖 was seeded last and must appear before 第一帖.
        assertEquals("第二帖", ((com.evdanix.kj.kjb.entity.MyTopic) list.getAdapter().getItem(1)).getTitle());
    }
}
