/*
 * Feeds posts to a list, reusing TopicItemView rows and rebinding each to the post at its
 * position. The post list is kept by reference. isHomePage reaches a row only once, when the row
 * is created.
 */
package com.example.administrator.circle_of_friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.administrator.circle_of_friends.bean.ResInfo;
import com.example.administrator.circle_of_friends.view.TopicItemView;

import java.util.ArrayList;

/** The posts of the circle; each row is a TopicItemView whose id is the post's id + 1000. */
public class TopicAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ResInfo> topics;
    private final boolean isHomePage;

    public TopicAdapter(Context context, ArrayList<ResInfo> topics, boolean isHomePage) {
        this.context = context;
        this.topics = topics;
        this.isHomePage = isHomePage;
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
        // The cast assumes every recycled view came from this adapter. A reused row keeps the
        // isHomePage value it was built with.
        TopicItemView row = convertView != null ? (TopicItemView) convertView : new TopicItemView(context, isHomePage);
        row.bind(topics.get(position));
        // The id is set again on every bind because a recycled row may have shown another post, so
        // post 42 gives view id 1042.
        row.setId(topics.get(position).getId() + 1000);
        return row;
    }
}
