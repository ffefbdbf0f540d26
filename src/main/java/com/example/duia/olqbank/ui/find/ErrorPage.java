/*
 * Base for pages that a ViewPager shows without fragments. The constructor builds a ScrollView
 * with a padded vertical column once, getView always returns that same view, and PageListAdapter
 * attaches it. The constructor does not call fill, so the page stays empty until refresh runs.
 * refresh clears the column and fills it again.
 */
package com.example.duia.olqbank.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** A page of the find screens' pagers: a scrolling column that the page fills, and fills again on refresh. */
public abstract class ErrorPage {
    protected final Activity activity;
    private final ScrollView view;
    private final LinearLayout column;

    public ErrorPage(Activity activity) {
        this.activity = activity;
        view = new ScrollView(activity);
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 16, 32, 16);
        view.addView(column);
    }

    public View getView() {
        return view;
    }

    public void refresh() {
        column.removeAllViews();
        fill(column);
    }

    protected abstract void fill(LinearLayout column);

    protected TextView addText(LinearLayout column, String text) {
        TextView row = new TextView(activity);
        row.setPadding(0, 24, 0, 24);
        row.setText(text);
        column.addView(row);
        return row;
    }

    /** A row that opens the screen of the intent when tapped. */
    protected TextView addRow(LinearLayout column, String text, final Intent intent) {
        // Builds the row through addText, so both kinds of row share padding; the intent is fixed
        // when the row is made.
        TextView row = addText(column, text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
