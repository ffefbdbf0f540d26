/*
 * Seeds two videos on the local server and opens QbankVideoActivity with the extra videoId "v7",
 * the way an analysis view starts it. The test polls until the screen's VideoView has been given a
 * URI and checks that it is v7's playurl. Because v8 is also seeded, the check fails if the screen
 * plays any record other than the one it was asked for.
 */
package com.evdanix.qbank.ui.answer

import android.content.Intent
import android.widget.VideoView
import com.evdanix.qbank.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankVideoActivityTest {

    @Test
    fun analysisVideoPlaysTheServersAddressOfTheVideo() {
        LocalServer.get().reset().seed("{\"qbankVideos\":[" +
                "{\"videoId\":\"v7\",\"playurl\":\"http://video.example/v7.mp4\",\"definition\":1}," +
                "{\"videoId\":\"v8\",\"playurl\":\"http://video.example/v8.mp4\",\"definition\":1}]}")
        val context = RuntimeEnvironment.getApplication()
        // as QbankAnalyzeView starts it for a title whose analysis has a video
        val intent = Intent(context, QbankVideoActivity::class.java).putExtra("videoId", "v7")
        val screen = Robolectric.buildActivity(QbankVideoActivity::class.java, intent).setup()
        val activity = screen.get()
        val video = shadowOf(activity.findViewById<VideoView>(R.id.videoView_finish)!!)

        // The poll gives up after 10 seconds; each round sleeps 20 ms for the background reply,
        // then idles the main looper so the posted callback that sets the URI can run.
        val end = System.currentTimeMillis() + 10000
        while (video.videoURIString == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("http://video.example/v7.mp4", video.videoURIString)
        screen.pause().stop().destroy() // pausing ends its one-second watch-time ticker
    }
}
