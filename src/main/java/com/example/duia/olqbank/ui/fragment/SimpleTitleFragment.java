/*
 * Builds one tappable row per non-null option, tagged with its letter. A tap goes through choose,
 * which updates the answer in the host's answerMap, grades it, redraws the highlights and reveals
 * the analysis. When the view is rebuilt, an answer that was already graded restores its
 * highlights and the analysis.
 */
package com.example.duia.olqbank.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.common.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice or judgment title. Choices are the letters A-D (judgment: A 正确, B 错误). A single
 * choice or judgment is answered by one tap; multiple and undefined choices toggle letters, the
 * answer being the chosen letters in order. Each answer is graded against the key at once, and
 * the analysis shows.
 */
public class SimpleTitleFragment extends BaseTitleFragment {
    private final List<TextView> options = new ArrayList<TextView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        options.clear();
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout column = createPage(scroll);
        String[] texts = title.getType_code() == FeatureFlags.TYPE_JUDGMENT
                ? new String[]{"正确", "错误"}
                : new String[]{title.getItemA(), title.getItemB(), title.getItemC(), title.getItemD()};
        for (int i = 0; i < texts.length; i++) {
            // Null options are skipped, but each letter stays tied to its position. With item C
            // null, the rows are A, B and D.
            if (texts[i] == null) {
                continue;
            }
            final String letter = String.valueOf((char) ('A' + i));
            TextView option = new TextView(getActivity());
            option.setTag(letter);
            option.setText(letter + "  " + texts[i]);
            option.setPadding(16, 24, 16, 24);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(letter);
                }
            });
            options.add(option);
            column.addView(option);
        }
        addAnalysis(column);
        UserPaperAnswer stored = answerActivity().answerMap.get(title.getId());
        // is_right -1 marks a placeholder that was never answered, so nothing is restored for it.
        if (stored != null && stored.getIs_right() != -1) {
            markChosen(stored.getAnswer());
            showAnalysis();
        }
        return scroll;
    }

    void choose(String letter) {
        UserPaperAnswer answer = answerIn(answerActivity().answerMap);
        String chosen = letter;
        boolean multiple = title.getType_code() == FeatureFlags.TYPE_MULTIPLE_CHOICE
                || title.getType_code() == FeatureFlags.TYPE_UNDEFINED_CHOICE;
        if (multiple) {
            // A fresh placeholder counts as having no letters chosen.
            String before = answer.getIs_right() == -1 ? "" : answer.getAnswer();
            StringBuilder sb = new StringBuilder();
            // The tapped letter flips and the others stay. Walking from A to D keeps the result in
            // alphabetical order. For example, starting from "AC", tapping B gives "ABC", and then
            // tapping A gives "BC".
            for (char c = 'A'; c <= 'D'; c++) {
                boolean had = before.indexOf(c) >= 0;
                if (had != (c == letter.charAt(0))) {
                    sb.append(c);
                }
            }
            chosen = sb.toString();
        }
        answer.setAnswer(chosen);
        // Graded by exact comparison with the trimmed key: a key of "ACD" matches only "ACD", and
        // not "AC" or "ADC".
        grade(answer, title.getAnswer() != null && chosen.equals(title.getAnswer().trim()));
        // Clearing every letter removes the answer from the map, but the page still shows the
        // analysis.
        if (chosen.length() == 0) {
            answerActivity().answerMap.remove(title.getId());
        }
        markChosen(chosen);
        showAnalysis();
    }

    private void markChosen(String chosen) {
        for (TextView option : options) {
            // A row is highlighted when its letter tag appears anywhere in the chosen string.
            boolean on = chosen != null && chosen.contains((String) option.getTag());
            option.setBackgroundColor(on ? Color.rgb(0xbb, 0xde, 0xfb) : Color.TRANSPARENT);
        }
    }
}
