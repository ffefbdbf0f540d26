/*
 * Adapter for a sticky-header list of today's lives: each row is a TodayItemView that reads its
 * video from the adapter's own list by position. All rows share header id 0 and an empty header
 * view. The adapter is the rows' SubscribeCallback and redraws every row when one reports a
 * booking.
 */
package com.evdanix.zhibo.zhiboadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhibo.today.TodayContract;
import com.evdanix.zhibo.zhiboadapter.itemview.TodayItemView;
import com.evdanix.zhibo.zhiboadapter.itemview.TodayItemView_;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 今日直播列表：每行一个TodayItemView；预约人数变了就重绘。
 */
public class TodayAdapter extends BaseAdapter implements StickyListHeadersAdapter, TodayItemView.SubscribeCallback {

    private final Context context;
    /**
     * Item views are built with this same list object; setData and clear change it in place, so
     * every row reads the current data.
     */
    private final List<VideoList> videos = new ArrayList<>();
    private final TodayContract.LiveNavigator navigator;
    private TodayItemView.StateClickListener listener;

    public TodayAdapter(Context context, List<VideoList> videos, TodayContract.LiveNavigator navigator) {
        this.context = context;
        this.navigator = navigator;
        // The given list is copied in and must not be null.
        this.videos.addAll(videos);
    }

    public void setListener(TodayItemView.StateClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<VideoList> list) {
        videos.clear();
        videos.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoList getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodayItemView item = convertView instanceof TodayItemView ? (TodayItemView) convertView
                : TodayItemView_.build(context, videos, this, navigator);
        // Set on every bind, since setListener may be called after rows already exist.
        item.setOnStateClickListener(listener);
        item.bind(position);
        return item;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public long getHeaderId(int position) {
        // Every row has the same header id, so the list forms a single header group.
        return 0;
    }

    @Override
    public void onSubscribed() {
        notifyDataSetChanged();
    }
}
