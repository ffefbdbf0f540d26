/*
 * Base fragment for list pages. onCreateView builds a padded vertical column inside a ScrollView
 * and calls the subclass's fill once. refresh empties the column and calls fill again, so the rows
 * match current data. addRow and latestAttempt are helpers for fill, and latestAttempt reads the
 * hosting activity's intent.
 */
package com.example.duia.olqbank.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.db.Userpaper_Dao;

/**
 * A page of the question bank's list screens (chapters, papers, exam points, the paper report):
 * a scrolling column that the page fills, and fills again on refresh.
 */
public abstract class ErrorWrongPage extends Fragment {
    private LinearLayout column;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 32, 32, 32);
        scroll.addView(column);
        fill(column);
        return scroll;
    }

    public void refresh() {
        // column is null before onCreateView, so a refresh then does nothing. removeAllViews comes
        // first so that fill does not append a second copy of the rows.
        if (column != null) {
            column.removeAllViews();
            fill(column);
        }
    }

    protected abstract void fill(LinearLayout column);

    /** A row of the column that opens something when tapped. */
    protected TextView addRow(LinearLayout column, String text, View.OnClickListener onClick) {
        TextView row = new TextView(getActivity());
        row.setPadding(0, 24, 0, 24);
        row.setText(text);
        row.setOnClickListener(onClick);
        column.addView(row);
        return row;
    }

    /** The user's latest attempt at the paper the screen was opened for (extra "paperid"), or null. */
    protected Userpaper latestAttempt() {
        // A missing "paperid" extra reads as 0, and the query then looks for paper 0. The fragment
        // needs an attached activity, since getActivity() supplies both the context and the
        // intent.
        return new Userpaper_Dao(getActivity()).findone_nan_pId(getActivity().getIntent().getIntExtra("paperid", 0));
    }
}
