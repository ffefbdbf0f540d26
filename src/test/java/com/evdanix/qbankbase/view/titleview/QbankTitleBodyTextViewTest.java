/*
 * Tests the fill-in blanks of a question body. body() builds a QbankTitleBodyTextView with one
 * blank whose correct answer is 北京, an optional saved user answer and a paper state. It also
 * records every answer the view reports into told. The blank is reached as the first ClickableSpan
 * in the text, and clicking it may open a TianKongDialogFragment, which dialog() finds by its
 * class-name tag after idling the looper. State 0 lets the blank be answered; state 100 with a
 * wrong answer shows it coloured and closed to editing.
 */
package com.evdanix.qbankbase.view.titleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongDialogFragment;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fill-in question's blanks in the question body. */
@RunWith(RobolectricTestRunner.class)
public class QbankTitleBodyTextViewTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and an empty
     * told list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> told = new ArrayList<>();

    private QbankTitleBodyTextView body(String userAnswer, int paperState) {
        QbankTitleBodyTextView body = new QbankTitleBodyTextView(activity);
        // A null userAnswer passes null rather than an empty list, as for a question never
        // answered.
        List<Title.Answer> user = null;
        if (userAnswer != null) {
            user = new ArrayList<>();
            user.add(answer(userAnswer));
        }
        // Both answer lists hold at most one entry, so the listener below reads index 0.
        body.setTianKongData("中国的首都是_____。", null, Collections.singletonList(answer("北京")), user, paperState, true);
        body.setOnUserAnswerChangeListener(new TianKongTextView.UserAnswerChangeListener() {
            @Override
            public void onUserAnswerChange(List<Title.Answer> userAnswers) {
                told.add(userAnswers.get(0).getAnswer());
            }
        });
        return body;
    }

    private static Title.Answer answer(String text) {
        Title.Answer answer = new Title.Answer();
        answer.setAnswer(text);
        return answer;
    }

    private static ClickableSpan blank(QbankTitleBodyTextView body) {
        // Takes the first ClickableSpan over the whole text; the body has a single blank, so index
        // 0 is it.
        return ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class)[0];
    }

    private DialogFragment dialog() {
        // The dialog is shown through a fragment transaction that runs only once the main looper
        // idles; null comes back when no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TianKongDialogFragment.class.getName());
    }

    @Test
    public void aBlankIsAnsweredInItsDialog() {
        QbankTitleBodyTextView body = body(null, 0);
        blank(body).onClick(body);
        DialogFragment dialog = dialog();
        ((EditText) dialog.getView().findViewById(R.id.qbank_tiankong_dialog_et)).setText(" 北京 ");
        dialog.getView().findViewById(R.id.qbank_tiankong_dialog_confirm_tv).performClick();
        assertEquals(Collections.singletonList("北京"), told);
        // The accepted answer is also drawn back into the body text.
        assertTrue(body.getText().toString().contains("北京"));
    }

    @Test
    public void inTheAnalysisAWrongBlankShowsInTheWrongColourAndCannotBeChanged() {
        QbankTitleBodyTextView body = body("上海", 100);
        TextPaint paint = new TextPaint();
        // updateDrawState is where a span sets its colour, so calling it on a fresh paint reads
        // the colour the blank is drawn in.
        blank(body).updateDrawState(paint);
        assertEquals(activity.getResources().getColor(R.color.qbank_daynight_group19), paint.getColor());
        // In analysis state the click must open no dialog, so dialog() returns null.
        blank(body).onClick(body);
        assertNull(dialog());
    }
}
