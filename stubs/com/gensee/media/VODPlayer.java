// Stand-in for the Gensee SDK's com.gensee.media.VODPlayer: plays a recorded lesson that the Gensee service streams. No
// Gensee service is here, so play() answers the listener (on the main thread) with the "play failed" error, 19; the
// other calls keep their settings (views, speed) and have no stream to act on.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

public class VODPlayer {
    public static final int ERR_PLAY_FAILED = 19;

    /** Told of a recorded lesson's playback. */
    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onAudioLevel(int level);

        void onVideoSize(int position, int width, int height);

        void onVideoStart();

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onCaching(boolean isCaching);

        void onChat(List<ChatMsg> chatMsgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onChatCensor(String id, String text);

        void onError(int errCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public boolean play(String vodId, OnVodPlayListener listener, String recordId, boolean isAutoPlay) {
        this.listener = listener;
        if (listener != null) {
            mainHandler.post(() -> listener.onError(ERR_PLAY_FAILED));
        }
        return false;
    }

    public boolean pause() {
        return false;
    }

    public boolean resume() {
        return false;
    }

    public boolean stop() {
        mainHandler.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean seekTo(int position) {
        return false;
    }

    public void setSpeed(PlaySpeed playSpeed, OnTaskRet ret) {
        speed = playSpeed;
        if (ret != null) {
            ret.onTaskRet(true, 0, null);
        }
    }

    public void release() {
        stop();
        listener = null;
        videoView = null;
        docView = null;
    }
}
