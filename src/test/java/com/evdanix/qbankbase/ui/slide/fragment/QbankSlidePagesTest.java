package com.evdanix.qbankbase.ui.slide.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answer screen's slide pages over a question, as the screen hands them the question. */
@RunWith(RobolectricTestRunner.class)
public class QbankSlidePagesTest {

    static Fragment show(Fragment page, Title title, int paperState) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(QbankSlideBaseFragment.QBANK_TITLE, title);
        arguments.putInt(QbankSlideBaseFragment.QBANK_PAPER_STATE, paperState);
        page.setArguments(arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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
        page.getView().findViewById(R.id.qbank_jianda_input_mode_keybord_rb).performClick();
        ((EditText) page.getView().findViewById(R.id.qbank_jianda_et)).setText("各有道理");
        assertEquals("各有道理", title.getUserAnswers().get(0).getAnswer());
        assertEquals(5, title.getTitleState());
    }
}
