/*
 * Lists the first-level exam points for the current subject and difficulty. Tapping one opens
 * OlqbankSecondTestingActivity with the point's id as exampoint_parent_id and its name as
 * first_exampoint_name.
 */
package com.example.duia.olqbank.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.db.ExampointDao;
import com.example.duia.olqbank.ui.ErrorWrongPage;
import com.example.duia.olqbank.ui.OlqbankSecondTestingActivity;

import java.util.List;

/** Exam-point practice: the subject's first-level exam points; one opens its second-level points. */
public class PaperListAdapter extends ErrorWrongPage {
    @Override
    protected void fill(LinearLayout column) {
        List<Exampoint> points = new ExampointDao(getActivity()).getExampointBySubjectAndDifficulty();
        // A null list from the DAO leaves the page empty.
        for (int i = 0; points != null && i < points.size(); i++) {
            final Exampoint point = points.get(i);
            addRow(column, point.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), OlqbankSecondTestingActivity.class)
                            .putExtra("exampoint_parent_id", point.getId())
                            .putExtra("first_exampoint_name", point.getName()));
                }
            });
        }
    }
}
