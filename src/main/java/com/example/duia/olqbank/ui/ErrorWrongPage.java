package com.example.duia.olqbank.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.db.Userpaper_Dao;

/** A page of the paper report: the user's latest attempt at the paper the report screen was opened for (extra "paperid"). */
public abstract class ErrorWrongPage extends Fragment {
    protected Userpaper userPaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int paperId = getActivity().getIntent().getIntExtra("paperid", 0);
        userPaper = new Userpaper_Dao(getActivity()).findone_nan_pId(paperId);
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 32, 32, 32);
        scroll.addView(column);
        fill(column);
        return scroll;
    }

    protected abstract void fill(LinearLayout column);
}
