package com.evdanix.video;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 视频播放页。播放页发出的广播（登录、咨询、分享…）在正显示的播放页上处理：getActivity() 给出它，没有时为null。
 */
public class VideoPlayActivity extends AppCompatActivity {

    private static WeakReference<VideoPlayActivity> current = new WeakReference<>(null);

    public static Activity getActivity() {
        return current.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }
}
