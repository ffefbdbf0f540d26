/*
 * Checks the screen that lists one banner's topics. The activity takes the banner id and the title
 * from a Bundle passed as the "bundle" extra and shows the title in the bar. It must list only
 * that banner's topics, with the higher id first, and a tap must start a detail screen with the
 * tapped topic's id. The loop waits up to ten seconds, idling the main looper, until the list has
 * an adapter.
 */
package com.evdanix.kj.kjb.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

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
public class CustomTopicActivityTest {

    @Test
    public void listsTheBannersTopicsAndOpensOne() throws Exception {
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"bannerId\":4,\"title\":\"考前须知\"},"
                + "{\"id\":2,\"bannerId\":5,\"title\":\"别的横幅\"},{\"id\":3,\"bannerId\":4,\"title\":\"成绩查询\"}]}");
        AppStateHelper.grantPermission();
        // The activity reads its arguments from this nested Bundle, not from top-level intent
        // extras.
        Bundle bundle = new Bundle();
        bundle.putInt("bannerId", 4);
        bundle.putString("titleStr", "重要通知");
        CustomTopicActivity activity = Robolectric.buildActivity(CustomTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomTopicActivity.class).putExtra("bundle", bundle)).setup().get();

        assertEquals("重要通知", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ListView list = activity.findViewById(R.id.kjb_custom_topic_xlv);
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only footer views are subtracted here. Topics 1 and 3 carry banner 4, while topic 2
        // belongs to banner 5 and must be left out.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("成绩查询", ((KjbTopic) list.getAdapter().getItem(0)).getTitle());
        // Position 1 holds the older topic, id 1, because topic 3 is listed first.
        shadowOf(list).performItemClick(1);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("topicId", 0));
    }
}
