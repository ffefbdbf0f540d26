package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.living_sdk.R;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.VODPlayer;

import java.util.List;

/**
 * 展示互动(Gensee)回放：extras VOD_ID为点播id，下方是大纲页；大纲里点一行时跳到那一页的时间点。
 */
public class RecordPlayActivity extends FragmentActivity {

    private static RecordPlayActivity recordPlay;

    private final VODPlayer vodPlayer = new VODPlayer();
    private TextView recordState;

    public static RecordPlayActivity getRecordPlay() {
        return recordPlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.living_activity_record_play);
        recordPlay = this;
        recordState = (TextView) findViewById(R.id.record_state);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.record_outline, LivingOutLineFragment.newInstance()).commit();
        }
        recordState.setText(R.string.living_record_loading);
        vodPlayer.play(getIntent().getStringExtra("VOD_ID"), playListener, null, true);
    }

    /** 跳到ms毫秒处 */
    public void seekTo(long ms) {
        vodPlayer.seekTo((int) ms);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vodPlayer.release();
        if (recordPlay == this) {
            recordPlay = null;
        }
    }

    private final VODPlayer.OnVodPlayListener playListener = new VODPlayer.OnVodPlayListener() {
        @Override
        public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
            recordState.setText(null);
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayResume() {
        }

        @Override
        public void onPosition(int position) {
        }

        @Override
        public void onAudioLevel(int level) {
        }

        @Override
        public void onVideoSize(int position, int width, int height) {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onPageSize(int position, int width, int height) {
        }

        @Override
        public void onSeek(int position) {
        }

        @Override
        public void onCaching(boolean isCaching) {
        }

        @Override
        public void onChat(List<ChatMsg> chatMsgs) {
        }

        @Override
        public void onDocInfo(List<DocInfo> docInfos) {
        }

        @Override
        public void onChatCensor(String id, String text) {
        }

        @Override
        public void onError(int errCode) {
            recordState.setText(R.string.living_record_failed);
        }
    };
}
