/*
 * Shows one text box prefilled from any stored answer. Each change goes to write, which stores the
 * text in answerMap, marks it right with the full score and reveals the analysis. Blank text
 * removes the entry.
 */
package com.example.duia.olqbank.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.duia.olqbank.bean.UserPaperAnswer;

/** A written title (case, calculation, short answer, ...): the user writes an answer, then sees the analysis. */
public class TitleFragment extends BaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout column = createPage(scroll);
        EditText input = new EditText(getActivity());
        input.setHint("作答");
        UserPaperAnswer stored = answerActivity().answerMap.get(title.getId());
        if (stored != null) {
            input.setText(stored.getAnswer());
        }
        // The listener is added after setText, so restoring the stored text does not call write.
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                write(s.toString());
            }
        });
        column.addView(input);
        addAnalysis(column);
        return scroll;
    }

    void write(String text) {
        // Text made only of whitespace counts as blank. The answer is removed, but an analysis
        // already shown stays visible.
        if (text.trim().length() == 0) {
            answerActivity().answerMap.remove(title.getId());
            return;
        }
        UserPaperAnswer answer = answerIn(answerActivity().answerMap);
        answer.setAnswer(text);
        // Any non-blank text is graded right and earns the title's full score. It is never
        // compared with the key.
        grade(answer, true);
        showAnalysis();
    }
}
