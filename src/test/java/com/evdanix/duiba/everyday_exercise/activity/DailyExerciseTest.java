/*
 * Runs the daily-exercise screens end to end under Robolectric against the local server. Each test
 * seeds group 4 with paper 7 and its extra rows, logs in user 5 and waits for the AppConfig sync.
 * It then builds each screen from the intent the previous screen started. Screens opened through
 * open are destroyed after the test. waitFor alternates real sleeps with main-looper idling,
 * because server answers arrive on other threads. A future ansTime is used where the paper is
 * still answered or dueled, and a past one where results are shown; outcomes are checked on views
 * and in the store's tables.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DailyExerciseTest {
    /**
     * One hour in milliseconds, used to place startTime and ansTime before or after now.
     */
    private static final long HOUR = 3600_000L;
    private Context context;
    /**
     * Filled by open, so that closeScreens can destroy every screen a test set up.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppStateHelper.grantPermission();
        // SoLoader is switched to test mode before Fresco is initialized, so the initialization
        // runs under Robolectric without native libraries.
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        context = RuntimeEnvironment.getApplication();
        // as initApp does: the share choice shows over the screen in front, which utilcode finds among this app's screens
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /** The answer clocks and the users' list keep ticking on Timer threads; destroyed screens leave the window. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.destroy();
    }

    /**
     * setup() takes the activity through creation to resumed and visible. The controller is
     * recorded before the activity is returned.
     */
    private <T extends Activity> T open(ActivityController<T> screen) {
        opened.add(screen.setup());
        return screen.get();
    }

    /** The server's data: group 4 with paper 7 (a single choice and a true-or-false), user 5 and 6. */
    private void seed(long answersOut, String more) throws Exception {
        // startTime is always one hour before now. answersOut becomes paper 7's ansTime, and more
        // is spliced raw into the top-level JSON object, so it is either empty or begins with a
        // comma.
        long now = System.currentTimeMillis();
        LocalServer.get().reset().seed("{\"forumGroups\":[{\"appType\":3,\"skuId\":8,\"groupId\":4}],"
                + "\"users\":[{\"id\":5,\"username\":\"小王\"},{\"id\":6,\"username\":\"小李\"}],"
                + "\"exePapers\":[{\"id\":7,\"groupId\":4,\"paperName\":\"第一期\",\"startTime\":" + (now - HOUR)
                + ",\"ansTime\":" + answersOut + "}],"
                + "\"exeQuestions\":[{\"id\":71,\"paperId\":7,\"typeCode\":1,\"title\":\"1+1=?\",\"options\":[\"1\",\"2\"],"
                + "\"answer\":\"B\",\"analysis\":\"一加一得二\"},{\"id\":72,\"paperId\":7,\"typeCode\":3,\"title\":\"地球是圆的\","
                + "\"answer\":\"A\"}]" + more + "}");
        // The session is user 5, who is the "userId" 5 in every hand-in and sign-up that the tests
        // seed.
        UserSession.login(5, "t", "13800000000", "小王", "", 0);
        // The 8 and 3 given here match the skuId and appType of the seeded forum group 4.
        AppConfig.init(context, 8, "", 3, 0, "release", 0, 0, 0, "", "", false);
        // A one-element array lets the anonymous callback set the flag; if the sync never
        // succeeds, waitFor fails the test.
        final boolean[] synced = {false};
        AppConfig.createSyncCall(context, 5, 3, false, new AppConfig.NetworkCallback() {
            @Override
            public void onSuccess() {
                synced[0] = true;
            }
        });
        waitFor(() -> synced[0]);
    }

    /**
     * Polls up to 300 times, about 9 seconds in all. Each round sleeps 30 ms of real time for
     * server threads, then advances the main looper by 30 ms so posted and delayed messages run.
     * The final assert turns a timeout into a test failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search in child order that returns the first TextView, CheckBox included, whose
     * text contains the given text, or null. Because it matches on contains and stops at the first
     * hit, the labels the tests look for must be distinct on screen.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private CallWarFirstActivity openHome() throws Exception {
        // The home screen is started from the application context, so its intent is read from the
        // application's shadow rather than from an activity.
        TopicNavigator.toPractice(context);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CallWarFirstActivity home = open(Robolectric.buildActivity(CallWarFirstActivity.class, intent));
        ListView list = home.findViewById(R.id.cw_first_listview);
        // The papers count as loaded once the list has at least one row besides its headers and
        // footers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return home;
    }

    @Test
    public void todaysPaperIsAnsweredOnItsCardAndHandedIn() throws Exception {
        // ansTime ten hours ahead and no hand-in, so paper 7's row leads to answering.
        seed(System.currentTimeMillis() + 10 * HOUR, "");
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        // Builds the first row after the headers, which is paper 7's row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The first text containing the paper name must end with it.
        assertTrue(((TextView) find(row, "第一期")).getText().toString().endsWith("第一期"));
        row.performClick();
        Intent answerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(7, answerIntent.getIntExtra("paperId", 0));

        AnswerActivity answer = open(Robolectric.buildActivity(AnswerActivity.class, answerIntent));
        // Options read as letter, dot and option text. B for question 71 and A for question 72 are
        // the seeded right answers, so the hand-in should score 100.
        waitFor(() -> find(answer.getWindow().getDecorView(), "B. 2") != null);
        ((CheckBox) find(answer.getWindow().getDecorView(), "B. 2")).performClick();
        waitFor(() -> find(answer.getWindow().getDecorView(), "A. 对") != null);
        ((CheckBox) find(answer.getWindow().getDecorView(), "A. 对")).performClick();
        // bar_right leads on to the answer card.
        answer.findViewById(R.id.bar_right).performClick();

        Intent cardIntent = shadowOf(answer).getNextStartedActivity();
        AnswerCardActivity card = open(Robolectric.buildActivity(AnswerCardActivity.class, cardIntent));
        // Submitting asks for confirmation in a dialog, and the positive button confirms it.
        card.findViewById(R.id.answer_card_submit_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next screen only starts after the server has answered the hand-in, hence the wait.
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);

        Intent result = shadowOf(card).getNextStartedActivity();
        assertEquals(SubmitAfterActivity.class.getName(), result.getComponent().getClassName());
        // The result screen gets the paper id in a bundle under "intValue02".
        assertEquals(7, result.getBundleExtra("bundle").getInt("intValue02"));
        // The stored hand-in for user 5 holds upre 100, since both answers were right.
        Map<String, Object> handedIn = LocalServer.get().store().table("exeAnswers").find("userId", "5");
        assertEquals("100", server.Store.text(handedIn.get("upre")));
    }

    @Test
    public void thePublishedResultLeadsToTheSolutions() throws Exception {
        // Results are out, because ansTime was a second ago. User 5's hand-in took 125 seconds,
        // answered 71 wrongly with A and scored 50.
        seed(System.currentTimeMillis() - 1000, ",\"exeAnswers\":[{\"userId\":5,\"paperId\":7,\"useTime\":125,"
                + "\"answers\":{\"71\":\"A\",\"72\":\"对\"},\"upre\":50}]");
        // A plain activity hosts the navigator call, so the intent it starts can be read from its
        // shadow.
        Activity host = open(Robolectric.buildActivity(Activity.class));
        ExerciseNavigator.openResult(host, 1, 7);
        SubmitAfterActivity after = open(Robolectric.buildActivity(SubmitAfterActivity.class,
                shadowOf(host).getNextStartedActivity()));
        TextView time = after.findViewById(R.id.submit_after_myself_result_tv);
        waitFor(() -> time.getText().length() > 0);
        // Worked through: 125 seconds shows as 2 minutes and 5 seconds.
        assertEquals("2分5秒", time.getText().toString());
        TextView confirm = after.findViewById(R.id.submit_after_confirm);
        assertEquals(context.getString(R.string.kjb_exe_text_anser_see_selusion), confirm.getText().toString());
        // The confirm button carries the see-solution text and opens the solutions screen.
        confirm.performClick();

        SeeSolutionActivity solution = open(Robolectric.buildActivity(SeeSolutionActivity.class,
                shadowOf(after).getNextStartedActivity()));
        TextView accuracy = solution.findViewById(R.id.see_solution_accuracy_tv);
        waitFor(() -> accuracy.getText().length() > 0 && find(solution.getWindow().getDecorView(), "正确答案") != null);
        // The score of 50 shows as "50%". The first solution compares the right answer B with user
        // 5's A.
        assertEquals("50%", accuracy.getText().toString());
        assertTrue(((TextView) find(solution.getWindow().getDecorView(), "正确答案")).getText().toString()
                .startsWith("正确答案：B\n你的答案：A"));
    }

    @Test
    public void aPaperHandedInListsTheUsersToCallToADuel() throws Exception {
        // User 5 has handed in while the paper is still open, and user 6 has signed up, so the
        // home row offers a duel.
        seed(System.currentTimeMillis() + 10 * HOUR, ",\"exeAnswers\":[{\"userId\":5,\"paperId\":7,\"useTime\":60,"
                + "\"answers\":{\"71\":\"B\",\"72\":\"对\"},\"upre\":100}],\"exeSignUps\":[{\"id\":1,\"paperId\":7,\"userId\":6}]");
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row's second child holds the action label.
        assertEquals("约战", ((TextView) row.getChildAt(1)).getText().toString());
        row.performClick();

        Intent callWar = shadowOf(home).getNextStartedActivity();
        assertEquals(CallWarListActivity.class.getName(), callWar.getComponent().getClassName());
        CallWarListActivity users = open(Robolectric.buildActivity(CallWarListActivity.class, callWar));
        android.widget.ViewFlipper pages = users.findViewById(R.id.flipper);
        // The wait covers three things: the flipper has a page, user 5's own sign-up has reached
        // the store, and the first grid has items.
        waitFor(() -> pages.getChildCount() > 0 && LocalServer.get().store().table("exeSignUps").find("userId", "5") != null
                && ((android.widget.GridView) pages.getChildAt(0)).getAdapter().getCount() > 0);
        // The sign-up and the list are sent together: the list may come before or after this user's sign-up.
        android.widget.Adapter grid = ((android.widget.GridView) pages.getChildAt(0)).getAdapter();
        // The last item is taken, so the check holds whichever side of user 5's sign-up the list
        // landed on.
        assertEquals("小李", ((com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList)
                grid.getItem(grid.getCount() - 1)).getUsername());
    }

    @Test
    public void aTabWithNobodyLeftToCallShowsNoPlayerOfTheTabBefore() throws Exception {
        // Sign-up 1 is user 6 and sign-up 2 is user 5. Duel 1 runs from 2 to 1, so user 6 is
        // already taken.
        seed(System.currentTimeMillis() + 10 * HOUR, ",\"exeAnswers\":[{\"userId\":5,\"paperId\":7,\"useTime\":60,\"upre\":100}],"
                + "\"exeSignUps\":[{\"id\":1,\"paperId\":7,\"userId\":6},{\"id\":2,\"paperId\":7,\"userId\":5}],"
                + "\"exeDuels\":[{\"id\":1,\"from\":2,\"to\":1}]");
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        CallWarListActivity users = open(Robolectric.buildActivity(CallWarListActivity.class, shadowOf(home).getNextStartedActivity()));
        android.widget.ViewFlipper pages = users.findViewById(R.id.flipper);
        // the first list (those with no duel yet) has come, empty: 小李 is in a duel
        java.lang.reflect.Field noMore = CallWarListActivity.class.getDeclaredField("noMore");
        noMore.setAccessible(true);
        waitFor(() -> {
            try {
                return noMore.getBoolean(users);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The first tab must show exactly one player.
        users.findViewById(R.id.cw_rg1).performClick();
        waitFor(() -> pages.getChildCount() > 0 && ((android.widget.GridView) pages.getChildAt(0)).getAdapter().getCount() == 1);

        // The second tab has nobody, so switching to it must clear the page the first tab left in
        // the flipper.
        users.findViewById(R.id.cw_rg2).performClick();
        waitFor(() -> pages.getChildCount() == 0);
    }

    @Test
    public void aUserChosenOnTheMoreListIsCalledToADuel() throws Exception {
        // User 5 has handed in. Users 6, 8 and 9 hold sign-ups 1, 2 and 3, and user 5 signs up
        // while the screen opens.
        seed(System.currentTimeMillis() + 10 * HOUR, ",\"exeAnswers\":[{\"userId\":5,\"paperId\":7,\"useTime\":60,"
                + "\"answers\":{\"71\":\"B\",\"72\":\"对\"},\"upre\":100}],\"exeSignUps\":[{\"id\":1,\"paperId\":7,\"userId\":6},"
                + "{\"id\":2,\"paperId\":7,\"userId\":8},{\"id\":3,\"paperId\":7,\"userId\":9}]");
        // Users 8 and 9 are inserted straight into the store after seeding, so the lists can show
        // their names.
        for (int id = 8; id <= 9; id++) {
            Map<String, Object> user = new java.util.LinkedHashMap<>();
            user.put("id", id);
            user.put("username", id == 8 ? "小张" : "小赵");
            LocalServer.get().store().table("users").insert(user);
        }
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        CallWarListActivity users = open(Robolectric.buildActivity(CallWarListActivity.class, shadowOf(home).getNextStartedActivity()));
        android.widget.ViewFlipper pages = users.findViewById(R.id.flipper);
        // the screen shows nothing when the sign-up answers (ifSign 1) but keeps the id it sends as the duel's "from"
        java.lang.reflect.Field signUpId = CallWarListActivity.class.getDeclaredField("resInfo");
        signUpId.setAccessible(true);
        waitFor(() -> {
            try {
                return signUpId.getInt(users) != 0 && pages.getChildCount() > 0
                        && ((android.widget.GridView) pages.getChildAt(0)).getAdapter().getCount() == 3;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // cw_mmore opens the full list of everyone who signed up.
        users.findViewById(R.id.cw_mmore).performClick();
        Intent moreIntent = shadowOf(users).getNextStartedActivity();
        CallWarListMoreActivity more = open(Robolectric.buildActivity(CallWarListMoreActivity.class, moreIntent));
        ListView everyone = more.findViewById(R.id.cw_list_more_lv);
        // the other three who signed up, not the asking user
        waitFor(() -> everyone.getAdapter() != null && everyone.getAdapter().getCount() == 3 + everyone.getFooterViewsCount());
        // Finds the adapter position of user 9, whose sign-up id is 3.
        int position = 0;
        while (!"小赵".equals(((com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList)
                everyone.getAdapter().getItem(position)).getUsername())) position++;
        // Picking a user must end the more screen with result code 6.
        everyone.performItemClick(null, position, position);
        assertEquals(6, shadowOf(more).getResultCode());
        assertTrue(more.isFinishing());

        // The result is handed back to the list screen by hand; that screen then shows a popup,
        // and cwpop_yes confirms it.
        shadowOf(users).receiveResult(moreIntent, 6, shadowOf(more).getResultIntent());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cwpop_yes).performClick();
        // The duel is written by the server, so the test waits until exeDuels is no longer empty.
        waitFor(() -> !LocalServer.get().store().table("exeDuels").all().isEmpty());
        Map<String, Object> duel = LocalServer.get().store().table("exeDuels").all().get(0);
        // The duel goes from user 5's own sign-up id to 3, which is user 9's sign-up.
        assertEquals(LocalServer.get().store().table("exeSignUps").find("userId", "5").get("id").toString(), duel.get("from").toString());
        assertEquals("3", duel.get("to").toString());
    }

    @Test
    public void theResultBoardShowsTheRankAndTheDuelAndIsSharedToTheForum() throws Exception {
        // Results are out. User 5 scored 100 in 60 s and user 6 scored 0 in 90 s. Duel 1 runs from
        // user 5's sign-up to user 6's, and category 30 is group 4's share board.
        seed(System.currentTimeMillis() - 1000, ",\"exeAnswers\":[{\"userId\":5,\"paperId\":7,\"useTime\":60,"
                + "\"answers\":{\"71\":\"B\",\"72\":\"对\"},\"upre\":100},{\"userId\":6,\"paperId\":7,\"useTime\":90,"
                + "\"answers\":{\"71\":\"A\"},\"upre\":0}],\"exeSignUps\":[{\"id\":1,\"paperId\":7,\"userId\":6},"
                + "{\"id\":2,\"paperId\":7,\"userId\":5}],\"exeDuels\":[{\"id\":1,\"from\":2,\"to\":1}],"
                + "\"forumCategories\":[{\"id\":30,\"category\":\"分享\",\"groupId\":4}]");
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(ResultPublishActivity.class.getName(), publish.getComponent().getClassName());
        ResultPublishActivity board = open(Robolectric.buildActivity(ResultPublishActivity.class, publish));
        TextView rank = board.findViewById(R.id.result_publish_result_alert_tv);
        waitFor(() -> rank.getText().length() > 0);
        // The fields must read 1 and 2 for these two hand-ins, where user 5 scored the higher.
        assertEquals("1", rank.getText().toString());
        assertEquals("2", ((TextView) board.findViewById(R.id.result_publish_result_alert_tv02)).getText().toString());
        assertTrue(((TextView) board.findViewById(R.id.result_publish_myself_accuracy_tv)).getText().toString().endsWith("100%"));
        TextView duel = board.findViewById(R.id.result_publish_pk_result_tv);
        // The duel line is shown, and it ends with the opponent's name.
        assertEquals(View.VISIBLE, duel.getVisibility());
        assertTrue(duel.getText().toString().endsWith("小李"));

        // Sharing opens a chooser, and item 0 posts to the forum. The check is that a topic
        // appears in category 30 whose content carries an image tag.
        board.findViewById(R.id.result_publish_result_alert_confirm_tv).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> LocalServer.get().store().table("forumTopics").find("categoryId", "30") != null);
        assertTrue(server.Store.text(LocalServer.get().store().table("forumTopics").find("categoryId", "30").get("content"))
                .contains("<img"));
    }

    @Test
    public void onlineTheHomeShowsNoOfflineNoticeAndTheBoardsTitleAndSharedRanksReadInOrder() throws Exception {
        // Two named hand-ins plus 20 more from users 100 to 119, each scoring 50. That makes 22
        // entries, with user 5 first at 100 and user 6 last at 0.
        StringBuilder answers = new StringBuilder(",\"exeAnswers\":[{\"userId\":5,\"paperId\":7,\"useTime\":60,\"upre\":100},"
                + "{\"userId\":6,\"paperId\":7,\"useTime\":90,\"upre\":0}");
        for (int i = 0; i < 20; i++) answers.append(",{\"userId\":").append(100 + i).append(",\"paperId\":7,\"useTime\":70,\"upre\":50}");
        seed(System.currentTimeMillis() - 1000, answers + "],\"forumCategories\":[{\"id\":30,\"category\":\"分享\",\"groupId\":4}]");
        CallWarFirstActivity home = openHome();
        // While online, neither net_cwf nor cwlist_tmbg3 is visible.
        assertEquals(View.GONE, home.findViewById(R.id.net_cwf).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cwlist_tmbg3).getVisibility());
        ListView list = home.findViewById(R.id.cw_first_listview);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent publish = shadowOf(home).getNextStartedActivity();

        // The board is opened twice from one intent, first as user 5 and then as user 6; topic
        // counts 1 and 2 tell the two shares apart.
        assertTrue(sharedFromTheBoard(publish, 1).startsWith("我是 小王 ，在每日一练中排名第1 名，快来挑战我吧<"));
        UserSession.login(6, "t", "13800000001", "小李", "", 0); // 22nd of 22: not ranked
        // An unranked user shares the general invitation instead of a rank.
        assertTrue(sharedFromTheBoard(publish, 2).startsWith("我在论坛的每日一练中答题，快来论坛挑战我吧<"));
    }

    /**
     * Opens a fresh board and checks that the title is a two-digit month and day followed by the
     * paper name. It then shares through chooser item 0, waits until category 30 holds the given
     * number of topics, and returns the content of the entry at index topics - 1.
     */
    private String sharedFromTheBoard(Intent publish, int topics) throws Exception {
        ResultPublishActivity board = open(Robolectric.buildActivity(ResultPublishActivity.class, publish));
        TextView title = board.findViewById(R.id.result_publish_title_tv);
        waitFor(() -> title.getText().length() > 0);
        assertTrue(title.getText().toString(), title.getText().toString().matches("\\d\\d月\\d\\d日 第一期"));
        board.findViewById(R.id.result_publish_result_alert_confirm_tv).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> LocalServer.get().store().table("forumTopics").where("categoryId", "30").size() == topics);
        return server.Store.text(LocalServer.get().store().table("forumTopics").where("categoryId", "30").get(topics - 1).get("content"));
    }

    /** The result board of user 5 called to a duel by user 6, with their answers: the duel's sentence. */
    private TextView duelOnTheBoard(String answers) throws Exception {
        seed(System.currentTimeMillis() - 1000, ",\"exeAnswers\":[" + answers + "],\"exeSignUps\":[{\"id\":1,\"paperId\":7,\"userId\":6},"
                + "{\"id\":2,\"paperId\":7,\"userId\":5}],\"exeDuels\":[{\"id\":1,\"from\":2,\"to\":1}]");
        Activity host = open(Robolectric.buildActivity(Activity.class));
        // openPublish goes straight to paper 7's board without passing through the home list.
        ExerciseNavigator.openPublish(host, 7);
        ResultPublishActivity board = open(Robolectric.buildActivity(ResultPublishActivity.class, shadowOf(host).getNextStartedActivity()));
        TextView duel = board.findViewById(R.id.result_publish_pk_result_tv);
        waitFor(() -> duel.getText().length() > 0);
        return duel;
    }

    @Test
    public void aDuelLostIsShownAsALossOnTheResultBoard() throws Exception {
        // User 5 scored 0 against user 6's 100, so the line must contain the loss text.
        TextView duel = duelOnTheBoard("{\"userId\":5,\"paperId\":7,\"useTime\":90,\"answers\":{\"71\":\"A\"},\"upre\":0},"
                + "{\"userId\":6,\"paperId\":7,\"useTime\":60,\"answers\":{\"71\":\"B\",\"72\":\"对\"},\"upre\":100}");
        assertTrue(duel.getText().toString().contains(context.getString(R.string.kjb_exe_false_xi_fail)));
    }

    @Test
    public void aDuelTiedReadsAsATieWithTheOpponentMarkedOnTheResultBoard() throws Exception {
        // Equal scores with equal times must read as a tie.
        TextView duel = duelOnTheBoard("{\"userId\":5,\"paperId\":7,\"useTime\":60,\"upre\":100},{\"userId\":6,\"paperId\":7,\"useTime\":60,\"upre\":100}");
        assertEquals("本次答题 小王 与 小李战平", duel.getText().toString());
        android.text.Spanned marked = (android.text.Spanned) duel.getText();
        // The second colour span marks the opponent, taking in the space before the name.
        android.text.style.ForegroundColorSpan opponent = marked.getSpans(0, marked.length(), android.text.style.ForegroundColorSpan.class)[1];
        assertEquals(" 小李", marked.subSequence(marked.getSpanStart(opponent), marked.getSpanEnd(opponent)).toString());
    }

    @Test
    public void aPaperSharedFromTheHomeListIsPostedToTheForumsShareBoard() throws Exception {
        // The paper is still open and a share board is seeded; the row's third child is the share
        // action.
        seed(System.currentTimeMillis() + 10 * HOUR, ",\"forumCategories\":[{\"id\":30,\"category\":\"分享\",\"groupId\":4}]");
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        ((ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).getChildAt(2).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> LocalServer.get().store().table("forumTopics").find("categoryId", "30") != null);
        Map<String, Object> topic = LocalServer.get().store().table("forumTopics").find("categoryId", "30");
        // The topic is titled with the paper name, and its content carries an image tag.
        assertEquals("第一期", topic.get("title"));
        assertTrue(server.Store.text(topic.get("content")).contains("<img"));
    }

    @Test
    public void aPaperWithAQuestionLeftOpenIsNotHandedIn() throws Exception {
        // Only question 71 gets answered below, which leaves question 72 open.
        seed(System.currentTimeMillis() + 10 * HOUR, "");
        Activity host = open(Robolectric.buildActivity(Activity.class));
        ExerciseNavigator.openAnswer(host, 7, false, null, false, -1);
        AnswerActivity answer = open(Robolectric.buildActivity(AnswerActivity.class, shadowOf(host).getNextStartedActivity()));
        waitFor(() -> find(answer.getWindow().getDecorView(), "B. 2") != null);
        ((CheckBox) find(answer.getWindow().getDecorView(), "B. 2")).performClick();
        answer.findViewById(R.id.bar_right).performClick();

        AnswerCardActivity card = open(Robolectric.buildActivity(AnswerCardActivity.class,
                shadowOf(answer).getNextStartedActivity()));
        card.findViewById(R.id.answer_card_submit_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the toast is up before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.kjb_exe_text_exe_please_write_after_submit),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refusal leaves no next screen and nothing stored on the server.
        assertEquals(null, shadowOf(card).getNextStartedActivity());
        assertTrue(LocalServer.get().store().table("exeAnswers").all().isEmpty());
    }

    @Test
    public void aMultipleChoiceTickedOnAPageBuiltAgainIsSavedAsItsOwnLetter() throws Exception {
        seed(System.currentTimeMillis() + 10 * HOUR, "");
        // Question 73 has typeCode 2, three options and the answer "A B".
        Map<String, Object> third = new java.util.LinkedHashMap<>();
        third.put("id", 73);
        third.put("paperId", 7);
        third.put("typeCode", 2);
        third.put("title", "哪些是水果");
        third.put("options", java.util.Arrays.asList("苹果", "梨", "石头"));
        third.put("answer", "A B");
        LocalServer.get().store().table("exeQuestions").insert(third);
        Activity host = open(Robolectric.buildActivity(Activity.class));
        ExerciseNavigator.openAnswer(host, 7, false, null, false, -1);
        AnswerActivity answer = open(Robolectric.buildActivity(AnswerActivity.class, shadowOf(host).getNextStartedActivity()));
        waitFor(() -> find(answer.getWindow().getDecorView(), "B. 2") != null);
        // to the third question, back to the first (the third page's view is dropped) and to the third again
        for (int id : new int[]{R.id.answer_next_layout, R.id.answer_next_layout, R.id.answer_up_layout,
                R.id.answer_up_layout, R.id.answer_next_layout, R.id.answer_next_layout}) {
            // Idling after each click lets every page change settle before the next click.
            answer.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((CheckBox) find(answer.getWindow().getDecorView(), "A. 苹果")).performClick();
        ((CheckBox) find(answer.getWindow().getDecorView(), "B. 梨")).performClick();
        // Ticking A and then B on the rebuilt page is stored for question 73 as "AB", without a
        // separator.
        assertEquals("AB", com.evdanix.duiba.kjb_lib.db.DB.getDB(context).findById(
                com.evdanix.duiba.everyday_exercise.entity.Question.class, 73).getSelectAnswer());
    }

    @Test
    public void aDayMissedInTheCalendarOpensItsPaperToAnswer() throws Exception {
        // Paper 8 both started and closed 24 hours ago.
        long yesterday = System.currentTimeMillis() - 24 * HOUR;
        seed(System.currentTimeMillis() + 10 * HOUR, ",\"exePapers\":[{\"id\":8,\"groupId\":4,\"paperName\":\"昨天\",\"startTime\":"
                + yesterday + ",\"ansTime\":" + yesterday + "}]");
        CallWarFirstActivity home = openHome();
        ListView list = home.findViewById(R.id.cw_first_listview);
        // The last row of the home list opens the calendar.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        CalendarActivity calendar = open(Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(home).getNextStartedActivity()));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        // A day-of-month larger than today's means yesterday was in the previous month, so the
        // calendar goes back one month. For example, on the 1st, yesterday is the 30th or 31st.
        if (day.get(java.util.Calendar.DAY_OF_MONTH) > java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)) {
            calendar.findViewById(R.id.imhsback).performClick();
        }
        android.widget.ViewFlipper flipper = calendar.findViewById(R.id.flipper);
        // The flipper's last child is the grid of the month now shown.
        android.widget.GridView grid = (android.widget.GridView) flipper.getChildAt(flipper.getChildCount() - 1);
        com.evdanix.duiba.everyday_exercise.adapter.CalendarAdapter days =
                (com.evdanix.duiba.everyday_exercise.adapter.CalendarAdapter) grid.getAdapter();
        int position = 0;
        // Scans for the cell whose log entry is 5 and whose text is yesterday's day followed by a
        // dot, such as "14.".
        while (!(com.evdanix.duiba.everyday_exercise.entity.logBean.log[position] == 5
                && days.getItemText(position).equals(day.get(java.util.Calendar.DAY_OF_MONTH) + "."))) position++;
        grid.performItemClick(null, position, position);
        waitFor(() -> shadowOf(calendar).peekNextStartedActivity() != null);

        Intent answer = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen gets yesterday's date as yyyy-MM-dd under "paperTime", with
        // booleanValue set to true.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(yesterday)), answer.getStringExtra("paperTime"));
        assertTrue(answer.getBooleanExtra("booleanValue", false));
    }
}
