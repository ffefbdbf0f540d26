/*
 * Fills a grid with one image per entry of the screen's backgroundIds array. The array is read
 * live from the screen, so its length sets the cell count. An item is the drawable id and its item
 * id is its position.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.circle_of_friends.IdRes;
import com.example.administrator.circle_of_friends.LayoutRes;

/** The grid of header backgrounds to choose from, in the order of the screen's backgroundIds. */
class BackgroundAdapter extends BaseAdapter {
    private final OlqbankCircleBackground activity;

    BackgroundAdapter(OlqbankCircleBackground activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.backgroundIds.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.backgroundIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(LayoutRes.item_olqbank_circle_background, parent, false);
        }
        ((ImageView) convertView.findViewById(IdRes.background_imagev)).setImageResource(activity.backgroundIds[position]);
        return convertView;
    }
}
