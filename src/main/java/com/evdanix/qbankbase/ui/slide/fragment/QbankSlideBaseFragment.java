/*
 * Gives subclasses getters over the argument Bundle, which must be set before any getter runs.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;

/**
 * Base of the answer screen's slide pages (analysis, material analysis, matching, short answer): the
 * question and the paper's state, mode and source come in the arguments (QBANK_TITLE, QBANK_PAPER_STATE,
 * QBANK_PAPER_MODE, QBANK_PAPER_SOURCE). The question is the host's own object, so answers set on it are
 * the host's.
 */
public class QbankSlideBaseFragment extends QbankBaseFragment {
    public static final String QBANK_TITLE = "QBANK_TITLE";
    public static final String QBANK_PAPER_STATE = "QBANK_PAPER_STATE";
    public static final String QBANK_PAPER_MODE = "QBANK_PAPER_MODE";
    public static final String QBANK_PAPER_SOURCE = "QBANK_PAPER_SOURCE";

    private Title answerTitle;

    public Title getAnswerTitle() {
        // Read once and cached, so every call returns the same object and changes made to it last
        // for the fragment's life.
        if (answerTitle == null) {
            answerTitle = (Title) getArguments().getSerializable(QBANK_TITLE);
        }
        return answerTitle;
    }

    public int getPaperState() {
        // Absent values read as -1, unlike AnswerPresenter's defaults of 0 for state and 1 for
        // mode.
        return getArguments().getInt(QBANK_PAPER_STATE, -1);
    }

    public int getPaperMode() {
        return getArguments().getInt(QBANK_PAPER_MODE, -1);
    }

    public int getPaperSource() {
        return getArguments().getInt(QBANK_PAPER_SOURCE, -1);
    }
}
