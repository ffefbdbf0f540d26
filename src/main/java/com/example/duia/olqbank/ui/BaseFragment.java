/*
 * Builds each home page in code. onCreateView wraps a vertical LinearLayout in a ScrollView and
 * hands it to the subclass's fill. fill adds entries with addEntry and open, each a TextView that
 * starts its Intent when tapped.
 */
package com.example.duia.olqbank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A page of the home screen: a column of entries, each opening one of the question bank's screens. */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView before fill runs; null until the view is created.
     */
    protected LinearLayout column;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixel values.
        column.setPadding(32, 16, 32, 16);
        scroll.addView(column);
        fill(column);
        return scroll;
    }

    protected abstract void fill(LinearLayout column);

    /** An entry that opens the screen with the intent's extras. */
    protected TextView addEntry(LinearLayout column, String text, final Intent intent) {
        TextView entry = new TextView(getActivity());
        entry.setPadding(0, 28, 0, 28);
        entry.setTextSize(16);
        entry.setText(text);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Intent object is started on every tap, so extras added to it after the
                // entry is made are seen by later taps.
                startActivity(intent);
            }
        });
        column.addView(entry);
        return entry;
    }

    protected Intent open(Class<?> screen) {
        return new Intent(getActivity(), screen);
    }
}
