/*
 * Reads one question from the page arguments and drives the view from it, choosing the body style
 * and option list by template and the analysis and its button from the paper's state and mode. All
 * later calls work on the same question object: picks, the analysis flag and self-scores are
 * written straight onto it. loadArguments must have found a question before any other method is
 * called.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.utils.FeatureFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one question of a paper: its body (with blanks for templates 7 and 8), its options (templates 1,
 * 2, 3 and 10) and, once it may be seen, its analysis; keeps the user's answers and self-score on the
 * question, which is the host's own object.
 */
public class AnswerPresenter implements AnswerContract.AnswerPresenterContract {
    private final AnswerContract.AnswerView mView;
    private Title mTitle;
    private int mPaperState;
    private int mPaperMode;
    private int mPaperSource;

    public AnswerPresenter(AnswerContract.AnswerView view) {
        this.mView = view;
    }

    @Override
    public void loadArguments(Bundle arguments) {
        // A missing Bundle or question hides the whole page and leaves the state fields as they
        // were.
        mTitle = arguments == null ? null : (Title) arguments.getSerializable(QbankAnswerActivity.QBANK_TITLE);
        if (mTitle == null) {
            mView.hideAll();
            return;
        }
        // Defaults: state 0 (answering), mode 1 (practice), source -1.
        mPaperState = arguments.getInt(QbankAnswerActivity.QBANK_PAPER_STATE, 0);
        mPaperMode = arguments.getInt(QbankAnswerActivity.QBANK_PAPER_MODE, 1);
        mPaperSource = arguments.getInt(QbankAnswerActivity.QBANK_PAPER_SOURCE, -1);
        int template = mTitle.getTitleTemplate();
        mView.setTitleTemplate(mTitle.getTitleTypeName(), null);
        // Templates 7 and 8 get the blank-filling body with the answers laid in; every other
        // template gets plain text.
        if (template == 7 || template == 8) {
            mView.setTianKongTitleDes(mTitle.getTitleDes(), mTitle.getOptions(), mTitle.getRightAnswers(),
                    mTitle.getUserAnswers(), mPaperState, isPractice());
        } else {
            mView.setTitleDes(mTitle.getTitleDes());
        }
        if (isChoice(template)) {
            mView.setSelectOptions(mTitle.getOptions(), mPaperMode, isPractice());
            mView.setSelectUserOptions(mTitle.getUserAnswers());
            // Options can be picked only while answering; on state 4 or 100 the picks are shown
            // but fixed.
            mView.setSelectOptionsClickable(isAnswering());
        }
        // The question button needs both the analysis state 100 and the feature flag being on.
        mView.setQuestionBtnVisibility(mPaperState == 100 && FeatureFlag.IS_SHOW_QUESTION_BUTTON.isEnabled() ? View.VISIBLE : View.GONE);
        showAnalyze();
    }

    private static boolean isChoice(int template) {
        return template == 1 || template == 2 || template == 3 || template == 10;
    }

    private boolean isPractice() {
        return mPaperMode == 1;
    }

    /**
     * Any state but 4 and 100 counts as answering, so an unknown state does too.
     */
    private boolean isAnswering() {
        return mPaperState != 4 && mPaperState != 100;
    }

    /**
     * The analysis shows on a handed-in paper and, in practice, once the user asks for it; in practice the
     * button for it shows once the question is answered.
     */
    private void showAnalyze() {
        // Example, practice paper in state 0: before the tap isShowJiexi() is false, so the
        // analysis is hidden and the button shows if the question's state is 5; after
        // onWatchAnalyzeClick the analysis shows and the button hides. On an exam paper in state 0
        // neither shows; on state 4 or 100 the analysis always shows.
        boolean shown = !isAnswering() || (isPractice() && mTitle.isShowJiexi());
        mView.setAnalyzeVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            mView.setAnalyzeData(mTitle, mTitle.getTitleState(), mPaperState, mPaperMode);
        }
        mView.setAnalyzeBtnVisibility(!shown && isPractice() && mTitle.getTitleState() == 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWatchAnalyzeClick() {
        // The flag is set on the question itself, so the analysis stays open for as long as that
        // object lives.
        mTitle.setShowJiexi(true);
        showAnalyze();
    }

    @Override
    public Title getCurrentTitle() {
        return mTitle;
    }

    @Override
    public void saveUserAnswers(List<Title.Answer> answers) {
        // Single choice (templates 1 and 3): the option layout toggles picks, so only the newest one is kept.
        if ((mTitle.getTitleTemplate() == 1 || mTitle.getTitleTemplate() == 3) && answers.size() > 1) {
            // Example: picks [A, C] become [C]. The copy detaches the list from the caller's,
            // since subList is only a view of it, and the options are redrawn with just that pick.
            answers = new ArrayList<>(answers.subList(answers.size() - 1, answers.size()));
            mView.setSelectUserOptions(answers);
        }
        // The paper state goes along with the answers; the analysis is checked again afterwards,
        // since the question's state may now differ.
        mTitle.setUserAnswers(answers, mPaperState);
        showAnalyze();
    }

    @Override
    public void saveScore(double score) {
        // Scores are taken only on a handed-in paper (state 4); in any other state they are
        // dropped.
        if (mPaperState != 4) {
            return;
        }
        // No score picked: the question counts as marked with nothing.
        if (score == -9999) {
            mTitle.setTitleState(2);
            mTitle.setUserScore(0);
        } else {
            mTitle.setTitleState(-100);
            mTitle.setUserScore(score);
        }
    }

    @Override
    public int getPaperState() {
        return mPaperState;
    }

    @Override
    public int getPaperMode() {
        return mPaperMode;
    }

    @Override
    public int getPaperSource() {
        return mPaperSource;
    }
}
