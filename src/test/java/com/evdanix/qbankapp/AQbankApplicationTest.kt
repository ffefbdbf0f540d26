package com.evdanix.qbankapp

import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import app.common.AppConfig
import com.evdanix.sync.DataSyncHelper
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import duia.duiaapp.login.waitFor
import com.evdanix.qbank_transfer.init.QbankTransferHelper2
import config.ApiConfig
import duia.duiaapp.login.core.view.NormalWebViewActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AQbankApplicationTest {
    private val events = mutableListOf<Int>()

    @Subscribe
    fun onReceiverEvent(event: ReceiverEvent) {
        events += event.eventType
    }

    @Before
    fun forgetReceiversOfEarlierTests() {
        // the main screen and initApp make the first requests, which fix the service domains for the whole run
        LocalServer.get()
        // LocalBroadcastManager is a static singleton that outlives each test's application.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // initApp starts Fresco, whose native libraries Robolectric lacks
        SoLoader.setInTestMode()
    }

    @Test
    fun initAppRunsThroughThePrivacyModuleAndRegistersTheReceivers() {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        PrivacyManager.instance.initializer!!.runInitializer()
        assertEquals(9, ApiConfig.getInstance().appType)
        // the modules read the version from AppConfig, and the question bank its config from the host
        assertEquals("3.2.6", AppConfig.getVersion())
        assertEquals(9, QbankTransferHelper2.instance.getCallBack().appType)
        assertTrue(Fresco.hasBeenInitialized())

        EventBus.getDefault().register(this)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app.packageName + ".loginSuccess"))
        shadowOf(Looper.getMainLooper()).idle()
        EventBus.getDefault().unregister(this)
        assertEquals(listOf(6), events)
    }

    @Test
    fun qbankLoginActionAndVideoLoginActionOpenTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        PrivacyManager.instance.initializer!!.runInitializer()
        val manager = LocalBroadcastManager.getInstance(app)
        manager.sendBroadcast(Intent(app.packageName + ".QBANK_ACTION").putExtra("QBANK_ACTION_TYPE", 10))
        manager.sendBroadcast(Intent(app.packageName + ".videoReceiver.action").putExtra("broadcastMeun", 1))
        manager.sendBroadcast(Intent(app.packageName + ".QBANK_ACTION").putExtra("QBANK_ACTION_TYPE", 99))
        shadowOf(Looper.getMainLooper()).idle()
        repeat(2) {
            assertEquals(
                "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity",
                shadowOf(app).nextStartedActivity.component!!.className
            )
        }
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /** After initApp, sends the broadcast with its bundle and returns the screen it opened. */
    private fun screenOpenedBy(action: String, bundleName: String, bundle: android.os.Bundle): Intent {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        PrivacyManager.instance.initializer!!.runInitializer()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action).putExtra(bundleName, bundle))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aFlashSaleBuyRecordOpensTheBookPageOfTheShop() {
        val bundle = android.os.Bundle()
        bundle.putLong("PAID_COMMODITY_ID", 31)
        bundle.putString("PAID_COMMODITY_TYPE", "book")
        val page = screenOpenedBy("FLASH_PAID_USER_JUMP_ACTION", "FLASH_BUNDLE_NAME", bundle)
        assertEquals("pay.webview.PayWebActivity", page.component!!.className)
        assertEquals("3", page.getStringExtra("urlType"))
        assertTrue(page.getStringExtra("url")!!.contains("31"))
        assertTrue(page.getStringExtra("url")!!.startsWith(System.getProperty(LocalServer.PROPERTY) + "/wap/?"))
    }

    @Test
    fun aPosterThePosterModuleLeavesIsOpenedByItsJumpType() {
        val bundle = android.os.Bundle()
        bundle.putString("POSTER_CLICK_DATA", """{"id":7,"title":"开学季","jumpType":4,"jumpParam":"{\"param\":\"https://m.example/act\"}"}""")
        val page = screenOpenedBy("POSTER_CLICK_ACTION", "POSTER_BUNDLE_NAME", bundle)
        assertEquals("duia.duiaapp.login.core.view.NormalWebViewActivity", page.component!!.className)
        assertEquals("https://m.example/act", page.getStringExtra("url"))
        assertEquals("开学季", page.getStringExtra("title"))
    }

    @Test
    fun aClassRecordBroadcastOpensThePastClassesWithItsExtras() {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        PrivacyManager.instance.initializer!!.runInitializer()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app.packageName + ".intent.record").putExtra("classId", 3))
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(app).nextStartedActivity
        assertEquals("com.evdanix.ai_class.ui.home.PastClassesActivity", page.component!!.className)
        assertEquals(3, page.getIntExtra("classId", 0))
    }

    @Test
    fun beforeConsentThePolicyPageStillOpensButAnotherWebPageDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        fun page(url: String) = Robolectric.buildActivity(NormalWebViewActivity::class.java,
            Intent(app, NormalWebViewActivity::class.java).putExtra("url", url)).create().get()
        assertFalse(page("https://m.example/privacy/policy.html").isFinishing)
        assertTrue(page("https://m.example/act").isFinishing)
    }

    @Test
    fun anyScreenOpenedBeforeConsentIsSentToTheLauncher() {
        val main = Robolectric.buildActivity(AQbankMainActivity::class.java).create().get()
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AQbankLauncherActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.ACTION_MAIN, next.action)
    }

    /** Consent on subject 3, which runs initApp. */
    private fun consent(): AQbankApplication {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        DeviceInfo2.setSkuId(app, 3)
        PrivacyManager.instance.initializer!!.runInitializer()
        return app
    }

    @Test
    fun theStartSyncsTheSignedInUsersData() {
        LocalServer.get().reset()
        UserSession.login(7, "t", "13800000000", "lin", "", 0)
        val app = consent()
        waitFor { DataSyncHelper.isSynced(app) }
        assertEquals(listOf("7"), LocalServer.get().store().table("dataSyncs").all().map { it["userId"].toString() })
    }
}
