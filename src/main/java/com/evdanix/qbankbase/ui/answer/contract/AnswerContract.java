/*
 * Splits one question page into a passive view, which only receives text, lists and View
 * visibility constants, and a presenter that decides them. The presenter reads its inputs once
 * from the page arguments, then takes the user's answers, self-score and analysis taps back from
 * the view.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import android.os.Bundle;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * One question page of the answer screen: the page shows, the presenter holds the question and the
 * paper's state (0/2 answering, 4 a handed-in paper being marked, 100 the analysis) and mode (1 practice:
 * the analysis can be opened after answering; 2 exam).
 */
public interface AnswerContract {

    interface AnswerView {
        void setTitleTemplate(String titleName, String typeName);

        /**
         * Blank-filling questions get the paper state and practice flag along with the right and
         * user answers, since what the page draws depends on them.
         */
        void setTianKongTitleDes(String titleTitle, List<Title.Option> titleOptions, List<Title.Answer> titleAnswers,
                                 List<Title.Answer> userAnswer, int mPaperState, boolean mIsPractice);

        void setTitleDes(String titleBody);

        void setQuestionBtnVisibility(int visibility);

        void setAnalyzeBtnVisibility(int visibility);

        void setAnalyzeVisibility(int visibility);

        /**
         * titleState is the question's own state, kept apart from the paper's state.
         */
        void setAnalyzeData(Title title, int titleState, int mPaperState, int mPaperMode);

        void setSelectUserOptions(List<Title.Answer> userAnswer);

        void setSelectOptions(List<Title.Option> options, int mPaperMode, boolean mIsPractice);

        void setSelectOptionsClickable(boolean clickable);

        /**
         * Called when no question arrives, in place of every other setter.
         */
        void hideAll();
    }

    interface AnswerPresenterContract {
        /** Reads the question and the paper's state, mode and source from the page's arguments and shows them. */
        void loadArguments(Bundle arguments);

        void onWatchAnalyzeClick();

        Title getCurrentTitle();

        void saveUserAnswers(List<Title.Answer> answers);

        /** The self-score of a free-text question of a handed-in paper; -9999 is no score picked. */
        void saveScore(double score);

        int getPaperState();

        int getPaperMode();

        int getPaperSource();
    }
}
