/*
 * Robolectric tests that open the home activity against the local server and check the older home
 * page. The server is seeded with one sku that has two subjects, two elite topics, three answer
 * topics (one in another sku), question bank data for both subjects and one special paper. setUp
 * runs the welcome activity and waits until it starts another activity, so the sku list it keeps
 * is in place before any home opens. Each test opens homes through open(), which records the
 * controllers for tearDown. Server replies arrive later, so checks go through waitFor, which idles
 * the main looper between polls.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.zhibo.zhibo.ZhiboFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.WelcomeActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home.HomeNFrament;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home.HomeNTopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/** The older shell's home page (HomeNFrament with a HomeNTopFragment per subject) inside the home's main fragment. */
@RunWith(RobolectricTestRunner.class)
public class KjzHomePageTest {
    private Application app;
    /**
     * Every home a test opens, kept so tearDown can take each through pause, stop and destroy in
     * turn.
     */
    private final List<ActivityController<HomeActivity_>> homes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStateHelper.grantPermission();
        // SoLoader is put in test mode before Fresco initializes, so that initialization does not
        // try to load native libraries under the JVM.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        // Seeds sku 1 with subjects 11 and 12, which map to question bank subjects 101 and 102.
        // Two elite topics are seeded for the highlight, and three answer topics: topic 21 is
        // pinned and topic 23 belongs to sku 2. One special paper is seeded for subject 101 only.
        LocalServer.get().reset().seed("{\"skus\":[{\"skuType\":" + AppConfig.SKU_TYPE + ",\"skuId\":1,\"skuName\":\"初级会计\","
                + "\"subjectRelation\":[{\"subjectId\":11,\"tikuSubjectId\":101,\"subjectTypeName\":\"初级实务\"},"
                + "{\"subjectId\":12,\"tikuSubjectId\":102,\"subjectTypeName\":\"经济法基础\"}]}],"
                + "\"eliteTopics\":[{\"sku\":1,\"id\":7,\"userName\":\"王老师\",\"date\":\"05-01\",\"title\":\"三天记住分录\",\"viewNum\":30,\"replyNum\":4,\"upNum\":9},"
                + "{\"sku\":1,\"id\":8,\"userName\":\"李老师\",\"date\":\"05-02\",\"title\":\"经济法口诀\",\"viewNum\":12,\"replyNum\":1,\"upNum\":2}],"
                + "\"answerTopics\":[{\"sku\":1,\"id\":21,\"title\":\"固定资产怎么折旧\",\"userName\":\"小张\",\"replyNum\":3,\"upNum\":1,\"viewNum\":8,\"top\":true},"
                + "{\"sku\":1,\"id\":22,\"title\":\"发票丢了怎么办\",\"userName\":\"小李\",\"replyNum\":0,\"upNum\":0,\"viewNum\":2},"
                + "{\"sku\":2,\"id\":23,\"title\":\"别的项目\",\"userName\":\"小王\",\"replyNum\":0,\"upNum\":0,\"viewNum\":1}],"
                + "\"qbankbaseSubjects\":[{\"skuCode\":1,\"subjectCode\":101,\"subjectName\":\"初级实务\",\"modules\":[]},"
                + "{\"skuCode\":1,\"subjectCode\":102,\"subjectName\":\"经济法基础\",\"modules\":[]}],"
                + "\"qbankbasePapers\":[{\"skuCode\":1,\"subjectCode\":101,\"kind\":\"special\",\"paperNumber\":\"P1\",\"paperName\":\"会计要素专项\"}]}");
        // the splash keeps the sku list ("main") that the home page reads its subjects from
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Polls up to 100 times with 100 ms sleeps, about 10 seconds, until the welcome activity
        // has started the next activity; getNextStartedActivity also takes that intent off the
        // queue.
        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(app).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull(home);
    }

    private HomeActivity_ open() {
        // setup() takes the activity through create, start and resume, so its fragments exist when
        // the caller looks for them.
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
        homes.add(home);
        return home.get();
    }

    /** The homes are closed: a subject page's reply still on its way would else reach the next test, whose server no longer holds the subject. */
    @After
    public void tearDown() {
        for (ActivityController<HomeActivity_> home : homes) home.pause().stop().destroy();
    }

    /**
     * Checks the condition up to 100 times, idling the main looper and sleeping 100 ms between
     * checks so background replies can post their results. The final assertTrue calls the
     * condition once more, so a condition that becomes true on the last round still passes.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    /**
     * Looks for the first HomeNFrament among the main fragment's children; the AssertionError
     * fails the test outright if there is none.
     */
    private static HomeNFrament homePage(HomeActivity_ home) {
        for (Fragment f : home.getMainfr().getChildFragmentManager().getFragments()) {
            if (f instanceof HomeNFrament) return (HomeNFrament) f;
        }
        throw new AssertionError("no home page");
    }

    /** The home's first subject page, once the server holds the row (its keys and values in turn). */
    private HomeNTopFragment firstSubjectPage(String table, Object... keysAndValues) throws Exception {
        // The arguments must alternate key then value, so their count must be even. For example,
        // ("sku", 1, "courseId", 5) becomes {sku=1, courseId=5}, with insertion order kept.
        java.util.Map<String, Object> row = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // The row is inserted before the home opens, so the subject page's first request already
        // sees it.
        LocalServer.get().store().table(table).insert(row);
        HomeNFrament page = homePage(open());
        // Two subject pages are expected, one for each subjectRelation of the seeded sku.
        waitFor(() -> page.homeFragmentAdapter.getCount() == 2);
        return (HomeNTopFragment) page.homeFragmentAdapter.getItem(0);
    }

    @Test
    public void homePageShowsTheSkusSubjectsForumHighlightAndQuestionsAndChangesTheHighlight() throws Exception {
        HomeActivity_ home = open();
        HomeNFrament page = homePage(home);
        View view = page.getView();
        TextView highlight = view.findViewById(R.id.tv_luntan_content);
        RecyclerView questions = view.findViewById(R.id.rl_luntan);
        // The first elite topic's title shows as the highlight, and the question list holds three
        // items.
        waitFor(() -> "三天记住分录".equals(highlight.getText().toString()) && questions.getAdapter().getItemCount() == 3);
        assertTrue(page.isVisible());
        // Two subject titles are expected, matching the two seeded subjects.
        assertEquals(2, page.homeTitleTypeAdapter.getItemCount());

        // the first change asks again for the page on screen (the page shown on resume does not count), the next one turns
        view.findViewById(R.id.tv_change_elitetopic).performClick();
        // After the first click, the elite topic has been requested twice, and the highlight still
        // shows the first topic.
        waitFor(() -> page.getEliteTopicTime() == 2);
        assertEquals("三天记住分录", highlight.getText().toString());
        view.findViewById(R.id.tv_change_elitetopic).performClick();
        waitFor(() -> "经济法口诀".equals(highlight.getText().toString()));
        // past the last highlight the server has none: the page keeps showing the last one it stored
        view.findViewById(R.id.tv_change_elitetopic).performClick();
        // A fixed sleep and then an idle give any reply to the third click time to arrive before
        // the text is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("经济法口诀", highlight.getText().toString());
    }

    /** Each question row on the home page: its title and whether it is marked 置顶. */
    private List<String> questionRows() throws Exception {
        // Each call opens a fresh home, so a change to the stored rows is read by that home's new
        // request.
        HomeNFrament page = homePage(open());
        RecyclerView questions = page.getView().findViewById(R.id.rl_luntan);
        waitFor(() -> questions.getAdapter().getItemCount() == 3);
        // Measuring at an exact width of 1080 with an unspecified height, then laying out at the
        // measured height, binds every row. Without this, findViewHolderForAdapterPosition would
        // find no holders.
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        questions.layout(0, 0, 1080, questions.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        // Only adapter positions 1 and 2 are read; they hold the two answer topics of sku 1.
        for (int i = 1; i < 3; i++) {
            View row = questions.findViewHolderForAdapterPosition(i).itemView;
            rows.add((row.findViewById(R.id.tv_luntan_item_top).getVisibility() == View.VISIBLE ? "置顶 " : "")
                    + ((TextView) row.findViewById(R.id.tv_luntan_item_title)).getText());
        }
        return rows;
    }

    @Test
    public void onlyThePinnedQuestionIsMarkedPinned() throws Exception {
        // Edits topic 21's stored row in place. With "top" removed, neither row shows the pinned
        // marker; putting it back marks only that topic.
        java.util.Map<String, Object> pinned = LocalServer.get().store().table("answerTopics").find("id", 21);
        pinned.remove("top");
        assertEquals(java.util.Arrays.asList("固定资产怎么折旧", "发票丢了怎么办"), questionRows());

        pinned.put("top", true);
        assertEquals(java.util.Arrays.asList("置顶 固定资产怎么折旧", "发票丢了怎么办"), questionRows());
    }

    @Test
    public void aSubjectsVideoSectionShowsOnceItsCourseIsAdded() throws Exception {
        HomeNFrament page = homePage(open());
        waitFor(() -> page.homeFragmentAdapter.getCount() == 2);
        HomeNTopFragment first = (HomeNTopFragment) page.homeFragmentAdapter.getItem(0);
        // With no course stored, the first subject page hides its video section.
        waitFor(() -> first.getView() != null && first.getView().findViewById(R.id.ll_video_layout).getVisibility() == View.GONE);

        // courseId 5 is stored for sku 1 and app subject 11, which is the first subject's
        // subjectId.
        java.util.Map<String, Object> course = new java.util.LinkedHashMap<>();
        course.put("sku", 1);
        course.put("courseId", 5);
        course.put("appSubjectId", 11);
        LocalServer.get().store().table("homeCourses").insert(course);
        homes.get(0).pause().resume();   // back on the home, it asks for the courses again
        // Waiting for the picture is enough to know the course reply has been applied; the video
        // section is then checked as well.
        waitFor(() -> first.getView().findViewById(R.id.iv_adv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.ll_video_layout).getVisibility());
    }

    @Test
    public void eachSubjectPageShowsItsSpecialPractice() throws Exception {
        HomeActivity_ home = open();
        HomeNFrament page = homePage(home);
        waitFor(() -> page.homeFragmentAdapter.getCount() == 2);
        HomeNTopFragment first = (HomeNTopFragment) page.homeFragmentAdapter.getItem(0);
        // Subject 101 is the first subject's tikuSubjectId, and its single seeded paper is the
        // special practice expected here.
        waitFor(() -> first.getView() != null && first.homeQbankAdapter.getItemCount() == 1);
        assertEquals("会计要素专项", first.homeQbankAdapter.getItem(0).getPaperName());
    }

    @Test
    public void aSubjectPageShowsItsExamCountdownAndSetsItsAlarmsAtOnce() throws Exception {
        // The exam date is 40 days ahead: 40 × 86,400,000 ms is added to the current time.
        HomeNTopFragment first = firstSubjectPage("qbankbaseStatistics", "userId", 0, "skuCode", 1, "subjectCode", 101,
                "accurateExamDate", System.currentTimeMillis() + 40 * 86400000L);

        waitFor(() -> first.getView() != null && first.getView().findViewById(R.id.rl_test_date).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.home_exam_day), ((TextView) first.getView().findViewById(R.id.tv_qbank_countdate_text)).getText().toString());
        // Any scheduled alarm satisfies this check; the test looks only at the next alarm the
        // AlarmManager shadow holds.
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void aSubjectsCoursePictureOpensThePlayPageOnTheCourse() throws Exception {
        HomeNTopFragment first = firstSubjectPage("homeCourses", "sku", 1, "courseId", 5, "appSubjectId", 11);
        waitFor(() -> first.getView() != null && first.getView().findViewById(R.id.iv_adv).getVisibility() == View.VISIBLE);
        // Drains every activity start queued so far, so the next one read is the one the click
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        first.getView().findViewById(R.id.iv_adv).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // The play intent is passed on to VideoPlayActivity. The first child of its content view
        // is expected to be a TextView naming course 5, sku 1 and section 1.
        android.app.Activity shown = Robolectric.buildActivity(com.evdanix.video.VideoPlayActivity.class, play).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("此处不能播放视频\n课程：5（项目：1）\n从第1节起", text.getText().toString());
    }

    @Test
    public void aFinishedClassOnTheLiveTabOpensItsReplayRoom() throws Exception {
        HomeActivity_ home = open();
        // Drains the starts made while the home opened, so the intent read later comes from
        // jumpRecord.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        com.evdanix.zhibo.bean.VideoList video = new com.evdanix.zhibo.bean.VideoList();
        // With states set to 2 and a record room id, jumpRecord is expected to open the replay
        // room rather than the live one.
        video.setStates(2);
        video.setLiveId("live-1");
        video.setRecordRoomId("record-1");
        home.jumpRecord(video);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) ask.findViewById(R.id.bt_dialog_no).performClick();   // not on Wi-Fi: asked first

        Intent room = shadowOf(app).getNextStartedActivity();
        // The recordRoomId travels in the "ccRoomId" extra.
        assertEquals(duia.living.sdk.record.play.view.RecordActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("record-1", room.getStringExtra("ccRoomId"));
    }

    @Test
    public void theSideMenuOfAppType8SwitchesToTheTappedSubject() throws Exception {
        // AppConfig.appType is static, so it is saved here and restored in finally; otherwise
        // later tests would see type 8.
        int appType = AppConfig.appType;
        AppConfig.appType = 8;
        try {
            HomeActivity_ home = open();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView skus = home.slindingMenufr.getView().findViewById(R.id.recycler_slindingmenu);
            // Measured and laid out at a width of 720 so that the first row's view holder exists
            // and can be clicked.
            skus.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            skus.layout(0, 0, 720, skus.getMeasuredHeight());
            skus.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The toast names the tapped sku, which is the one seeded sku.
            assertEquals("已切换至：初级会计", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            AppConfig.appType = appType;
        }
    }

    @Test
    public void allLivesShowsTheLiveScheduleAndBackReturnsToTheHomePage() throws Exception {
        HomeActivity_ home = open();
        shadowOf(Looper.getMainLooper()).idle();
        HomeNFrament page = homePage(home);
        // The live fragment is found among the same child fragments as the home page, which shows
        // it is held by the main fragment alongside the page.
        Fragment live = null;
        for (Fragment f : home.getMainfr().getChildFragmentManager().getFragments()) {
            if (f instanceof ZhiboFragment) live = f;
        }
        // Fails with a NullPointerException instead if no ZhiboFragment is among the children.
        assertTrue(live.isHidden());

        page.getView().findViewById(R.id.ll_live_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.isHidden());
        assertTrue(page.isHidden());

        // Back from the live tab goes to the home page instead of finishing the activity.
        home.onBackPressed();
        assertTrue(live.isHidden());
        assertFalse(page.isHidden());
        assertFalse(home.isFinishing());
    }
}
