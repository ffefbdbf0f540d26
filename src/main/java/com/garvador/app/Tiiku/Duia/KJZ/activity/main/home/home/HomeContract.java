/*
 * HomePresenter calls these on the main thread; each request reports either success or failure,
 * unless the page is destroyed first.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home;

import com.garvador.app.Tiiku.Duia.KJZ.bean.AdvertisingVo;
import com.garvador.app.Tiiku.Duia.KJZ.bean.AnswerBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.EliteBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoVo;

import java.util.List;

/**
 * 首页（HomeNFrament）与它的presenter之间：考试干货、论坛答疑、视频课与广告位的结果。
 */
public interface HomeContract {

    interface HomeView {

        /**
         * pageAdd is passed through unchanged from loadEliteTopic.
         */
        void getEliteToicSuccess(List<EliteBean> list, boolean pageAdd);

        void getEliteToicFail(String message);

        /**
         * Start and stop bracket only the elite-topic request, and stop is called on both
         * outcomes.
         */
        void startLunTanAnimation();

        void stopLunTanAnimation();

        void getAnswerTipicSuccess(List<List<AnswerBean>> list);

        void getAnswerTipicFail(String message);

        void findCourseListSuccess(List<VideoVo> list);

        void findCourseListFail(String message);

        void findBannerSuccess(AdvertisingVo advertisingVo);

        void findBannerFail();
    }
}
