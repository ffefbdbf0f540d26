/*
 * Follows the whole subject switch: the home screen for sku 5 starts on subject 11 with one
 * module, and its subject name opens the picker for a result. Picking the second subject finishes
 * the picker, writes the new subject's id and name into ApiConfig, records the pick in SPUtils and
 * returns result code 100. Once that result is handed back to the home screen, the home screen
 * reloads and shows subject 12's two modules.
 */
package com.evdanix.qbank.ui.home

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.waitUntil
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QBankHomeSelectSubjectActivityTest {

    @Test
    fun pickingAnotherSubjectStoresItAndTheHomeShowsItsModules() {
        startQbank("{\"qbankSubjects\":[{\"id\":11,\"skuId\":5,\"subName\":\"会计基础\"},{\"id\":12,\"skuId\":5,\"subName\":\"财经法规\"}]," +
                "\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":2,\"modelName\":\"章节练习\"}," +
                "{\"skuId\":5,\"subId\":12,\"code\":3,\"modelName\":\"历年真题\"},{\"skuId\":5,\"subId\":12,\"code\":5,\"modelName\":\"考前押题\"}]}")
        // Every seeded subject and module is under sku 5, so the home screen only finds them with
        // this sku set.
        DeviceInfo2.setSkuId(RuntimeEnvironment.getApplication(), 5)
        ApiConfig.deviceTimestamp = 11
        val home = Robolectric.buildActivity(QbankHomeNActivity::class.java).setup().get()
        val models = home.findViewById<RecyclerView>(R.id.qbank_home_rv_model)!!
        waitUntil { models.adapter?.itemCount == 1 }

        // the subject's name on the home opens the picker
        home.findViewById<TextView>(R.id.qbank_home_tv_subject)!!.performClick()
        // The picker is started for a result, so its intent is read from the for-result queue and
        // the same intent is used later to return the result.
        val pickIntent = shadowOf(home).nextStartedActivityForResult
        assertEquals(QBankHomeSelectSubjectActivity::class.java.name, pickIntent.intent.component!!.className)
        val picker = Robolectric.buildActivity(QBankHomeSelectSubjectActivity::class.java, pickIntent.intent).setup().get()
        val subjects = picker.findViewById<RecyclerView>(R.id.qbank_home_select_subject_rv)!!
        waitUntil { subjects.adapter?.itemCount == 2 }
        // The picker list is laid out so that getChildAt(1) returns the second subject's real row.
        subjects.measure(0, 0)
        subjects.layout(0, 0, 1000, 2000)
        val second = subjects.getChildAt(1).findViewById<CheckBox>(R.id.qbank_home_select_subject_item_cb)!!
        assertEquals("财经法规", second.text.toString())
        second.performClick()

        assertTrue(picker.isFinishing)
        assertEquals(12L, ApiConfig.deviceTimestamp)
        assertEquals("财经法规", ApiConfig.deviceToken)
        // The flag's key ends in the sku id 5, so a pick is recorded separately for each sku.
        assertTrue(SPUtils.getInstance("qbank-setting").getBoolean("qbank_home_select_subject_5"))
        assertEquals(100, shadowOf(picker).resultCode)
        // Robolectric does not deliver results between activities by itself; this hands the
        // picker's code 100 back to the home screen.
        shadowOf(home).receiveResult(pickIntent.intent, 100, null)
        // Subject 12 has two seeded modules, against one for subject 11.
        waitUntil { models.adapter?.itemCount == 2 }
        assertEquals(2, models.adapter!!.itemCount)
    }
}
