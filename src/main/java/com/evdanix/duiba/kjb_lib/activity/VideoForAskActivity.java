/*
 * Plays the video whose address arrives in the "video_url" extra, in a VideoView with a
 * MediaController. Touching the video toggles the title bar and the controller together, and
 * tapping the title bar stops playback and closes the screen. The progress indicator is hidden
 * once the player reports it is prepared, and leaving the screen pauses playback.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evdanix.qbankapp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 播放老师的视频
 *
 */
public class VideoForAskActivity extends BaseActivity {

    private VideoView videoView;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_lib_activity_video_for_ask);

        String url = getIntent().getStringExtra("video_url");
        videoView = (VideoView) findViewById(R.id.vv_video);
        final View titleLayout = findViewById(R.id.title_layout);
        mediaController = new MediaController(this);
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                mediaController.hide();
                finish();
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles, so one touch flips the visibility once; returning
                // false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (titleLayout.getVisibility() == View.GONE) {
                        titleLayout.setVisibility(View.VISIBLE);
                        mediaController.show();
                    }
                    // 隐藏控制栏
                    else {
                        titleLayout.setVisibility(View.GONE);
                        mediaController.hide();
                    }
                }
                return false;
            }
        });

        setupTitleBar();


        // start() is called right after the URI is set; VideoView begins playback once preparation
        // finishes.
        videoView.setVideoURI(Uri.parse(url));

        // 监听视频准备好的效果
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                hideProgress();
            }
        });

        // 设置视频控制器
        videoView.setMediaController(mediaController);
        // 播放
        videoView.start();

    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("VideoForAskActivity");
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused here, and onResume does not restart it, so the user resumes through
        // the controller.
        videoView.pause();
        MobclickAgent.onPageEnd("VideoForAskActivity");
        MobclickAgent.onPause(context);
    }
}
