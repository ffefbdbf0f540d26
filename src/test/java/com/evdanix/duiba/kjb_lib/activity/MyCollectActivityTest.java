package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Test
    public void theUsersCollectedTopicsAreListedAndOpenTheirPage() throws Exception {
        LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"title\":\"收藏的\"},{\"id\":2,\"title\":\"别的\"}],"
                + "\"forumCollects\":[{\"userId\":5,\"topicId\":1},{\"userId\":6,\"topicId\":2}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        com.evdanix.duiba.kjb_lib.util.AppConfig.init(RuntimeEnvironment.getApplication(), 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || list.getAdapter().getCount() < 3) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("收藏的", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_collect_title_tv)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity", opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("topicId", 0));
    }
}
