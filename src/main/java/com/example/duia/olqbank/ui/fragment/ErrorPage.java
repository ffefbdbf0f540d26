/*
 * Adds one row per paper returned by getPaperListByTopic. Tapping a row opens the answer screen
 * with that paper's id and title_type "topic". The DAO result is iterated directly, so it must not
 * be null.
 */
package com.example.duia.olqbank.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.db.Paper_Dao;
import com.example.duia.olqbank.ui.ErrorWrongPage;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;

/** Past papers: the subject's mock and real exam papers; a paper opens for answering. */
public class ErrorPage extends ErrorWrongPage {
    @Override
    protected void fill(LinearLayout column) {
        for (final Paper paper : new Paper_Dao(getActivity()).getPaperListByTopic()) {
            addRow(column, paper.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), OlqbankAnswerActivity.class)
                            .putExtra("paperid", paper.getId()).putExtra("title_type", "topic"));
                }
            });
        }
    }
}
