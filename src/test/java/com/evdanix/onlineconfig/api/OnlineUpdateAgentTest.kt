/*
 * Follows one update offer from fetch to install on the in-process LocalServer. The first main
 * start fetches the seeded version and stores it without showing anything, and the second start
 * shows the dialog, whose update button starts DownLoadService. The service runs twice from the
 * same intent. The first run comes while the server holds no package, so nothing is saved or
 * installed. The second comes after the package row is inserted, so the file is written and an
 * install view intent starts.
 */
package com.evdanix.onlineconfig.api

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.evdanix.onlineconfig.R
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.qbankapp.AQbankMainActivity
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LocalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnlineUpdateAgentTest {

    private fun startMain() = Robolectric.buildActivity(AQbankMainActivity::class.java).setup().get()

    @Test
    fun aNewerVersionFetchedAtOneStartIsOfferedAtTheNextAndItsPackageGoesToTheInstaller() {
        val app = RuntimeEnvironment.getApplication()
        // utilcode's provider sets this process's app at start; an earlier test's app may still be set here
        Utils.init(app)
        val server = LocalServer.get()
        // The offer's downloadUrl points back at this server, and its content marks a line break
        // with @, which the dialog shows as a newline.
        server.reset().seed("{\"appVersions\":[{\"version\":\"9.9.9\",\"vipState\":0,\"content\":\"新题型@更快\"," +
            "\"downloadUrl\":\"${server.url()}/app/package/9.9.9.apk\"}]}")
        AppStateHelper.grantPermission()
        val first = startMain()
        // the offer is fetched on the io thread and stored on the main thread
        waitFor { OnlineUpdateAgent.getInstance().createUpdateDialog(first) != null }
        assertNull(ShadowDialog.getLatestDialog())

        val next = startMain()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 9.9.9", dialog.findViewById<TextView>(R.id.online_version_title)!!.text.toString())
        assertEquals("新题型\n更快", dialog.findViewById<TextView>(R.id.online_version_content)!!.text.toString())

        dialog.findViewById<View>(R.id.online_version_update)!!.performClick()
        val download = shadowOf(next).nextStartedService
        // Each call builds a fresh service from the same intent and runs one start command with
        // flags 0 and start id 1.
        fun downloadOnce() = Robolectric.buildService(DownLoadService::class.java, download).create().startCommand(0, 1).get()
        // a reply that is not the package (the server holds none yet: 404) is neither saved nor installed
        val refused = downloadOnce()
        waitFor { shadowOf(refused).isStoppedBySelf }
        val apk = File(app.getExternalFilesDir(null), DownLoadService.APK_NAME)
        assertFalse(apk.exists())
        assertNull(shadowOf(app).nextStartedActivity)

        // The name matches the last part of the downloadUrl, so the second download finds the
        // package.
        server.store().table("appPackages").insert(mutableMapOf<String, Any>("name" to "9.9.9.apk", "content" to "PK new package"))
        downloadOnce()
        // peek rather than next, so the intent stays for the line below to take.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("${app.packageName}.utilcode.fileprovider", install.data!!.authority)
        assertEquals("PK new package", apk.readText())
    }
}
