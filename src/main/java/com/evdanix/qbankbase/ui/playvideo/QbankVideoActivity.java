/*
 * Sets up the player before reading the extra, so the VideoView exists even when the activity
 * closes straight away, and onPause and onDestroy can always use it.
 */
package com.evdanix.qbankbase.ui.playvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

/**
 * Plays a question's analysis video from its address (extra "onLineUrl", the first address that the video
 * server gave), with the player's own controls; the back button closes it.
 */
public class QbankVideoActivity extends QbankBaseActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_playvideo);
        mVideoView = (VideoView) findViewById(R.id.qbank_playvideo_vv);
        findViewById(R.id.qbank_playvideo_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("onLineUrl");
        // No address: a failure message, then the activity closes without playing anything.
        if (url == null || url.isEmpty()) {
            showToast(getString(R.string.qbank_answer_analyze_video_fail));
            finish();
            return;
        }
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing restarts playback on return; the user resumes it with the controller.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player's resources.
        mVideoView.stopPlayback();
    }
}
