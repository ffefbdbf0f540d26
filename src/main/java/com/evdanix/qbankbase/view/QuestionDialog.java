/*
 * A dialog that sets its question text on each show call and wires its ask button to start the
 * host's consultation and close the dialog.
 */
package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.utils.ListUtils;

/**
 * Asking about a question in its analysis: the dialog shows the question, and its button opens the host's
 * consultation (scene qbank_answer_questions).
 */
public class QuestionDialog extends Dialog {

    public QuestionDialog(Context context) {
        super(context);
        setContentView(R.layout.qbank_dialog_question);
    }

    /** titleDes: the question's text; for a material question the material's, the title being its child. */
    public void show(Fragment fragment, Title title, String titleDes) {
        ((TextView) findViewById(R.id.qbank_question_dialog_title_tv)).setText(ListUtils.formatText(titleDes));
        // The click listener is set again on every show call, replacing the previous one, so one
        // dialog can be reused for several questions.
        findViewById(R.id.qbank_question_dialog_ask_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListUtils.startConsult(getContext(), "qbank_answer_questions");
                dismiss();
            }
        });
        // The text and listener are set before the dialog appears, so it never shows the previous
        // question.
        show();
    }
}
