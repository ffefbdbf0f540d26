/*
 * Opens TopicListActivity the way the forum does. open seeds LocalServer, sets up Fresco and
 * AppConfig, and calls TopicNavigator.openCategory. It builds the activity from the intent that
 * call fires, then pumps the main looper until the list holds the expected number of rows, since
 * topics arrive from the server asynchronously. The first test checks that only the opened board's
 * topics are listed and that a row tap opens the topic's detail screen. The second opens a
 * homework board (categoryType 1) and checks its teacher filter popup and the list left after
 * picking a teacher.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    /** The board's screen as the forum opens it, once its list holds rows (the header, the topics, the footer). */
    private static TopicListActivity open(String seed, int categoryId, int rows) throws Exception {
        LocalServer.get().reset().seed(seed);
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        // The seeds in this file use a forum group with skuId 8 and appType 3, the same two
        // numbers passed here, so a change to one should be mirrored in the other.
        AppConfig.init(context, 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        TopicNavigator.openCategory(context, categoryId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // The adapter is null until the first answer arrives, so it is checked before getCount.
        // The count must match exactly, so a list that is still partly loaded keeps the wait
        // going.
        waitFor(() -> ((ListView) activity.findViewById(R.id.shaixuan_xlv)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.shaixuan_xlv)).getAdapter().getCount() == rows);
        return activity;
    }

    /**
     * Polls done every 30 ms for up to 10 s, idling the main looper after each sleep so callbacks
     * posted by background loads get to run. On timeout it returns quietly and leaves the
     * assertion that follows to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theBoardsTopicsAreListedAndATapOpensTheTopic() throws Exception {
        // Topic 8 belongs to category 22, which is not opened, so only topic 7 may appear, giving
        // header + 1 + footer = 3 rows.
        TopicListActivity activity = open("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"forumCategories\":[{\"id\":21,\"category\":\"求助\",\"groupId\":4,\"categoryType\":0}],"
                + "\"forumTopics\":[{\"id\":7,\"title\":\"怎么记账\",\"categoryId\":21},{\"id\":8,\"title\":\"别的版\",\"categoryId\":22}]}", 21, 3);
        ListView list = activity.findViewById(R.id.shaixuan_xlv);
        assertEquals("求助", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // the header row, the board's one topic, the footer
        assertEquals(3, list.getAdapter().getCount());
        // Adapter position 1 is the first topic, because the header row takes position 0.
        assertEquals("怎么记账", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.kjb_item_topic_title_tv)).getText().toString());

        // performItemClick uses adapter positions that include the header, so position 1 maps to
        // topic 7.
        shadowOf(list).performItemClick(1);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity", topic.getComponent().getClassName());
        assertEquals(7, topic.getIntExtra("topicId", 0));
    }

    @Test
    public void theHomeworkBoardsTeacherFilterListsTheTeachersOfItsTopicsAndShowsOnesTopics() throws Exception {
        // Three topics by two teachers: teacher 5 wrote two and teacher 6 one, so the list is
        // awaited at 3 topics + header + footer = 5 rows.
        TopicListActivity activity = open("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"forumCategories\":[{\"id\":23,\"category\":\"家庭作业\",\"groupId\":4,\"categoryType\":1}],"
                + "\"users\":[{\"id\":5,\"username\":\"王老师\"},{\"id\":6,\"username\":\"李老师\"}],"
                + "\"forumTopics\":[{\"id\":7,\"title\":\"作业一\",\"categoryId\":23,\"teacherId\":5},"
                + "{\"id\":8,\"title\":\"作业二\",\"categoryId\":23,\"teacherId\":6},{\"id\":9,\"title\":\"作业三\",\"categoryId\":23,\"teacherId\":5}]}", 23, 5);
        activity.findViewById(R.id.shaixuan_teacher_layout).performClick();
        // The popup shows only after the teacher list is ready, so the test waits for it instead
        // of reading it right after the click.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView teachers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < teachers.getAdapter().getCount(); i++) names.add(String.valueOf(teachers.getAdapter().getItem(i)));
        // The all-teachers entry comes first, then each teacher once, even though teacher 5 wrote
        // two of the topics.
        assertEquals(Arrays.asList("全部老师", "王老师", "李老师"), names);

        // Index 2 is the second teacher, since index 0 is the all-teachers entry. That teacher has
        // one topic, so the list shrinks to header, one topic and footer, 3 rows.
        shadowOf(teachers).performItemClick(2);
        ListView list = activity.findViewById(R.id.shaixuan_xlv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("作业二", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.kjb_item_topic_title_tv)).getText().toString());
    }
}
