/*
 * A vertical list of option rows built by setOptions, whose picked state lives only in the
 * userAnswers list of letters. Each tap toggles a letter in that list; refreshOptions then
 * restyles every row from it, and the listener receives the same list object. setUserAnswers
 * replaces the list and restyles the rows, so answers shown beforehand come from the caller.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;

/**
 * The options of a choice question, one row each, lettered A, B, C... in their order. A tap picks an option
 * or takes it back; the answers are the picked letters in the order they were picked (the newest last), and
 * each change is handed to the AnswerFinalListener. While not clickable (a handed-in paper, the analysis) the
 * picks only show.
 */
public class QbankSelectLayout extends LinearLayout {

    public interface AnswerFinalListener {
        void getAnsersFinal(ArrayList<Title.Answer> list);
    }

    /**
     * Never null: setOptions and setUserAnswers replace null with an empty list, so the loops need
     * no null check.
     */
    private ArrayList<Title.Option> options = new ArrayList<>();
    private ArrayList<Title.Answer> userAnswers = new ArrayList<>();
    private AnswerFinalListener answerFinalListener;
    /**
     * Kept apart from the View's own clickable state because the rows, not this layout, receive
     * the taps; setClickable keeps the two in step.
     */
    private boolean optionsClickable = true;

    public QbankSelectLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QbankSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAnswerFinalLister(AnswerFinalListener listener) {
        this.answerFinalListener = listener;
    }

    public void setUserAnswers(ArrayList<Title.Answer> userAnswers) {
        // The caller's list is kept and changed by later taps, so it must be mutable; null starts
        // a new empty list.
        this.userAnswers = userAnswers == null ? new ArrayList<Title.Answer>() : userAnswers;
        refreshOptions();
    }

    public void setOptions(ArrayList<Title.Option> options, int paperMode, boolean isPractice) {
        this.options = options == null ? new ArrayList<Title.Option>() : options;
        // Old rows are removed first, so a second call rebuilds the rows rather than appending to
        // them.
        removeAllViews();
        for (int i = 0; i < this.options.size(); i++) {
            // The letter follows the list position, so index 2 gives C.
            final String letter = String.valueOf((char) ('A' + i));
            View row = LayoutInflater.from(getContext()).inflate(R.layout.qbank_item_select_option, this, false);
            ((TextView) row.findViewById(R.id.qbank_select_option_tv)).setText(letter + ". " + this.options.get(i).getOptionDes());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClick(letter);
                }
            });
            addView(row);
        }
        // Restyles the new rows against the answers already held, so setUserAnswers may be called
        // before or after setOptions.
        refreshOptions();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        optionsClickable = clickable;
    }

    private void onOptionClick(String letter) {
        // While not clickable, taps are dropped and neither the answers nor the listener change.
        if (!optionsClickable) {
            return;
        }
        Title.Answer picked = find(letter);
        // A picked letter is removed and an unpicked one appended, which keeps pick order; no
        // count limit is kept here, so several letters can be picked.
        if (picked != null) {
            userAnswers.remove(picked);
        } else {
            Title.Answer answer = new Title.Answer();
            answer.setAnswer(letter);
            userAnswers.add(answer);
        }
        refreshOptions();
        if (answerFinalListener != null) {
            answerFinalListener.getAnsersFinal(userAnswers);
        }
    }

    /**
     * Matches on exact text, so a caller's answer counts as picked only if its string is the
     * letter itself, e.g. "B", not "b".
     */
    private Title.Answer find(String letter) {
        for (Title.Answer answer : userAnswers) {
            if (letter.equals(answer.getAnswer())) {
                return answer;
            }
        }
        return null;
    }

    private void refreshOptions() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is read as letter 'A' + i, the same mapping setOptions used, so rows must
            // not be added to this layout any other way.
            boolean picked = find(String.valueOf((char) ('A' + i))) != null;
            View row = getChildAt(i);
            // The selected state drives any state-list drawable on the row, and the text color is
            // switched alongside it.
            row.setSelected(picked);
            ((TextView) row.findViewById(R.id.qbank_select_option_tv)).setTextColor(getResources().getColor(
                    picked ? R.color.qbank_daynight_group17 : R.color.qbank_daynight_group8));
        }
    }
}
