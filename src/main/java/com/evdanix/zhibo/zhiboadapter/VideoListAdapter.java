/*
 * Supplies a sticky-header list with one JinqiItemView per video, and each row reads the adapter's
 * own list by position. The adapter copies the caller's videos into that list, so later changes to
 * the caller's list only show after setData. Every row shares header id 0 and an empty header
 * view. A subscribe callback from any row redraws the whole list.
 */
package com.evdanix.zhibo.zhiboadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhiboadapter.itemview.JinqiItemView;
import com.evdanix.zhibo.zhiboadapter.itemview.JinqiItemView_;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 近期直播列表：每行一个JinqiItemView(行内画出日期分隔)；预约人数变了就重绘。
 */
public class VideoListAdapter extends BaseAdapter implements StickyListHeadersAdapter, JinqiItemView.SubscribeCallback {

    private final Context context;
    /**
     * This list is only cleared and refilled, never replaced, because every row built in getView
     * holds this same list and binds into it by index.
     */
    private final List<VideoList> videos = new ArrayList<>();

    public VideoListAdapter(Context context, List<VideoList> videos) {
        this.context = context;
        this.videos.addAll(videos);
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
        // A recycled view is reused only when it is already a JinqiItemView. Otherwise a new row
        // is built with the shared list and this adapter as its subscribe callback.
        JinqiItemView item = convertView instanceof JinqiItemView ? (JinqiItemView) convertView
                : JinqiItemView_.build(context, videos, this);
        item.bind(position);
        return item;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public long getHeaderId(int position) {
        // All positions return header id 0, so the sticky list treats the whole list as a single
        // section under an empty header.
        return 0;
    }

    @Override
    public void onSubscribed() {
        // This redraws every visible row, so the changed count read from the shared list shows on
        // all of them.
        notifyDataSetChanged();
    }
}
