/*
 * Drives the forum home screen with its two tabs. The first test checks that the tabs list only
 * the synced group's topics and that posting offers that group's board and opens the editor for
 * it. The second test likes a topic from one tab's list and feeds the topic page's result back to
 * the screen. It then checks that the other tab's copy of the topic is marked as liked, with its
 * count raised. openHome sets up permissions, image loading and AppConfig before building the
 * activity.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
public class LunTanHomeActivityTest {

    /** The home with the recommended and the essence tabs. */
    private static LunTanHomeActivity openHome() {
        // SoLoader is put in test mode before Fresco.initialize, so image setup does not load
        // native libraries under Robolectric. Without Fresco set up, inflating the topic rows'
        // images would fail.
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        // skuId 8 and appType 3 must match the seeded forumGroups row, or no group and no boards
        // are chosen.
        AppConfig.init(context, 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        // The int array {1, 5} in "HomeCatesDataTypes" picks the tabs. The test below expects
        // exactly two of them.
        return Robolectric.buildActivity(LunTanHomeActivity.class,
                new Intent(context, LunTanHomeActivity.class).putExtra("HomeCatesDataTypes", new int[] {1, 5})).setup().get();
    }

    @Test
    public void theTabsShowTheGroupsTopicsAndPostingOpensTheChosenBoardsEditor() throws Exception {
        // Topic 1 is top and topic 2 is light, both in board 21 of group 4. Topic 3 is top but
        // sits in board 22 of group 5, so the recommended tab must show only topic 1.
        LocalServer.get().reset().seed("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"forumCategories\":[{\"id\":21,\"category\":\"求助\",\"groupId\":4,\"categoryType\":0},{\"id\":22,\"category\":\"别组\",\"groupId\":5}],"
                + "\"forumTopics\":[{\"id\":1,\"title\":\"置顶帖\",\"categoryId\":21,\"top\":1},{\"id\":2,\"title\":\"精华帖\",\"categoryId\":21,\"light\":1},"
                + "{\"id\":3,\"title\":\"别组帖\",\"categoryId\":22,\"top\":1}]}");
        LunTanHomeActivity activity = openHome();
        ViewPager pager = activity.findViewById(R.id.kjb_activity_luntan_home_vp);
        ListView list = null;
        // The first tab's list exists only after the pager has an adapter and its fragment has
        // been built, so the list is looked up again on each pass. The loop ends when the list
        // holds three rows.
        for (long end = System.currentTimeMillis() + 10000; (list == null || list.getAdapter().getCount() < 3) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            list = pager.getAdapter() == null ? null : (ListView) activity.findViewById(R.id.kjb_fragment_category_xlv);
        }
        // There are two pages, one for each value in the HomeCatesDataTypes array.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        // the header row, the group's one recommended topic, the footer
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the first topic after the header.
        assertEquals("置顶帖", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.kjb_item_topic_title_tv)).getText().toString());

        activity.findViewById(R.id.kjb_activity_luntan_home_send_news_bt).performClick();
        // The post button shows the board chooser as a PopupWindow, which the application shadow
        // reports as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView boards = (ListView) popup.getContentView();
        // Row 0 is board 21, the only board in group 4.
        shadowOf(boards).performItemClick(0);
        // The editor is started for a result, so the home screen can act on its reply.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.evdanix.duiba.kjb_lib.activity.SendTopicActivity", editor.getComponent().getClassName());
        assertEquals(21, editor.getIntExtra("category", 0));
    }

    @Test
    public void aTopicLikedOnItsPageIsMarkedLikedOnTheNextTab() throws Exception {
        // A single topic that is both top and light appears in both tabs as separate objects. Its
        // upNum of 2 is the starting count.
        LocalServer.get().reset().seed("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"forumCategories\":[{\"id\":21,\"category\":\"求助\",\"groupId\":4,\"categoryType\":0}],"
                + "\"forumTopics\":[{\"id\":1,\"title\":\"置顶精华帖\",\"categoryId\":21,\"top\":1,\"light\":1,\"upNum\":2}]}");
        LunTanHomeActivity activity = openHome();
        ViewPager pager = activity.findViewById(R.id.kjb_activity_luntan_home_vp);
        // next is the fragment that the pager adapter supplies for tab 1. Its adapter holds that
        // tab's own Topic objects.
        com.evdanix.duiba.kjb_lib.fragment.CategoryFragment next = null;
        ListView list = null;
        // Waits until the second tab has a topic and the visible list's row 1 holds a Topic rather
        // than a header or footer view.
        for (long end = System.currentTimeMillis() + 10000; (next == null || next.getTopicAdapter().getCount() < 1 || list == null
                || !(list.getItemAtPosition(1) instanceof com.evdanix.duiba.kjb_lib.entity.Topic)) && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.kjb_fragment_category_xlv);
            next = pager.getAdapter() == null ? null : (com.evdanix.duiba.kjb_lib.fragment.CategoryFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        }
        // Clicking row 1 opens the topic page for a result, with the topic's id.
        shadowOf(list).performItemClick(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult topicPage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, topicPage.intent.getIntExtra("topicId", 0));

        // Returns the result the topic page gives after a like, which is RESULT_OK with
        // "upTopicId" set to 1.
        shadowOf(activity).receiveResult(topicPage.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("upTopicId", 1));
        com.evdanix.duiba.kjb_lib.entity.Topic marked = next.getTopicAdapter().getTopics().get(0);
        // The other tab's copy must now be marked as liked, and its count must rise by one, from 2
        // to 3.
        assertEquals(1, marked.getUpYet());
        assertEquals(3, marked.getUpNum());
    }
}
