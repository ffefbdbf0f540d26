/*
 * Robolectric tests for the collection screen, run against the in-process LocalServer seeded with
 * JSON tables. Each test seeds the server, grants permission through AppStateHelper, sets the
 * signed-in user id, and builds the activity. It then polls with waitFor until the list shows the
 * expected number of data rows, and only then asserts. Both waitFor overloads share one loop that
 * sleeps and then drains the paused main looper, so results posted back from background loads get
 * to run. rows subtracts header and footer views, so every count refers to collected topics only.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.kj.kjb.activity.topic.SendNewsActivity;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.db.MyCollectDao;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    /**
     * Waits until an adapter is set and exactly count data rows are shown. The null check must
     * come first because rows dereferences the adapter.
     */
    private static void waitFor(ListView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && rows(list) == count);
    }

    /**
     * Polls done for at most ten seconds, sleeping 30 ms and then running everything queued on the
     * main looper in each round. On timeout it returns without failing, so the caller's next
     * assertion is what reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The adapter count includes the list's header and footer views. For example, two topics with
     * one header and one footer give a count of 4 and 2 rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void collectionsAreListedCachedAndCancelledInEditMode() throws Exception {
        // User 5 has collected topics 1 and 2. The collect by user 6 must not be listed, so the
        // expected count is 2, not 3.
        LocalServer server = LocalServer.get().reset().seed("{\"forumTopics\":[{\"id\":1,\"title\":\"报名时间\"},{\"id\":2,\"title\":\"准考证\"}],"
                + "\"forumCollects\":[{\"userId\":5,\"topicId\":1},{\"userId\":5,\"topicId\":2},{\"userId\":6,\"topicId\":1}]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.xlistView_xlv);
        waitFor(list, 2);
        assertEquals(2, rows(list));
        // The loaded page is also cached locally, and MyCollectDao reads it back here with the
        // arguments 20 and 1.
        assertEquals(2, MyCollectDao.getMyCollectByPsAndPd(20, 1).size());

        // The bar's right button turns on edit mode. Tapping the first row then brings up
        // confirmPopup, and its confirm button deletes that collection on the server.
        activity.findViewById(R.id.bar_right).performClick();
        shadowOf(list).performItemClick(0);
        activity.confirmPopup.getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        waitFor(list, 1);
        assertEquals(1, rows(list));
        // The server keeps one collect for user 5, and editMode stays on after the deletion.
        assertEquals(1, server.store().table("forumCollects").where("userId", 5).size());
        assertTrue(activity.editMode);
    }

    @Test
    public void aLoadOfMoreTriedOfflineCanBeTriedAgainAndBringsTheNextPage() throws Exception {
        // Builds 21 topics and 21 collects for user 5, one more than the 20 rows the first load
        // shows, so a further page exists.
        StringBuilder topics = new StringBuilder();
        StringBuilder collects = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            topics.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"帖").append(i).append("\"}");
            collects.append(i > 1 ? "," : "").append("{\"userId\":5,\"topicId\":").append(i).append("}");
        }
        LocalServer.get().reset().seed("{\"forumTopics\":[" + topics + "],\"forumCollects\":[" + collects + "]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.xlistView_xlv);
        waitFor(list, 20);
        // The last adapter position is the footer, and for a footer position getView hands back
        // the footer view itself, here the load-more view.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The first click has no active network and must not use up the load-more. Restoring the
        // saved network info and clicking again must then bring in the 21st topic.
        shadowOf(network).setActiveNetworkInfo(null);
        more.performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        more.performClick();
        waitFor(list, 21);
        assertEquals(21, rows(list));
    }

    @Test
    public void aTopicTheUserPostedAndCollectedShowsItsAuthorAndTheDateItWasPosted() throws Exception {
        LocalServer server = LocalServer.get().reset().seed("{\"users\":[{\"id\":5,\"username\":\"小林\"}]}");
        AppStateHelper.grantPermission();
        UserSession.setUserId(5);
        SendNewsActivity send = Robolectric.buildActivity(SendNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendNewsActivity.class).putExtra("category", 75)).setup().get();
        ((TextView) send.findViewById(R.id.notename)).setText("报名时间怎么查");
        ((TextView) send.findViewById(R.id.noteprescription)).setText("在哪个网站查");
        send.findViewById(R.id.bar_right).performClick();
        // The editor finishing marks that the topic was posted.
        waitFor(send::isFinishing);

        // the board's row opens the new topic's page, where the user collects it
        Object topicId = server.store().table("forumTopics").all().get(0).get("id");
        // The seed held no topics, so the first stored topic is the one just posted, and its id
        // becomes the topicId extra.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("topicId", ((Number) topicId).intValue())).setup().get();
        TextView collectNum = detail.findViewById(R.id.news_detail_collect_num_tv);
        // The collect count stays empty until the detail has loaded. The test waits for any text
        // before clicking, then waits for the count to read 1.
        waitFor(() -> collectNum.length() > 0);
        detail.findViewById(R.id.news_detail_collect_layout).performClick();
        waitFor(() -> "1".contentEquals(collectNum.getText()));

        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.xlistView_xlv);
        waitFor(list, 1);
        // Position getHeaderViewsCount() is the first data row, after any headers.
        String row = ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.kjb_item_topic_date_tv)).getText().toString();
        // the poster's name, then the date as the replies are dated
        assertTrue(row, row.matches("小林  \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }
}
