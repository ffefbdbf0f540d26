/*
 * Pairs the list view with its presenter; the view is handed its presenter through setPresenter.
 */
package com.evdanix.teacher.activity.videolist;

/**
 * 教师视频列表的视图与 presenter。
 */
public interface VideoListContract {

    interface VideoListView {
        void setPresenter(VideoListPresenter presenter);
    }

    interface VideoListPresenter {
    }
}
