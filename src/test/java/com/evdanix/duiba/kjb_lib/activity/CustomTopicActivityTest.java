/*
 * Opens CustomTopicActivity for banner 9 with a given title. It waits for the topic list to load
 * from the local server, then checks the bar title, that only banner 9's topics appear, and that
 * clicking one passes its id and its isClass flag to the started screen.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.entity.Topic;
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
    public void aBannersTopicsAreListedUnderItsTitle() throws Exception {
        // Topics 1 and 4 carry bannerId 9 and topic 2 carries bannerId 3, so two rows are
        // expected. Only topic 4 has isClass set.
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"bannerId\":9,\"title\":\"专题一\"},"
                + "{\"id\":2,\"bannerId\":3,\"title\":\"别的\"},{\"id\":4,\"bannerId\":9,\"title\":\"专题二\",\"isClass\":1}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // The screen reads its banner id and title from a Bundle nested under the extra "bundle",
        // not from top-level extras.
        Bundle bundle = new Bundle();
        bundle.putInt("bannerId", 9);
        bundle.putString("titleStr", "考试专题");
        CustomTopicActivity activity = Robolectric.buildActivity(CustomTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomTopicActivity.class).putExtra("bundle", bundle))
                .setup().get();

        ListView list = activity.findViewById(R.id.kjb_custom_topic_xlv);
        // The adapter is set only after the load arrives, so a null adapter means the list is
        // still waiting.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("考试专题", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // Header and footer rows are subtracted so that only the two banner-9 topics are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Positions here include any header rows. The same position 1 is clicked below, so the
        // topic that opens is the one checked here.
        assertEquals("专题二", ((Topic) list.getAdapter().getItem(1)).getTitle());

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, opened.getIntExtra("topicId", 0));
        // Topic 4's isClass value of 1 comes back as the extra "topiIsBaoban".
        assertEquals(1, opened.getIntExtra("topiIsBaoban", 0));
    }
}
