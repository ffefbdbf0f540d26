/*
 * Seeds three modules and points ApiConfig at subject 11, then opens the home screen and checks
 * that the subject name is shown and that only subject 11's two modules are listed, in seeded
 * order. The app version is set first, as the application's init would set it. A local polling
 * helper waits for the asynchronous module reply.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import app.common.AppConfig
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankHomeNActivityTest {

    /**
     * It reads the value again every 20 ms, idling the main looper between reads, until done
     * accepts it or 10 seconds pass. It returns the last value either way, so a timeout shows up
     * as a failed assertion afterwards.
     */
    private fun <T> waitFor(read: () -> T?, done: (T?) -> Boolean): T? {
        val end = System.currentTimeMillis() + 10000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            value = read()
        }
        return value
    }

    @Test
    fun homeShowsTheModulesOfTheChosenSubject() {
        // Subject 11 has two modules, one with isVip 1 and one with isVip 2; the subject 12 module
        // must not appear.
        LocalServer.get().reset().seed("{\"qbankModels\":[" +
                "{\"skuId\":5,\"subId\":11,\"code\":2,\"modelName\":\"章节练习\",\"isVip\":1}," +
                "{\"skuId\":5,\"subId\":11,\"code\":3,\"modelName\":\"历年真题\",\"isVip\":2}," +
                "{\"skuId\":5,\"subId\":12,\"code\":5,\"modelName\":\"考前押题\",\"isVip\":1}]}")
        val context = RuntimeEnvironment.getApplication()
        AppConfig.setVersion(326, "3.2.6") // as AQbankApplication.initApp sets it
        DeviceInfo2.setSkuId(context, 5)
        ApiConfig.deviceTimestamp = 11
        // ApiConfig.deviceToken holds the subject name, which the home screen shows as its
        // subject.
        ApiConfig.deviceToken = "会计基础"

        val activity = Robolectric.buildActivity(QbankHomeNActivity::class.java,
                Intent(context, QbankHomeNActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.qbank_home_rv_model)!!
        waitFor({ list.adapter?.itemCount }, { it == 2 })
        // After layout, childCount covers both rows, so the names can be read from the real row
        // views.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        assertEquals("会计基础", activity.findViewById<TextView>(R.id.qbank_home_tv_subject)!!.text.toString())
        assertEquals(2, list.adapter!!.itemCount)
        val names = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.qbank_home_item_tv_name)!!.text.toString()
        }
        assertEquals(listOf("章节练习", "历年真题"), names)
    }
}
