/*
 * Pairs the recent-lives list view with its presenter: the presenter fetches the list, hands it
 * over and drives the empty, network and refresh indicators.
 */
package com.evdanix.zhibo.zhibo.jinqi;

import android.content.Context;

import com.evdanix.zhibo.bean.VideoList;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * 近期直播列表
 */
public interface JinqiContract {

    interface JinqiView {
        void setPresenter(JinqiPresenter presenter);

        LifecycleProvider<FragmentEvent> getLifecycleProvider();

        Context getMContext();

        boolean checkNetWork();

        void loadData(List<VideoList> list);

        void fail(Throwable e);

        void showProgressDialog_SSX(String text);

        void dismissProgressDialog_SSX();

        void showNoData();

        void hideNoData();

        void showBadInternet();

        void hideBadInternet();

        void stopRefresh();

        /**
         * Empties the list; the presenter calls it before showNoData.
         */
        void removeAll();
    }

    interface JinqiPresenter {
        void subscribe();

        void refresh();

        void unsubscribe();
    }
}
