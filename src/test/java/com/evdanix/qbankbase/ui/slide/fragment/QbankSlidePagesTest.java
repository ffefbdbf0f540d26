/*
 * Exercises the answer screen's slide-page fragments. Each test builds a Title from short Gson
 * JSON and attaches it to a fragment through show(), the way the screen passes arguments, then
 * reads or clicks the fragment's views. Paper state 100 is used for analysis pages and 0 for
 * answering pages. The answering tests check that input is written back into the same Title
 * object, into its user-answer list and state, where the screen can read it afterwards.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answer screen's slide pages over a question, as the screen hands them the question. */
@RunWith(RobolectricTestRunner.class)
public class QbankSlidePagesTest {

    /**
     * Puts the title and paper state into the page's arguments, attaches the page to a bare
     * FragmentActivity's content view, and idles the looper so posted work has run before the
     * caller looks up views.
     */
    static Fragment show(Fragment page, Title title, int paperState) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(QbankSlideBaseFragment.QBANK_TITLE, title);
        arguments.putInt(QbankSlideBaseFragment.QBANK_PAPER_STATE, paperState);
        page.setArguments(arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // SoLoader is put in test mode before Fresco starts, so initialize can run on the JVM.
        SoLoader.setInTestMode();
        Fresco.initialize(activity); // the pages' SimpleDraweeViews need it, as the app's start gives it
        // commitNow adds the fragment at once rather than on a later looper pass, so getView is
        // non-null when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theAnalysisPageShowsTheQuestionsAnalysis() {
        Title title = new Gson().fromJson("{\"a\": 1, \"j\": 1, \"b\": \"1+1=?\", \"as\": [{\"a\": 1, \"b\": \"1\"}, {\"a\": 2, \"b\": \"2\"}],"
                + " \"bs\": [{\"a\": \"B\"}], \"ds\": [{\"a\": \"A\"}], \"h\": 0, \"e\": \"一加一等于二\"}", Title.class);
        Fragment page = show(new QbankSlideAnalyzeFragment(), title, 100);
        assertEquals("一加一等于二", ((TextView) page.getView().findViewById(R.id.qbank_analyze_text_tv)).getText().toString());
    }

    @Test
    public void aTypedShortAnswerIsKeptOnTheQuestionAsAnswered() {
        Title title = new Gson().fromJson("{\"a\": 2, \"j\": 9, \"b\": \"说说你的看法\", \"e\": \"言之有理即可\"}", Title.class);
        Fragment page = show(new QbankSlideJianDaAnswerFragment(), title, 0);
        // The keyboard input mode is selected before typing, as a user would.
        page.getView().findViewById(R.id.qbank_jianda_input_mode_keybord_rb).performClick();
        ((EditText) page.getView().findViewById(R.id.qbank_jianda_et)).setText("各有道理");
        // No confirm button is clicked: setting the text alone must record the answer on the title
        // and move its state to 5.
        assertEquals("各有道理", title.getUserAnswers().get(0).getAnswer());
        assertEquals(5, title.getTitleState());
    }

    /**
     * Measures and lays out at a fixed 720 by 1280 size, because list and recycler views create
     * their child rows only during layout, and without it getChildAt returns null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void aMaterialsAnalysisPageShowsTheFirstChildQuestionOpen() {
        Title title = new Gson().fromJson("{\"a\": 4, \"j\": 4, \"b\": \"材料\", \"fs\": [{\"a\": 11, \"j\": 1, \"w\": \"单选题\", \"e\": \"解析一\"},"
                + " {\"a\": 12, \"j\": 1, \"w\": \"判断题\", \"e\": \"解析二\"}]}", Title.class);
        // Paper state 100 opens the analysis form of the materials page.
        ExpandableListView list = show(new QbankSlideMaterialAnalyzeFragment(), title, 100).getView().findViewById(R.id.qbank_slide_material_analyze_elv);
        layOut(list);
        // The first group is open: child 0 is its header, child 1 its analysis row, and child 2 is
        // already the second question's header, so the second group is closed; headers are
        // numbered from 1.
        assertEquals("1、单选题", ((TextView) list.getChildAt(0).findViewById(R.id.qbank_material_answer_header_tv)).getText().toString());
        assertEquals("解析一", ((TextView) list.getChildAt(1).findViewById(R.id.qbank_analyze_text_tv)).getText().toString());
        assertEquals("2、判断题", ((TextView) list.getChildAt(2).findViewById(R.id.qbank_material_answer_header_tv)).getText().toString());
    }

    @Test
    public void aMatchedParagraphIsKeptAtItsRowsIndex() {
        Title title = new Gson().fromJson("{\"a\": 3, \"j\": 11, \"b\": \"连线\", \"as\": [{\"a\": 1, \"b\": \"甲方\"}, {\"a\": 2, \"b\": \"乙方\"}],"
                + " \"hs\": [{\"a\": \"A\"}, {\"a\": \"B\"}]}", Title.class);
        RecyclerView rows = show(new QbankSlideMatchingAnswerFragment(), title, 0).getView().findViewById(R.id.qbank_slide_matching_rv);
        layOut(rows);
        // Each matching row holds its own list of option check boxes; here the second row's second
        // box is clicked.
        RecyclerView secondRow = rows.getChildAt(1).findViewById(R.id.qbank_matching_answer_item_option_rv);
        ((CheckBox) secondRow.getChildAt(1)).performClick();
        // Answers are kept by row index, so the untouched first row holds an empty answer while
        // the second row gets B.
        assertEquals("", title.getUserAnswers().get(0).getAnswer());
        assertEquals("B", title.getUserAnswers().get(1).getAnswer());
    }

    @Test
    public void aMatchingQuestionWithAnEmptySavedAnswerListTakesAChoice() {
        // Same question as above, but the JSON carries an empty saved-answer list; clicking in the
        // second row must still give that list an entry at index 1.
        Title title = new Gson().fromJson("{\"a\": 3, \"j\": 11, \"b\": \"连线\", \"as\": [{\"a\": 1, \"b\": \"甲方\"}, {\"a\": 2, \"b\": \"乙方\"}],"
                + " \"hs\": [{\"a\": \"A\"}, {\"a\": \"B\"}], \"ds\": []}", Title.class);
        RecyclerView rows = show(new QbankSlideMatchingAnswerFragment(), title, 0).getView().findViewById(R.id.qbank_slide_matching_rv);
        layOut(rows);
        ((CheckBox) ((RecyclerView) rows.getChildAt(1).findViewById(R.id.qbank_matching_answer_item_option_rv)).getChildAt(0)).performClick();
        assertEquals("A", title.getUserAnswers().get(1).getAnswer());
    }
}
