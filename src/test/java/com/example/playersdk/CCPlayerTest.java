/*
 * Tests the video view against Robolectric's ShadowMediaPlayer, which prepares only data sources
 * registered with addMediaInfo and fails those registered with addException. The first test checks
 * that a URI and a seek set before the surface exists take effect once surfaceCreated runs. The
 * second checks that switching from a playable video to one that cannot be opened reports exactly
 * one error and leaves the player stopped.
 */
package com.example.playersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CCPlayerTest {

    @Test
    public void theVideoPlaysOnceTheSurfaceIsThereFromTheStoredSeek() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("file:///sdcard/video/analysis.mp4");
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so prepare
        // completes on the next looper pass and getDuration returns 60000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // inflated from a layout, as the answer screen's vv_video is
        CCPlayer player = new CCPlayer(activity, Robolectric.buildAttributeSet().build());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
        // Exactly one callback is expected: the player registers itself on the holder when it is
        // constructed.
        assertEquals(1, holder.getCallbacks().size());

        player.setVideoURI(uri);
        // The seek comes before any surface exists, so the player must keep it and apply it after
        // preparing; that is why the position reads 5000 and not 0.
        player.seekTo(5000);
        // FakeSurfaceHolder never calls its callbacks by itself, so surface creation is triggered
        // by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // With a preparation delay of 0, preparation and the stored start and seek run on this
        // looper pass.
        ShadowLooper.idleMainLooper();

        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        assertEquals(5000, player.getCurrentPosition());
    }

    @Test
    public void aVideoThatCannotBeOpenedAfterOneThatPlayedReportsTheErrorAndDoesNotPlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri played = Uri.parse("file:///sdcard/video/analysis.mp4");
        Uri missing = Uri.parse("file:///sdcard/video/missing.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, played), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, missing), new IOException("no such file"));
        CCPlayer player = new CCPlayer(activity, Robolectric.buildAttributeSet().build());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
        // Here the surface exists before any URI is set, the opposite order to the first test.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        int[] errors = {0};
        // Counts every error and returns true, because ++ always gives at least 1, which marks the
        // error as handled.
        player.setOnErrorListener((mp, what, extra) -> ++errors[0] > 0);
        player.setVideoURI(played);
        ShadowLooper.idleMainLooper();

        // as the answer screen's playVideo does: set the path, start, seek to 0
        player.setVideoURI(missing);
        player.start();
        player.seekTo(0);

        // Only one error is expected for the missing file, so start and seek on the failed source
        // must not report more.
        assertEquals(1, errors[0]);
        assertFalse(player.isPlaying());
    }
}
