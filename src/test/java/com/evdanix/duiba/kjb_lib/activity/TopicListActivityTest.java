package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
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
    public void theBoardsTopicsAreListedAndATapOpensTheTopic() throws Exception {
        LocalServer.get().reset().seed("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"forumCategories\":[{\"id\":21,\"category\":\"求助\",\"groupId\":4,\"categoryType\":0}],"
                + "\"forumTopics\":[{\"id\":7,\"title\":\"怎么记账\",\"categoryId\":21},{\"id\":8,\"title\":\"别的版\",\"categoryId\":22}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        TopicNavigator.openCategory(context, 21);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.shaixuan_xlv);
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || list.getAdapter().getCount() < 3) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("求助", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // the header row, the board's one topic, the footer
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("怎么记账", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.kjb_item_topic_title_tv)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity", topic.getComponent().getClassName());
        assertEquals(7, topic.getIntExtra("topicId", 0));
    }
}
