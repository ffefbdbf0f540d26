// Stand-in for the video player page (com.evdanix.video.VideoPlayActivity), whose video renderer and the product's
// video service are not here: it plays nothing and shows what it was asked to play, the course (courseId, skuId) and
// the lecture (lectureId) or the place to start from (position). The player's broadcasts (login, consult, share…) are
// handled on the page on screen: getActivity() gives it, or null when none is open.
package com.evdanix.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class VideoPlayActivity extends AppCompatActivity {

    private static WeakReference<VideoPlayActivity> current = new WeakReference<>(null);

    public static Activity getActivity() {
        return current.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        Intent intent = getIntent();
        int skuId = intent.getIntExtra("skuId", 0);
        StringBuilder text = new StringBuilder("此处不能播放视频\n课程：").append(intent.getIntExtra("courseId", 0));
        if (skuId != 0) text.append("（项目：").append(skuId).append("）");
        if (intent.hasExtra("lectureId")) text.append("\n讲：").append(intent.getLongExtra("lectureId", 0));
        else text.append("\n从第").append(intent.getIntExtra("position", 0) + 1).append("节起");
        TextView view = new TextView(this);
        view.setPadding(48, 48, 48, 48);
        view.setText(text);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }
}
