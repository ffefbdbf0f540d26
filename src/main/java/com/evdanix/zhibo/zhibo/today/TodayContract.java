/*
 * Pairs the today list view with its presenter; LiveNavigator is split out so the adapter can open
 * a live room or a replay without the whole view.
 */
package com.evdanix.zhibo.zhibo.today;

import android.content.Context;

import com.evdanix.zhibo.bean.VideoList;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * 今日直播列表
 */
public interface TodayContract {

    /** 进入直播间或回放 */
    interface LiveNavigator {
        void gotoLiving(Context context, VideoList video);

        void gotoRecord(VideoList video);
    }

    /**
     * Because TodayView extends LiveNavigator, the fragment itself can be given to TodayAdapter as
     * its navigator.
     */
    interface TodayView extends LiveNavigator {
        void setPresenter(TodayPresenter presenter);

        LifecycleProvider<FragmentEvent> getLifecycleProvider();

        Context getMContext();

        boolean checkNetWork();

        void refreshToday(List<VideoList> list);

        void showProgressDialog_SSX(String text);

        void dismissProgressDialog_SSX();

        void showNoData();

        void hideNoData();

        void showBadInternet();

        void hideBadInternet();

        void stopRefresh();

        void removeAll();
    }

    interface TodayPresenter {
        void subscribe();

        void refresh();

        void unsubscribe();
    }
}
