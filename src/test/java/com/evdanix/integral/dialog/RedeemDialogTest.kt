/*
 * Shows RedeemDialog with no callback set and checks that the redeem still completes. The server
 * is seeded with commodity 3 in stock, the sku id is set to 7, and the online config entry for
 * that sku names commodity 3. Clicking the confirm button should record one exchange on the server
 * and add a RedeemSuccessDialog to the activity's fragment manager. The test polls for that dialog
 * because the exchange answer comes back asynchronously.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.integral.R
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class RedeemDialogTest {
    @Test
    fun redeemShownWithoutCallbackStillReportsSuccess() {
        val server = LocalServer.get().reset()
        server.seed("{\"integralCommodities\":[{\"id\":3,\"stock\":5}]}")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DeviceInfo2.setSkuId(activity, 7)
        // The config key ends in the sku id set just above, so the two must change together;
        // commit writes synchronously, so the dialog reads the entry when it is shown.
        activity.getSharedPreferences("online_config_params", Context.MODE_PRIVATE).edit()
            .putString("integralVipSku_7", "{\"id\":3,\"money\":100}").commit()

        RedeemDialog.getInstance()!!.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up in the fragment manager because that is the instance actually
        // attached and inflated, and single() also proves only one was added.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RedeemDialog>().single()
        dialog.requireView().findViewById<android.view.View>(R.id.intg_redeem_sure)!!.performClick()

        val end = System.currentTimeMillis() + 10000
        // Idles before checking in each round, so a success dialog added by the last task is found
        // without an extra sleep; gives up after 10 s.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.supportFragmentManager.fragments.any { it is RedeemSuccessDialog }) break
            Thread.sleep(20)
        }
        assertTrue(activity.supportFragmentManager.fragments.any { it is RedeemSuccessDialog })
        val exchange = server.store().table("integralExchanges").all().single()
        // The stored id can come back as a floating-point number such as 3.0, so .0 is stripped
        // before comparing.
        assertEquals("3", exchange["commodityId"].toString().removeSuffix(".0"))
    }
}
