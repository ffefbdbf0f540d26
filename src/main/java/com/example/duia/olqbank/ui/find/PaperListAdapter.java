/*
 * Lists unfinished attempts from five lists kept in step by position. userPapers supplies the
 * count and the items. types, names, titleCounts and answerCounts supply each row's text, and each
 * must be at least as long as userPapers or getView throws.
 */
package com.example.duia.olqbank.ui.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Userpaper;

import java.util.List;

/** The unfinished papers: type, name, and how many of the paper's titles are answered. */
public class PaperListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Userpaper> userPapers;
    private final List<String> types;
    private final List<String> names;
    private final List<Integer> titleCounts;
    private final List<Integer> answerCounts;

    public PaperListAdapter(Context context, List<Userpaper> userPapers, List<String> types, List<String> names,
                            List<Integer> titleCounts, List<Integer> answerCounts) {
        this.context = context;
        this.userPapers = userPapers;
        this.types = types;
        this.names = names;
        this.titleCounts = titleCounts;
        this.answerCounts = answerCounts;
    }

    @Override
    public int getCount() {
        return userPapers.size();
    }

    @Override
    public Object getItem(int position) {
        return userPapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, not the attempt's id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is offered, and resets its padding and text.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setPadding(32, 24, 32, 24);
        // Example: type "T", name "A", 3 answered of 20 shows "[T] A  已做 3/20 题".
        text.setText("[" + types.get(position) + "] " + names.get(position) + "  已做 " + answerCounts.get(position)
                + "/" + titleCounts.get(position) + " 题");
        return text;
    }
}
