/*
 * Works out the blank type and the locked state from the question data, then passes them with the
 * texts and answers to setTianKongDataSet of TianKongTextView.
 */
package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;

import java.util.List;

/**
 * The question body: plain text, or text with blanks. A blank is picked from the options when the question
 * has options (type 8), else typed in (type 7); the results show in the analysis (paper state 100) and on a
 * handed-in paper (state 4), where the blanks can no longer be changed.
 */
public class QbankTitleBodyTextView extends TianKongTextView {
    public QbankTitleBodyTextView(Context context) {
        super(context);
    }

    public QbankTitleBodyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QbankTitleBodyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTianKongData(String titleBody, List<Title.Option> options, List<Title.Answer> rightAnswers,
                                List<Title.Answer> userAnswers, int paperState, boolean isPractice) {
        // A list of three options gives type 8, while a null or empty list gives type 7.
        int titleType = options != null && options.size() > 0 ? 8 : 7;
        // The last argument is true only for paper states 4 and 100, so for example state 1 passes
        // false.
        setTianKongDataSet(titleBody, options, rightAnswers, userAnswers, titleType, paperState == 4 || paperState == 100);
    }
}
