/*
 * Drives the answering screen end to end on the bundled bank, signed in as user 7 with sku and
 * subject 1. Each test builds the activity from an intent carrying a paper id and title type, or
 * an exam point id. It clicks option views found by their tag on the fragment pages, then hands in
 * through handIn(), which waits for the screen to finish and tears it down. Results are checked
 * through the user database DAOs, and by building the report screen from the intent the answer
 * screen started.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.db.Read_TikuDB;
import com.example.duia.olqbank.db.UserTitleWrong_Dao;
import com.example.duia.olqbank.db.Userpaper_Dao;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlqbankAnswerActivityTest {

    @Test
    public void answeringAChapterPaperGradesItAndOpensItsReport() throws Exception {
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class)
                .putExtra("paperid", 1001).putExtra("title_type", "chapter");
        ActivityController<OlqbankAnswerActivity> controller = Robolectric.buildActivity(OlqbankAnswerActivity.class, intent).setup();
        OlqbankAnswerActivity activity = controller.get();
        // Paper 1001 holds two titles, shown as the count 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.title_count)).getText().toString());

        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        pages.get(0).getView().findViewWithTag("A").performClick();   // key A: right
        pages.get(1).getView().findViewWithTag("A").performClick();   // key B: wrong
        // One right answer out of two titles gives status 3, one right title and a score rate of
        // 50. The wrong title, 10012, is saved as a chapter wrong answer.
        handIn(controller);

        // The report is opened with the same paper id, 1001, that was answered.
        Intent report = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OlqbankChapterReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1001, report.getIntExtra("paperid", 0));
        Userpaper graded = new Userpaper_Dao(activity).findone_nan_pId(1001);
        assertEquals(3, graded.getStatus());
        assertEquals(1, graded.getRight_titles_number());
        assertEquals(50, (int) graded.getScore_rate());
        assertNotNull(new UserTitleWrong_Dao(activity).find_by_tiId(10012, "chapter"));

        OlqbankChapterReportActivity reportScreen = Robolectric.buildActivity(OlqbankChapterReportActivity.class, report).setup().get();
        // Walks the report's first fragment: the first child of its root, then that child's first
        // child. This text lists the wrong title, so it must contain that title's wording. A
        // change of layout breaks these casts.
        TextView wrong = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) reportScreen
                .getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0)).getChildAt(0);
        assertTrue(wrong.getText().toString().contains("会计主体一定是法律主体"));
    }

    @Test
    public void anExamPointPracticesAnswersStayOutOfAPapersReport() throws Exception {
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        // the practice of exam point 21 (AppInfoUtils.startExampoint), which holds no title of paper 1001
        ActivityController<OlqbankAnswerActivity> practice = Robolectric.buildActivity(OlqbankAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class).putExtra("title_type", "testing")
                        .putExtra("second_exampoint_id", 21)).setup();
        // Only pages whose view exists and holds a view tagged A get clicked. Fragments without a
        // view yet are skipped.
        for (Fragment page : practice.get().getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewWithTag("A") != null) page.getView().findViewWithTag("A").performClick();
        }
        // The practice screen is destroyed without handing in. Its answers to point 21 must not
        // appear in paper 1001's report.
        practice.pause().stop().destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class)
                .putExtra("paperid", 1001).putExtra("title_type", "chapter");
        ActivityController<OlqbankAnswerActivity> controller = Robolectric.buildActivity(OlqbankAnswerActivity.class, intent).setup();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        // A then B are the right keys of both titles. So the report's first row reads 没有错题 only if
        // the practice answers were left out.
        pages.get(0).getView().findViewWithTag("A").performClick();
        pages.get(1).getView().findViewWithTag("B").performClick();
        handIn(controller);

        OlqbankChapterReportActivity report = Robolectric.buildActivity(OlqbankChapterReportActivity.class,
                Shadows.shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        TextView first = (TextView) ((ViewGroup) ((ViewGroup) report.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0)).getChildAt(0);
        assertEquals("没有错题", first.getText().toString());
    }

    @Test
    public void anAnsweredMaterialTitleCountsOnce() throws Exception {
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        // Adds paper 1003 of type 2 with totalcount 1, and a single title of type code 11 with an
        // empty answer. Both are written straight into the bank's database through Read_TikuDB,
        // before the screen reads them.
        Read_TikuDB.getDB(RuntimeEnvironment.getApplication()).getDatabase().execSQL("INSERT INTO ti_paper (id, name, type,"
                + " sku_code, subject_code, chapter_code, status, totalcount, paper_order, total_score) VALUES (1003, '资料', 2, 1, 1, 101, 1, 1, 3, 1)");
        Read_TikuDB.getDB(RuntimeEnvironment.getApplication()).getDatabase().execSQL("INSERT INTO ti_title (id, paper_id,"
                + " parent_id, type_code, des, answer, score, analysis) VALUES (10031, 1003, 0, 11, '阅读资料并作答。', '', 1, '')");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class)
                .putExtra("paperid", 1003).putExtra("title_type", "chapter");
        ActivityController<OlqbankAnswerActivity> controller = Robolectric.buildActivity(OlqbankAnswerActivity.class, intent).setup();
        // The material title's page holds a column of views. Every EditText in it gets text, so
        // the title counts as answered.
        ViewGroup column = (ViewGroup) ((ViewGroup) controller.get().getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof EditText) {
                ((EditText) column.getChildAt(i)).setText("答案");
            }
        }
        handIn(controller);

        Userpaper graded = new Userpaper_Dao(controller.get()).findone_nan_pId(1003);
        // The single title counts as one right answer, however many input boxes it had, giving a
        // score rate of 100.
        assertEquals(1, graded.getRight_titles_number());
        assertEquals(100, (int) graded.getScore_rate());
    }

    /**
     * Clicks the commit button, then polls up to 100 times, 100 ms apart, running main-looper work
     * each round until the activity is finishing, so work from other threads can post back. It
     * then pauses, stops and destroys the screen. If the screen never finishes, teardown still
     * runs and the following assertions fail.
     */
    private static void handIn(ActivityController<OlqbankAnswerActivity> controller) throws InterruptedException {
        controller.get().findViewById(R.id.no_kaodan_commit).performClick();
        for (int i = 0; i < 100 && !controller.get().isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        controller.pause().stop().destroy();
    }
}
