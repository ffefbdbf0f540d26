/*
 * Adapts Gensee's VODPlayer.OnVodPlayListener to VodPlayContract.VodPlayCallBack, passing init,
 * stop, position, video size, video start, page size, caching, document and error events straight
 * through with their arguments in the same order. Pause, resume and seek are only logged, while
 * audio level, chat and chat censor are ignored.
 */
package com.evdanix.living_sdk.living.ui.record.castrecord;

import android.util.Log;

import com.evdanix.living_sdk.core.log.DuiaSdkLogger;
import com.evdanix.living_sdk.living.ui.record.VodPlayContract;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.VODPlayer;

import java.util.List;

/**
 * 点播回调
 */
public class VodPlayListener implements VODPlayer.OnVodPlayListener {

    private final static String TAG="VodPlayListener";
    /**
     * Called without null checks, so it must be non-null before the player reports anything.
     */
    VodPlayContract.VodPlayCallBack callback;

    public VodPlayListener(VodPlayContract.VodPlayCallBack callback) {
        this.callback = callback;
    }

    /**
     * 观看初始回调
     *
     * @param docInfoList 文档列表
     */
    @Override
    public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfoList) {
        DuiaSdkLogger.log(TAG,"------------onInit");
       // Forwards all four init values unchanged; VodGeenSeenPlayer posts the document list and
       // duration from them.
       callback.vodOnInit(result,haveVideo,duration,docInfoList);
    }

    /**
     * 播放结束回调
     */
    @Override
    public void onPlayStop() {
        DuiaSdkLogger.log(TAG,"------------onPlayStop");
            // The receiver pauses its own player before announcing the stop.
            callback.vodOnPlayStop();
    }

    @Override
    public void onPlayPause() {
        DuiaSdkLogger.log(TAG,"------------onPlayPause");

    }

    @Override
    public void onPlayResume() {
        DuiaSdkLogger.log(TAG,"------------onPlayResume");

    }

    /**
     * 当前点播时间偏移回调
     *
     * @param pos 当前播放位置
     */
    @Override
    public void onPosition(int pos) {
              callback.vodOnPosition(pos);
    }

    /**
     * 音频播放电平
     */
    @Override
    public void onAudioLevel(int audioLevel) {

    }

    /**
     * 视频尺寸变化回调
     *
     * @param docid 文档ID
     * @param w     内容宽
     * @param h     内容高
     */
    @Override
    public void onVideoSize(int docid, int w, int h) {
        DuiaSdkLogger.log(TAG,"------------onVideoSize"+docid+":----:"+w+":----:"+h);
              // The first argument is the document id, which VodGeenSeenPlayer receives in a
              // parameter named position.
              callback.vodOnVideoSize(docid,w,h);
    }

    /**
     * 视频开始播放的回调
     */
    @Override
    public void onVideoStart() {
        callback.vodOnVideoStart();

    }

    /**
     * 页面变化回调
     *
     * @param docid       文档ID
     * @param currentPage 当前页
     * @param totalPage   总页
     */
    @Override
    public void onPageSize(int docid, int currentPage, int totalPage) {
        DuiaSdkLogger.log(TAG,"------------onPageSize"+docid+":----:"+currentPage+":----:"+totalPage);

        Log.e("newSDK", "=============onPageSize:" + "i:" +docid+ ">>>i1:" + currentPage + ">>i2:" + totalPage);
        // currentPage and totalPage arrive in VodGeenSeenPlayer as width and height, and only the
        // document id is used there.
        callback.vodOnPageSize(docid,currentPage,totalPage);
    }

    /**
     * 拖动到指定位置
     *
     * @param pos 拖动位置
     */
    @Override
    public void onSeek(int pos) {
      DuiaSdkLogger.log(TAG,"------------onSeek");

    }

    /**
     * 缓存状态变化
     *
     * @param start 是否正在缓存
     */
    @Override
    public void onCaching(boolean start) {
        DuiaSdkLogger.log(TAG,"------------onCaching");
              callback.vodOnCaching(start);
    }

    /**
     * 聊天消息
     *
     * @param list 消息列表
     */
    @Override
    public void onChat(List<ChatMsg> list) {

    }

    /**
     * 获取文档信息
     *
     * @param docInfos 文档信息列表
     */
    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
        DuiaSdkLogger.log(TAG,"------------onDocInfo"+docInfos);
        // Forwarded before logging; a null list is passed on unchanged, and the log then prints 0
        // as its size.
        callback.vodOnDocInfo(docInfos);
        Log.e("VodGeenSeenPlayer", "=============onDocInfo" + (docInfos != null ? docInfos.size() : 0));

    }

    /**
     * 聊天审查
     */
    @Override
    public void onChatCensor(String s, String userNickName) {

    }

    /**
     * 错误信息回调
     *
     * @param err 错误码
     */
    @Override
    public void onError(int err) {
        DuiaSdkLogger.log(TAG,"------------onError"+err);
        // The error code is passed on unchanged; VodGeenSeenPlayer posts it as type 6, and its
        // fitErrMsg can turn it into text.
        callback.vodOnError(err);
        Log.e("VodPlayListener", "VodPlayListener" + ">>>>" + "onError" + ">>>>>");
    }
}
