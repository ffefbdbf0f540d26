/*
 * Adapter that reads the send activity's picList afresh on every call, so the grid shows list
 * changes once it is notified. Items are the list entries and ids are their positions.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The thumbnails of the photos to send, the "add photo" tile last. */
class PicGridAdapter extends BaseAdapter {
    private final Context context;
    private final OlqbankCircleSendActivity activity;

    PicGridAdapter(Context context, OlqbankCircleSendActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.picList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView with a cast holds because every view this adapter hands out is a
        // plain ImageView.
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bitmap is set on every bind, so a recycled view never keeps showing its former
        // photo.
        image.setImageBitmap(activity.picList.get(position).getBitmap());
        return image;
    }
}
