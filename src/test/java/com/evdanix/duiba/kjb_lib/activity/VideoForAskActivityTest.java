/*
 * Starts VideoForAskActivity with a video_url extra. It checks that the VideoView is pointed at
 * that uri and that each touch down on the video flips the title bar between gone and visible.
 * Finally a click on the title bar closes the screen. No server or image library setup is needed,
 * because only the video view and the title bar are exercised.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoForAskActivityTest {

    @Test
    public void playsTheTeacherVideoAndTheTitleBarTogglesAndCloses() {
        AppStateHelper.grantPermission();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoForAskActivity.class)
                .putExtra("video_url", "http://cc.example/answer.mp4");
        VideoForAskActivity activity = Robolectric.buildActivity(VideoForAskActivity.class, intent).setup().get();

        VideoView video = activity.findViewById(R.id.vv_video);
        assertEquals("http://cc.example/answer.mp4", shadowOf(video).getVideoURIString());
        View title = activity.findViewById(R.id.title_layout);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN events are sent, both with the same timestamp, so the toggle has to
        // react to the down event alone, with no matching up.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, title.getVisibility());
        // The second down undoes the first: the bar starts visible, an odd number of touches hides
        // it and an even number shows it again.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, title.getVisibility());

        // The title bar itself is the close target, and isFinishing is true at once, without
        // idling the looper.
        title.performClick();
        assertTrue(activity.isFinishing());
    }
}
