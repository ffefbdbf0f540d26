/*
 * Shows the video list screen and puts the list fragment into its container.
 */
package com.evdanix.teacher.activity.videolist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.teacher.R;

/**
 * 教师视频列表页，承载 {@link VideoListFragment_}；参数 appType, skuId, type, position 由 Intent 带入。
 */
public class VideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_video_list);
        // After recreation the fragment manager restores the old fragment. Adding only on a fresh
        // start avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_video_list, new VideoListFragment_())
                    .commit();
        }
    }
}
