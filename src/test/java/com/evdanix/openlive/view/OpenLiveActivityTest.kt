package com.evdanix.openlive.view

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.openlive.adapter.OpenLiveAdapter
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.AppStateHelper
import com.facebook.soloader.SoLoader
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class OpenLiveActivityTest {

    @Test
    fun todaysTabListsTheSubjectsClassesOfToday() {
        val now = System.currentTimeMillis()
        LocalServer.get().reset().seed("""{"openLives":[
            {"id":1,"skuId":3,"title":"today","startDate":$now,"states":1},
            {"id":2,"skuId":3,"title":"replay","startDate":${now - 9 * 86400000L},"states":2}]}""")
        DeviceInfo2.setSkuId(AppContextHelper.getContext(), 3)
        AppStateHelper.grantPermission()
        SoLoader.setInTestMode()
        PrivacyManager.instance.initializer!!.runInitializer() // the app's start: Fresco for the rows' images

        val activity = Robolectric.buildActivity(OpenLiveActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 15000
        var titles = emptyList<String>()
        while (titles.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            val page = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
                .filterIsInstance<OpenLivePageFragment>().first()
            titles = (page.listRv.adapter as OpenLiveAdapter).data.mapNotNull { it.title }
        }
        assertEquals(listOf("today"), titles)
    }
}
