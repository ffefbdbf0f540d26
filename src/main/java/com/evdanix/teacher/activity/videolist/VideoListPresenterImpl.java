/*
 * A presenter that keeps its view and, on construction, registers itself with it, so the view
 * holds its presenter from then on.
 */
package com.evdanix.teacher.activity.videolist;

public class VideoListPresenterImpl implements VideoListContract.VideoListPresenter {

    private final VideoListContract.VideoListView view;

    public VideoListPresenterImpl(VideoListContract.VideoListView view) {
        this.view = view;
        view.setPresenter(this);
    }
}
