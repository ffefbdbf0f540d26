/*
 * Shows that FlashSaleView, built from a context set to subject 3, loads the running flash sale
 * and its recent buyers from the seeded server and fills its views. The test polls the main looper
 * until the sale container is visible and the flipper has children. It then checks the order-count
 * text, the size of the goods adapter and the flipper's child count.
 */
package com.android.duia.flash.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.flash.R
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.tool_core.helper.AppContextHelper
import com.facebook.soloader.SoLoader
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class FlashSaleViewTest {

    @Test
    fun showsTheRunningSaleItsGoodsAndTheRecentBuyers() {
        // Times are relative to now: sale 8 ended a second ago and sale 9 ends in an hour, so only
        // sale 9 is running and its orderNum of 35 gives the count text.
        val now = System.currentTimeMillis()
        LocalServer.get().reset().seed("""{
            "flashSales":[{"sku":3,"flashId":8,"orderNum":1,"endTime":${now - 1000}},
                          {"sku":3,"flashId":9,"orderNum":35,"endTime":${now + 3600000},
                           "bookShopFlashs":[{"title":"Book A","flashPrice":"9.9"},{"title":"Book B","flashPrice":"19.9"}]}],
            "flashBuyRecords":[{"sku":3,"commodityTitle":"Book A","buyTime":${now - 60000},"comId":5,"type":"book"},
                               {"sku":4,"commodityTitle":"Other","buyTime":$now,"comId":6,"type":"book"}]}""")
        SoLoader.setInTestMode()
        // The app's start must run before the view is built because the view's requests carry its
        // settings.
        PrivacyManager.instance.initializer!!.runInitializer() // the app's start, whose settings (app version) the requests carry
        val context = AppContextHelper.getContext()
        DeviceInfo2.setSkuId(context, 3)

        val view = FlashSaleView(context)
        val flipper = view.findViewById<ViewFlipper>(R.id.view_flipper)!!
        val deadline = System.currentTimeMillis() + 15000
        while ((view.findViewById<View>(R.id.cl_flash_sale)!!.visibility != View.VISIBLE || flipper.childCount == 0)
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("今日下单35人", view.findViewById<TextView>(R.id.ssx_flash_order_count)!!.text.toString())
        // Two goods, from the two bookShopFlashs entries of sale 9.
        assertEquals(2, view.findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)!!.adapter!!.itemCount)
        // One flipper child, because the sku 4 buy record is left out and only the Book A record
        // remains.
        assertEquals(1, flipper.childCount)
    }
}
