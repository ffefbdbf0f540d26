/*
 * Feeds an ExpandableListView from four lists kept in step by index. groups pairs with
 * groupCounts, and children pairs with childCounts, where children.get(g) holds the second-level
 * points under groups.get(g). Each row is a new TextView showing name and count, with children
 * indented further. The adapter holds the lists it is given, so the caller must call
 * notifyDataSetChanged after changing them.
 */
package com.example.duia.olqbank.ui.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Exampoint;

import java.util.ArrayList;
import java.util.List;

/**
 * First-level exam points with their second-level points, each with the number of titles it holds
 * in the list the screen shows (type "collect": the collected titles).
 */
public class ExpandableExampointAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Exampoint> groups;
    private final List<ArrayList<Exampoint>> children;
    private final List<String> groupCounts;
    private final List<ArrayList<String>> childCounts;
    private final String type;

    public ExpandableExampointAdapter(Context context, List<Exampoint> groups, List<ArrayList<Exampoint>> children,
                                      List<String> groupCounts, List<ArrayList<String>> childCounts, String type) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.groupCounts = groupCounts;
        this.childCounts = childCounts;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // children needs one list per group, possibly empty; a missing entry throws here.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the exam points themselves, which is what lets hasStableIds report true.
        return groups.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is never reused; a fresh TextView is built on each call.
        return row(groups.get(groupPosition).getName(), groupCounts.get(groupPosition), 48);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(children.get(groupPosition).get(childPosition).getName(), childCounts.get(groupPosition).get(childPosition), 96);
    }

    /**
     * indent is the left padding in pixels: 48 for groups, 96 for children. Example: name "Tax"
     * with count "5" shows "Tax（5）".
     */
    private View row(String name, String count, int indent) {
        TextView text = new TextView(context);
        text.setPadding(indent, 24, 24, 24);
        text.setText(name + "（" + count + "）");
        return text;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
