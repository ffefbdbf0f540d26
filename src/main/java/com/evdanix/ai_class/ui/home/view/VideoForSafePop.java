/*
 * Popup that wraps a VideoView. It starts playback as soon as it is constructed and dismisses
 * itself when the video completes. play and pause let the host resume or hold playback, for
 * example when the page goes to the background.
 */
package com.evdanix.ai_class.ui.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.VideoView;

/**
 * 签署协议页的安全须知视频：标题栏下方的弹层，打开即播放；播完自动关闭。
 */
public class VideoForSafePop extends PopupWindow {

    private final VideoView videoView;

    public VideoForSafePop(Context context, String url) {
        // The height is 9/16 of the screen width, which gives a 16:9 box; for example, a width of
        // 1080 px gives 607 px after truncation to int.
        super(ViewGroup.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().widthPixels * 9f / 16));
        videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnCompletionListener(mp -> dismiss());
        setContentView(videoView);
        setBackgroundDrawable(new ColorDrawable(0xFF000000));
        setOutsideTouchable(false);
        play();
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }
}
