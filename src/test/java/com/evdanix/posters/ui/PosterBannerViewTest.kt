/*
 * Shows a PosterBannerView for position 2 in a bare activity and checks that it keeps only that
 * position's poster, becomes visible, and opens PosterWebActivity when its page is tapped.
 */
package com.evdanix.posters.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import app.common.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class PosterBannerViewTest {
    @Test
    fun bannerShowsThePostersOfItsPositionAndOpensTheTapped() {
        // Both posters share this app's type and display area; only poster 5 is at position 2, so
        // exactly one item must load.
        LocalServer.get().reset().seed("""{"posters":[
            {"id":5,"appType":${AppConfig.getAppType()},"displayArea":"0","position":2,"type":2,"jumpType":1,"jumpParam":"{\"param\":\"https://poster.example/a\"}"},
            {"id":6,"appType":${AppConfig.getAppType()},"displayArea":"0","position":3,"type":2}]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = PosterBannerView(activity)
        activity.setContentView(banner)
        banner.loadBanner(position = 2)
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            if (banner.adapter!!.itemCount > 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, banner.adapter!!.itemCount)
        assertEquals(View.VISIBLE, banner.visibility)

        // The banner has no size in an unlaid activity, so it is measured and laid out at 480 by
        // 200 to create the child that is tapped.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        banner.layout(0, 0, 480, 200)
        banner.getChildAt(0).performClick()
        assertEquals(PosterWebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
