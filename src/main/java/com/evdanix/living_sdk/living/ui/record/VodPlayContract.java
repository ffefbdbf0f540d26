/*
 * Groups three interfaces for Gensee on-demand playback: a control surface the page calls, a site
 * callback that reports resolved objects, details and errors, and a player callback for init,
 * progress, sizes, caching, errors and documents.
 */
package com.evdanix.living_sdk.living.ui.record;

import android.app.Activity;
import android.content.Context;

import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

/**
 * 展示互动回放：播放控制，以及点播站点和播放器的回调。
 */
public interface VodPlayContract {

    interface VodGSPlayerControl {
        void startPlay(String url);

        void resume();

        void stop();

        void pause();

        void release();

        void seekTo(int position);

        /**
         * Takes the Gensee speed constant and a float multiplier together, plus a task callback
         * for the outcome.
         */
        void setSpeed(PlaySpeed speed, OnTaskRet onTaskRet, float times);

        void changPlay(String duiaid);

        void windowP2L(Activity activity, int width, int requestCode);

        void windowL2P(Activity activity, int width, int requestCode);

        String getErrMsg(int errCode, Context context);

        void startSite(String livedId);
    }

    interface VodSiteCallBack {
        void vodOnVodErr(int error);

        void vodOnVodObject(String vodObjectId);

        void vodOnVodDetail(VodObject vodObject);
    }

    interface VodPlayCallBack {
        /**
         * Reports in a single call the init result, whether there is video, the duration and the
         * document list.
         */
        void vodOnInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void vodOnPlayStop();

        void vodOnPosition(int position);

        void vodOnVideoSize(int position, int width, int height);

        void vodOnPageSize(int position, int width, int height);

        void vodOnCaching(boolean isCaching);

        void vodOnVideoStart();

        void vodOnError(int errCode);

        void vodOnDocInfo(List<DocInfo> docInfos);
    }
}
