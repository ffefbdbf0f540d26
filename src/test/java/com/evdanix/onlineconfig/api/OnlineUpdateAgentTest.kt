package com.evdanix.onlineconfig.api

import android.widget.TextView
import com.evdanix.onlineconfig.R
import com.evdanix.qbankapp.AQbankMainActivity
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class OnlineUpdateAgentTest {

    private fun startMain() = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()

    @Test
    fun aNewerVersionFetchedAtOneStartIsOfferedAtTheNext() {
        LocalServer.get().reset().seed("{\"appVersions\":[{\"version\":\"9.9.9\",\"vipState\":0,\"content\":\"新题型@更快\"}]}")
        AppStateHelper.grantPermission()
        val first = startMain()
        // the offer is fetched on the io thread and stored on the main thread
        waitFor { OnlineUpdateAgent.getInstance().createUpdateDialog(first) != null }
        assertNull(ShadowDialog.getLatestDialog())

        startMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 9.9.9", dialog.findViewById<TextView>(R.id.online_version_title)!!.text.toString())
        assertEquals("新题型\n更快", dialog.findViewById<TextView>(R.id.online_version_content)!!.text.toString())
    }
}
