/*
 * Robolectric tests of the host application. Most tests give consent by running the privacy
 * module's initializer, which runs initApp. They then send local broadcasts or open screens and
 * check the started activity's class and extras, the modules' config, or the rows the local server
 * stored. LocalBroadcastManager and BroadcastHelper keep static instances across tests, so both
 * are cleared by reflection before each test and the relay again after it. Tests that skip consent
 * check that screens close themselves or send the user to the launcher. The class also subscribes
 * to EventBus to collect ReceiverEvent types.
 */
package com.evdanix.qbankapp

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import app.common.AppConfig
import com.blankj.utilcode.util.AppUtils
import com.evdanix.openlive.view.OpenLiveActivity
import broadcast.BroadcastHelper
import com.evdanix.ai_class.dialog.TwoBtTitleDialog
import com.evdanix.duiba.everyday_exercise.activity.CallWarFirstActivity
import com.evdanix.duiba.kjb_lib.activity.LunTanHomeActivity
import com.evdanix.duiba.kjb_lib.util.TopicNavigator
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.nps_sdk.activity.NpsGiveMarkActivity
import com.evdanix.nps_sdk.service.NpsReporter
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseRightFragment
import com.evdanix.sync.DataSyncHelper
import com.evdanix.teacher.chat.TeacherChat
import com.evdanix.tool_core.helper.UserSession
import com.example.duia_customerService.CustomerServiceActivity
import com.example.welcome_banner.BannerHelper
import device.DeviceInfo2
import duia.duiaapp.login.waitFor
import duia.living.sdk.core.broadcast.LivingBroadcastReceive
import duia.living.sdk.core.helper.jump.LivingBroadcastElement
import duia.living.sdk.core.utils.ToolUtils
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
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AQbankApplicationTest {
    /**
     * Event types collected by onReceiverEvent while this object is registered on the default
     * EventBus.
     */
    private val events = mutableListOf<Int>()

    /**
     * EventBus finds this method through the annotation and calls it for each posted
     * ReceiverEvent.
     */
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
        // The relay is cleared here too, because the manager it holds is about to be replaced.
        forgetTheLiveRoomsRelay()
        // initApp starts Fresco, whose native libraries Robolectric lacks
        SoLoader.setInTestMode()
    }

    /** The live room's relay (BroadcastHelper) keeps the LocalBroadcastManager it was first made with. */
    @After
    fun forgetTheLiveRoomsRelay() {
        // Nulling the private static field makes the next use build a new relay on the current
        // manager.
        BroadcastHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun initAppRunsThroughThePrivacyModuleAndRegistersTheReceivers() {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        // Running the initializer is how consent is given; the double bang fails the test when the
        // privacy module holds no initializer.
        PrivacyManager.instance.initializer!!.runInitializer()
        assertEquals(9, ApiConfig.getInstance().appType)
        // the modules read the version from AppConfig, and the question bank its config from the host
        assertEquals("3.2.6", AppConfig.getVersion())
        // and the package (the Me tab, the update check) has the same version
        assertEquals(listOf(AppConfig.getAppVersionCode(), AppConfig.getVersion()), listOf(AppUtils.getAppVersionCode(), AppUtils.getAppVersionName()))
        assertEquals(9, QbankTransferHelper2.instance.getCallBack().appType)
        assertTrue(Fresco.hasBeenInitialized())

        EventBus.getDefault().register(this)
        // Login-success broadcasts are named with the package prefix; the receiver initApp
        // registers turns this one into a ReceiverEvent.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app.packageName + ".loginSuccess"))
        // Local broadcasts are delivered on the main looper, so they reach receivers only once it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Unregistering before the assert keeps this object off the app-wide EventBus even when
        // the check fails.
        EventBus.getDefault().unregister(this)
        // Exactly one event, of type 6.
        assertEquals(listOf(6), events)
    }

    @Test
    fun qbankLoginActionAndVideoLoginActionOpenTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        PrivacyManager.instance.initializer!!.runInitializer()
        val manager = LocalBroadcastManager.getInstance(app)
        manager.sendBroadcast(Intent(app.packageName + ".QBANK_ACTION").putExtra("QBANK_ACTION_TYPE", 10))
        manager.sendBroadcast(Intent(app.packageName + ".videoReceiver.action").putExtra("broadcastMeun", 1))
        // Type 10 and menu 1 each open the login screen, while type 99 opens nothing; the final
        // null check proves no third screen started.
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
        // These actions carry no package prefix; the bundle travels as one extra named by
        // bundleName.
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
        // The shop address is built on the local server's base URL, read from the system property,
        // with the commodity id 31 in it.
        assertTrue(page.getStringExtra("url")!!.startsWith(System.getProperty(LocalServer.PROPERTY) + "/wap/?"))
    }

    @Test
    fun aPosterThePosterModuleLeavesIsOpenedByItsJumpType() {
        val bundle = android.os.Bundle()
        // jumpParam is itself a JSON string, whose param holds the web address that jump type 4
        // opens.
        bundle.putString("POSTER_CLICK_DATA", """{"id":7,"title":"开学季","jumpType":4,"jumpParam":"{\"param\":\"https://m.example/act\"}"}""")
        val page = screenOpenedBy("POSTER_CLICK_ACTION", "POSTER_BUNDLE_NAME", bundle)
        assertEquals("duia.duiaapp.login.core.view.NormalWebViewActivity", page.component!!.className)
        assertEquals("https://m.example/act", page.getStringExtra("url"))
        assertEquals("开学季", page.getStringExtra("title"))
        // jump type 18 opens the page its type names, from the application context the broadcast hands over
        bundle.putString("POSTER_CLICK_DATA", """{"id":8,"jumpType":18,"jumpParam":"{\"param\":\"duia_gkk\"}"}""")
        // The receivers from the earlier initializer run are still registered, so the broadcast is
        // sent again without a new consent.
        val app = RuntimeEnvironment.getApplication()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("POSTER_CLICK_ACTION").putExtra("POSTER_BUNDLE_NAME", bundle))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OpenLiveActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // jump type 6 opens the shop's goods list of the category it names, not of the current subject
        DeviceInfo2.setSkuId(app, 5)
        bundle.putString("POSTER_CLICK_DATA", """{"id":9,"jumpType":6,"jumpParam":"{\"param\":\"12\"}"}""")
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("POSTER_CLICK_ACTION").putExtra("POSTER_BUNDLE_NAME", bundle))
        shadowOf(Looper.getMainLooper()).idle()
        val goods = shadowOf(app).nextStartedActivity
        assertEquals(listOf("pay.webview.PayWebActivity", "1"), listOf(goods.component!!.className, goods.getStringExtra("urlType")))
        // The params query parameter is JSON, so the check is for the sku field as text.
        assertTrue(android.net.Uri.parse(goods.getStringExtra("url")).getQueryParameter("params")!!.contains("\"sku\":\"12\""))
    }

    @Test
    fun aLiveClassPosterOpensTheLiveRoomOfItsPublicClass() {
        // Jump type 11 below names live 9, which is seeded here with its title.
        LocalServer.get().reset().seed("""{"openLives":[{"id":9,"skuId":3,"title":"Tax law live","startDate":0,"states":1}]}""")
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        PrivacyManager.instance.initializer!!.runInitializer()
        val bundle = android.os.Bundle()
        bundle.putString("POSTER_CLICK_DATA", """{"id":8,"title":"直播","jumpType":11,"jumpParam":"{\"param\":9}"}""")
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("POSTER_CLICK_ACTION").putExtra("POSTER_BUNDLE_NAME", bundle))
        // The room opens only after the class is fetched, so the loop polls for up to 10 seconds.
        // It uses peek, which leaves the intent queued, and idles the main looper so that posted
        // results run.
        val end = System.currentTimeMillis() + 10000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val room = shadowOf(app).nextStartedActivity
        assertEquals("duia.living.sdk.living.play.view.LivingActivity", room.component!!.className)
        // The title comes from the seeded live class, not from the poster.
        assertEquals("Tax law live", room.getStringExtra("title"))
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
        // Only create runs; isFinishing shows whether the page closed itself during onCreate.
        fun page(url: String) = Robolectric.buildActivity(NormalWebViewActivity::class.java,
            Intent(app, NormalWebViewActivity::class.java).putExtra("url", url)).create().get()
        assertFalse(page("https://m.example/privacy/policy.html").isFinishing)
        assertTrue(page("https://m.example/act").isFinishing)
    }

    @Test
    fun anyScreenOpenedBeforeConsentIsSentToTheLauncher() {
        // Without consent the main screen finishes at once and starts the launcher with
        // ACTION_MAIN.
        val main = Robolectric.buildActivity(AQbankMainActivity::class.java).create().get()
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AQbankLauncherActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.ACTION_MAIN, next.action)
    }

    /** Consent on subject 3, which runs initApp. */
    private fun consent(): AQbankApplication {
        val app = RuntimeEnvironment.getApplication() as AQbankApplication
        // The subject is set before the initializer, so what initApp starts reads subject 3.
        DeviceInfo2.setSkuId(app, 3)
        PrivacyManager.instance.initializer!!.runInitializer()
        return app
    }

    @Test
    fun theForumHomeShowsItsTabsAndThenTheDailyExerciseOpens() {
        // A forum group for app type 9 and subject 3, with one category in group 4.
        LocalServer.get().reset().seed("""{"forumGroups":[{"appType":9,"skuId":3,"groupId":4}],
            "forumCategories":[{"id":21,"category":"求助","groupId":4,"categoryType":0}]}""")
        val app = consent()
        val home = Robolectric.buildActivity(LunTanHomeActivity::class.java,
            Intent(app, LunTanHomeActivity::class.java).putExtra("HomeCatesDataTypes", intArrayOf(1, 5))).setup()
        val pager = home.get().findViewById<ViewPager>(R.id.kjb_activity_luntan_home_vp)!!
        waitFor { pager.adapter != null }
        assertEquals(2, pager.adapter?.count)
        TopicNavigator.toPractice(app)
        // The exercise screen is built from the intent toPractice started; not finishing means it
        // accepted that launch.
        val exercise = Robolectric.buildActivity(CallWarFirstActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertFalse(exercise.get().isFinishing)
        exercise.destroy()
        home.destroy()
    }

    @Test
    fun theProgramsLaunchBannerIsFetchedAtTheStart() {
        // A launch banner for app type 9; it is fetched asynchronously after consent, hence the
        // wait.
        LocalServer.get().reset().seed("""{"welcomeBanners":[{"appType":9,"logoImg":"ad/start.png","clickType":3,"toValue":""}]}""")
        val app = consent()
        waitFor { BannerHelper.shouldShowBanner(app) }
        assertTrue(BannerHelper.shouldShowBanner(app))
    }

    @Test
    fun anNpsScoreReachesTheServer() {
        LocalServer.get().reset()
        // The user signs in before consent, so the report is sent with user 7.
        UserSession.login(7, "t", "13800000000", "lin", "", 0)
        val app = consent()
        NpsReporter.getInstance().showNps(app, 7)
        val nps = Robolectric.buildActivity(NpsGiveMarkActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The tenth radio button gives the score of 9 checked below.
        nps.findViewById<RadioGroup>(R.id.nps_score_group)!!.getChildAt(9).performClick()
        nps.findViewById<View>(R.id.nps_submit)!!.performClick()
        val marks = LocalServer.get().store().table("npsMarks")
        waitFor { marks.all().isNotEmpty() }
        // Values are compared as strings, so the stored column types do not matter; single()
        // requires exactly one row.
        assertEquals(listOf("0", "7", "9"), marks.all().single().let { listOf(it["npsId"], it["userId"], it["score"]).map(Any?::toString) })
    }

    @Test
    fun aPlannerConsultOnAnExpiredClassIsTrackedWithTheProgramsAppType() {
        LocalServer.get().reset()
        consent()
        val main = Robolectric.buildActivity(AQbankMainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.tv_main_tab_course)!!.performClick()
        main.get().findViewById<ViewPager>(R.id.vp_course)!!.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // The course fragment sits in a child manager of the main screen's fragments; single()
        // requires exactly one.
        val classes = main.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AQbankCourseRightFragment>().single()
        // The item is a course of type 8 on subject 3; the dialog it opens is shown in the
        // fragment's child manager.
        classes.OnItemClick(0, ClassListBean().apply { classCourseType = 8; skuId = 3 }, 16711939)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = classes.childFragmentManager.fragments.filterIsInstance<TwoBtTitleDialog>().single()
        // The right button confirms the consultation, which is stored with app type 9 and the
        // subject as skuCode.
        dialog.requireView().findViewById<View>(R.id.tv_two_bt_right)!!.performClick()
        val tracks = LocalServer.get().store().table("consultations")
        waitFor { tracks.all().isNotEmpty() }
        assertEquals(listOf("9", "3"), tracks.all().single().let { listOf(it["appType"], it["skuCode"]) })
        main.destroy()
    }

    @Test
    fun theTeacherChatPlaysTheSubjectsDialogue() {
        // Chat config for subject 3, with a robot name and an opening dialogue of showType 11 with
        // one reply.
        LocalServer.get().reset().seed("""{"kefuChats":[{"skuId":3,"entNumber":3,"entId":1,"entName":"qbank","upState":1,
            "scene":{},"kefuLoginText":{"chatId":9,"beforeLogIn":["请先登录"],"afterLogIn":["已登录"]},
            "chat":{"id":9,"chatName":"sales","teacherImg":"t.png","robotName":"小助手","upState":1,
              "dialogue":{"id":1,"diaType":1,"showType":11,"replyMsgs":[{"id":1,"replyMsg":"你好","sortNum":1,"isCsMsg":0}],
                "options":[{"id":21,"fatherOptionsId":0,"optionsType":1,"sortNum":1,
                  "optionsValue":"{\"title\":\"报名咨询\",\"userMsg\":\"我想报名\"}","dialogue":{"id":30,"diaType":2,"showType":24}}]}}}]}""")
        val app = consent()
        TeacherChat.open(app)
        val chat = Robolectric.buildActivity(CustomerServiceActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = chat.get().findViewById<RecyclerView>(R.id.main_recyclerview)!!
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        assertEquals("小助手", chat.get().findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The first row has view type 0 and the second takes the dialogue's showType, 11.
        assertEquals(listOf(0, 11), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        chat.destroy()
    }

    @Test
    fun theLiveRoomsLoginAndConsultationReachTheProgram() {
        val app = consent()
        // the room registers its relay while it is open
        app.registerReceiver(LivingBroadcastReceive(), ToolUtils.livingIntentFilter(), Context.RECEIVER_NOT_EXPORTED)
        LivingBroadcastElement.sendBroadcast(app, "duia.jump.LOGIN", "直播_发言")
        shadowOf(Looper.getMainLooper()).idle()
        // The login action opens the program's login screen.
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", shadowOf(app).nextStartedActivity?.component?.className)
        LivingBroadcastElement.sendBroadcast(app, "duia.jump.CONSULTATION", "直播底部")
        shadowOf(Looper.getMainLooper()).idle()
        // The consultation action shows only a toast and starts no screen.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theStartSyncsTheSignedInUsersData() {
        LocalServer.get().reset()
        UserSession.login(7, "t", "13800000000", "lin", "", 0)
        val app = consent()
        waitFor { DataSyncHelper.isSynced(app) }
        // Exactly one sync row is stored, for the signed-in user 7.
        assertEquals(listOf("7"), LocalServer.get().store().table("dataSyncs").all().map { it["userId"].toString() })
    }
}
