/*
 * Runs the older answer screen, QbankAnswerActivity, against a local server seeded with a
 * two-question paper P1 and one analysis video. It acts as user 7 on sku 1, subject 5. Each test
 * opens the screen with a paper state, waits until question fragments exist, and clicks option
 * views inside a page found by its question id. The tests cover three paths: handing in a paper,
 * which reveals every analysis and stores one user paper on the server; opening one analysis after
 * answering; and resolving an analysis video to the address it plays.
 */
package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerActivityTest {

    @Before
    public void setUp() {
        // reset() then seed() give every test the same two questions on paper P1 and one video
        // record. The first question carries g "v1", the same string as that video's videoid, and
        // the second has no g.
        LocalServer.get().reset().seed("{\"qbankbaseTitles\":["
                + "{\"paperNumber\":\"P1\",\"a\":1,\"j\":1,\"b\":\"1+1=?\",\"as\":[{\"a\":11,\"b\":\"2\"},{\"a\":12,\"b\":\"3\"}],"
                + "\"bs\":[{\"a\":\"A\"}],\"e\":\"一加一等于二\",\"g\":\"v1\"},"
                + "{\"paperNumber\":\"P1\",\"a\":2,\"j\":1,\"b\":\"2+2=?\",\"as\":[{\"a\":21,\"b\":\"4\"},{\"a\":22,\"b\":\"5\"}],"
                + "\"bs\":[{\"a\":\"A\"}],\"e\":\"二加二等于四\"}],"
                + "\"qbankbaseVideos\":[{\"videoid\":\"v1\",\"copy\":\"http://127.0.0.1/v1.mp4\"}]}");
        AppStateHelper.grantPermission();
        Users user = new Users();
        user.setId(7);
        // QbankApi holds the user and ids statically, and the stored user paper is expected under
        // this user id, 7.
        QbankApi.setUser(user);
        QbankApi.setSkuId(1);
        QbankApi.setSubjectCode(5);
    }

    /**
     * paperState is passed as QBANK_PAPER_STATE exactly as given; the tests use 0 and 100.
     */
    private static QbankAnswerActivity open(int paperState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankAnswerActivity.class)
                .putExtra(QbankAnswerActivity.QBANK_PAPER_ID, "P1")
                .putExtra(QbankAnswerActivity.QBANK_PAPER_NAME, "第一章")
                .putExtra(QbankAnswerActivity.QBANK_PAPER_STATE, paperState);
        return Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about 6 seconds in all, draining the main looper
     * each round so that posted replies and page creation can run. The final assert fails if the
     * condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The view of the page that shows the question with this id. */
    private static View page(QbankAnswerActivity activity, int titleId) {
        // Returns null until a QbankAnswerFragment has a view and carries, under QBANK_TITLE, the
        // Title whose getTitleId matches the given id.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QbankAnswerFragment && fragment.getView() != null
                    && ((Title) fragment.getArguments().getSerializable(QbankAnswerActivity.QBANK_TITLE)).getTitleId() == titleId) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static TextView text(View page, int id) {
        return (TextView) page.findViewById(id);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPaperAnsweredAndHandedInIsMarkedAndShowsItsAnalysis() throws Exception {
        final QbankAnswerActivity activity = open(0);
        waitFor(() -> page(activity, 1) != null);
        assertEquals("第一章", ((TextView) activity.findViewById(R.id.qbank_answer_paper_name_tv)).getText().toString());
        // A single choice moves on to the next question once picked.
        ((ViewGroup) page(activity, 1).findViewById(R.id.qbank_answer_select_qsl)).getChildAt(0).performClick();
        // Picking option 0 on the first question is expected to move the current page to index 1.
        // The second question's fragment must also exist before it can be clicked.
        waitFor(() -> activity.getCurrentPage() == 1 && page(activity, 2) != null);
        ((ViewGroup) page(activity, 2).findViewById(R.id.qbank_answer_select_qsl)).getChildAt(1).performClick();
        // Picking an answer on the second question before hand-in leaves its analysis hidden.
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.qbank_answer_analyze_qav).getVisibility());

        activity.findViewById(R.id.qbank_answer_handin_tv).performClick();
        // Hand-in is taken as done once its button is hidden. The first page is then looked up
        // again, so the assertions read whatever view it has now.
        waitFor(() -> activity.findViewById(R.id.qbank_answer_handin_tv).getVisibility() == View.GONE && page(activity, 1) != null);
        View first = page(activity, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.qbank_answer_analyze_qav).getVisibility());
        // Option index 0 shows as A and index 1 as B. The first pick was index 0, so the line
        // reads answer A against the correct answer A.
        assertEquals("正确答案：A　你的答案：A", text(first, R.id.qbank_analyze_answer_tv).getText().toString());
        assertEquals("一加一等于二", text(first, R.id.qbank_analyze_text_tv).getText().toString());
        // nextPage(0) is called directly to move on from the first page, and the second page's
        // view is awaited before it is read.
        activity.nextPage(0);
        waitFor(() -> page(activity, 2) != null);
        // On the second question index 1 was picked, so the line shows B against the correct
        // answer A.
        assertEquals("正确答案：A　你的答案：B", text(page(activity, 2), R.id.qbank_analyze_answer_tv).getText().toString());

        // Hand-in is expected to store exactly one user paper on the server, owned by user 7.
        List<Map<String, Object>> papers = LocalServer.get().store().table("qbankbaseUserPapers").all();
        assertEquals(1, papers.size());
        assertEquals("7", String.valueOf(papers.get(0).get("userId")));
        // The stored titles follow paper order: index 0 is question 1 and index 1 is question 2.
        // String.valueOf compares their h values without depending on which number type the store
        // parsed them as.
        List<Map<String, Object>> marked = (List<Map<String, Object>>) papers.get(0).get("titles");
        assertEquals("1", String.valueOf(marked.get(0).get("h")));
        assertEquals("0", String.valueOf(marked.get(1).get("h")));
    }

    @Test
    public void inPracticeTheAnalysisOpensOnceTheQuestionIsAnswered() throws Exception {
        final QbankAnswerActivity activity = open(0);
        waitFor(() -> page(activity, 1) != null);
        View first = page(activity, 1);
        // With state 0, the watch-analysis button stays hidden until an option is picked and then
        // becomes visible.
        assertEquals(View.GONE, first.findViewById(R.id.qbank_answer_watch_analyze_btn).getVisibility());
        ((ViewGroup) first.findViewById(R.id.qbank_answer_select_qsl)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.qbank_answer_watch_analyze_btn).getVisibility());
        first.findViewById(R.id.qbank_answer_watch_analyze_btn).performClick();
        waitFor(() -> first.findViewById(R.id.qbank_answer_analyze_qav).getVisibility() == View.VISIBLE);
        assertEquals("正确答案：A　你的答案：B", text(first, R.id.qbank_analyze_answer_tv).getText().toString());
    }

    @Test
    public void theAnalysisVideoOpensTheFirstAddressTheVideoServerGives() throws Exception {
        // Opens with state 100 and clicks the first question's analysis video link without
        // answering it.
        final QbankAnswerActivity activity = open(100);
        waitFor(() -> page(activity, 1) != null);
        page(activity, 1).findViewById(R.id.qbank_analyze_video_tv).performClick();
        // The video address comes back from the server. peekNextStartedActivity waits without
        // taking the intent, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankVideoActivity.class.getName(), started.getComponent().getClassName());
        // onLineUrl must equal the copy field of the seeded v1 video record.
        assertEquals("http://127.0.0.1/v1.mp4", started.getStringExtra("onLineUrl"));
    }
}
