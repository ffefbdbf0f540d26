/*
 * Hosts one QbankAnswerFragment in a plain FragmentActivity, handing it a Gson-parsed Title and
 * paper state 0 under the argument keys the answer screen uses. It checks how option clicks change
 * both the Title's user answers and each option view's selected state. The same two-option
 * question is built twice, differing only in its j value, to contrast the two ways picks are kept.
 */
package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One question page of the older answer screen, as the screen hands it its question. */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerFragmentTest {

    /**
     * commitNow attaches the fragment synchronously and idling runs anything it posted, so the
     * options container exists when it is returned.
     */
    private static ViewGroup options(Title title) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(QbankAnswerActivity.QBANK_TITLE, title);
        arguments.putInt(QbankAnswerActivity.QBANK_PAPER_STATE, 0);
        QbankAnswerFragment page = new QbankAnswerFragment();
        page.setArguments(arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView().findViewById(R.id.qbank_answer_select_qsl);
    }

    /**
     * The template argument is spliced into the j field. The rest stays fixed: two options with
     * ids 11 and 12, and one expected answer, A.
     */
    private static Title title(int template) {
        return new Gson().fromJson("{\"a\": 1, \"j\": " + template + ", \"b\": \"1+1=?\", \"as\": [{\"a\": 11, \"b\": \"2\"},"
                + " {\"a\": 12, \"b\": \"3\"}], \"bs\": [{\"a\": \"A\"}]}", Title.class);
    }

    @Test
    public void aSingleChoiceKeepsOnlyTheNewestPickAndAMultipleChoiceKeepsAll() {
        Title single = title(1);
        ViewGroup singleOptions = options(single);
        // With j set to 1, clicking options 0 and 1 leaves one answer, B, with only the second
        // view selected.
        singleOptions.getChildAt(0).performClick();
        singleOptions.getChildAt(1).performClick();
        assertEquals(1, single.getUserAnswers().size());
        assertEquals("B", single.getUserAnswers().get(0).getAnswer());
        assertFalse(singleOptions.getChildAt(0).isSelected());
        assertTrue(singleOptions.getChildAt(1).isSelected());

        Title multiple = title(2);
        ViewGroup multipleOptions = options(multiple);
        // With j set to 2, the same two clicks are both kept, giving two answers.
        multipleOptions.getChildAt(0).performClick();
        multipleOptions.getChildAt(1).performClick();
        assertEquals(2, multiple.getUserAnswers().size());
    }
}
