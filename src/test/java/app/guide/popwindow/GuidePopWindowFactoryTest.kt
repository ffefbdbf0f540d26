/*
 * Shows the guide pop-up dialogs from GuidePopWindowFactory inside a real Robolectric activity and
 * drives them with clicks. The SKU picker must report the tapped row's index, and the address
 * picker must report its three option texts as a single JSON confirm. Each test shows the dialog
 * through the fragment manager, idles the main looper so the dialog attaches, and then finds views
 * in the dialog's window.
 */
package app.guide.popwindow

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.guide.R
import com.evdanix.guide.bean.GuideInfoBean.GuidePopOptionBean
import com.evdanix.guide.bean.PopWindowBean
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuidePopWindowFactoryTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Test mode is switched on before Fresco.initialize, which would otherwise try to load
        // native libraries through SoLoader.
        SoLoader.setInTestMode()
        Fresco.initialize(activity)
    }

    /**
     * Builds a bean whose options are the given texts in order, so an option's position equals its
     * argument index.
     */
    private fun bean(vararg texts: String) = PopWindowBean<GuidePopOptionBean>().apply {
        titleCn = "选择"
        titleEn = "Choose"
        datas = texts.map { GuidePopOptionBean(it, "") }
    }

    @Test
    fun skuPickReportsItsPosition() {
        val picked = mutableListOf<Int>()
        val pop = GuidePopWindowFactory.createSkuPop(bean("会计", "税务", "审计"), object : ItemClickCallback {
            override fun onItemClick(position: Int) { picked.add(position) }
        })
        pop.show(activity.supportFragmentManager, "sku")
        shadowOf(Looper.getMainLooper()).idle()

        val list = pop.dialog!!.findViewById<RecyclerView>(R.id.rv_category)!!
        // The list is forced to measure and lay out at 1000 by 1000 so that its rows are bound
        // before getChildAt. After that, child 2 is the third option.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping the third row must report position 2, exactly once.
        assertEquals(listOf(2), picked)
    }

    @Test
    fun addressConfirmReportsProvinceCityAndAreaOnce() {
        val events = mutableListOf<String>()
        val pop = GuidePopWindowFactory.createAddressPop(bean("广东省", "深圳市", "南山区"), object : GuidePopListener {
            override fun onConfirm(json: String) { events.add("confirm:$json") }
            override fun onCancel(json: String) { events.add("cancel:$json") }
            override fun onSkip(json: String) { events.add("skip:$json") }
        })
        pop.show(activity.supportFragmentManager, "address")
        shadowOf(Looper.getMainLooper()).idle()

        // The three options are read as province, city and area in that order. The confirm tap
        // must fire one event, with neither cancel nor skip.
        pop.dialog!!.findViewById<TextView>(R.id.confirm)!!.performClick()

        assertEquals(1, events.size)
        val result = JSONObject(events[0].removePrefix("confirm:"))
        assertEquals("广东省", result.getString("province"))
        assertEquals("深圳市", result.getString("city"))
        assertEquals("南山区", result.getString("area"))
    }
}
