/*
 * Pairs the live page view with its presenter: the view shows a pager page and the ad image, and
 * the presenter loads the ad and switches pages.
 */
package com.evdanix.zhibo.zhibo;

import android.content.Context;

import com.evdanix.zhibo.bean.Msgdesc;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 直播页：今日/近期两页的切换和广告位
 */
public interface ZhiboContract {

    interface ZhiboView {
        void setPresenter(ZhiboPresenter presenter);

        LifecycleProvider<FragmentEvent> getLifecycleProvider();

        /**
         * position is the pager page; ZhiboPresenterImpl passes 0 for today and 1 for recent.
         */
        void currentItem(int position);

        void hideNewsImg();

        void showNewsImg();

        Context getMContext();

        void loadNewsImg(String url);

        void setAdBean(Msgdesc ad);

        int getCurrentIndex();
    }

    interface ZhiboPresenter {
        void loadData();

        void refreshData();

        void showToday();

        void showJinqi();

        void release();
    }
}
