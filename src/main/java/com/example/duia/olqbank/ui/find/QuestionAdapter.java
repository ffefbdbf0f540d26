/*
 * Adapts a list of Olqban_kjbTopic to the platform's two-line list row: the title goes in text1
 * and the reply count in text2. Rows are recycled, and each item's id is the topic's id.
 */
package com.example.duia.olqbank.ui.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Olqban_kjbTopic;

import java.util.List;

/** One row a question: its title and how many replies it has. */
class QuestionAdapter extends BaseAdapter {
    private final List<Olqban_kjbTopic> topics;
    private final Context context;

    QuestionAdapter(List<Olqban_kjbTopic> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return topics.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates simple_list_item_2 only when no row is offered for reuse. Both text views are
        // set on every call, so a recycled row shows the new topic.
        View row = convertView != null ? convertView
                : View.inflate(context, android.R.layout.simple_list_item_2, null);
        Olqban_kjbTopic topic = topics.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(topic.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(topic.getReplyNum() + "个回答");
        return row;
    }
}
