/*
 * Feeds scanned text straight into ScanQRCodeActivity.onScanResult and checks the stored device
 * state afterwards. The cached product list holds only sku 5, and the device starts on sku 1. A
 * JSON code that names a cached sku should switch the stored sku and subject, open the answer
 * screen with the paper number, and close the scanner. A plain link is refused with a toast and
 * leaves the scanner open. A JSON code for an unknown sku is refused but still closes the scanner.
 */
package com.evdanix.qbankapp.appqbank.ui.other

import android.content.Intent
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.utils.MainListCache
import com.evdanix.tool_core.helper.AppStateHelper
import com.google.gson.Gson
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanQRCodeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun cachedSkus() {
        AppStateHelper.grantPermission()
        // Seeds the cached list with a single entry, sku 5, so the first test has a name to
        // resolve for a scanned skuId of 5 while skuId 9 finds nothing.
        MainListCache.saveBigMainList(app, Gson().fromJson("[{\"skuId\":5,\"skuName\":\"会计\"}]", Array<BigMainBean>::class.java).toList())
        // Starting from sku 1 makes any switch visible, and after a refused code the stored sku
        // must still read 1.
        DeviceInfo2.setSkuId(app, 1)
    }

    private fun scanner() = Robolectric.buildActivity(ScanQRCodeActivity::class.java,
            Intent(app, ScanQRCodeActivity::class.java)).setup().get()

    @Test
    fun aScannedPaperSwitchesToItsSubjectAndOpensThePaper() {
        val activity = scanner()
        // The second argument is null. Each JSON field (the paper id as a string, the subject id,
        // the subject name and the sku id) is expected to land in DeviceInfo2 under sku 5.
        activity.onScanResult("{\"userPaperId\":\"88\",\"subId\":12,\"subName\":\"初级会计实务\",\"skuId\":5}", null)

        assertEquals(5L, DeviceInfo2.getSkuId(app))
        assertEquals("会计", DeviceInfo2.getSkuName(app))
        assertEquals(12L, DeviceInfo2.getSubjectId(app, 5))
        assertEquals("初级会计实务", DeviceInfo2.getSubjectName(app, 5, 12))
        val opened = shadowOf(activity).nextStartedActivity
        // The answer screen is compared by its class name as a string. The paper id travels in the
        // QBANK_USERPAPERNUMBER extra.
        assertEquals("com.evdanix.qbank.ui.answer.QbankAnswerActivity", opened.component!!.className)
        assertEquals("88", opened.getStringExtra("QBANK_USERPAPERNUMBER"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherCodesAndUnknownSkusChangeNothing() {
        val activity = scanner()
        // Text that is not JSON gives the unsupported-data toast, and the scanner stays open for
        // another try.
        activity.onScanResult("https://example.invalid/x", null)
        assertEquals("暂不支持该数据！", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // This is valid JSON, but skuId 9 is absent from the cache. That gives the
        // unsupported-subject toast and leaves the stored sku at 1, yet the scanner is expected to
        // finish.
        activity.onScanResult("{\"userPaperId\":\"88\",\"subId\":3,\"subName\":\"x\",\"skuId\":9}", null)
        assertEquals("不支持的科目", ShadowToast.getTextOfLatestToast())
        assertEquals(1L, DeviceInfo2.getSkuId(app))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkThatNamesAPaperIsRefusedAndTheScannerStays() {
        val activity = scanner()
        // A link carrying a userPaperId query parameter is handled like any other non-JSON text.
        // Nothing is taken from the query, so the sku stays 1 and the scanner stays open.
        activity.onScanResult("https://example.invalid/paper?userPaperId=88", null)
        assertEquals("暂不支持该数据！", ShadowToast.getTextOfLatestToast())
        assertEquals(1L, DeviceInfo2.getSkuId(app))
        assertFalse(activity.isFinishing)
    }
}
