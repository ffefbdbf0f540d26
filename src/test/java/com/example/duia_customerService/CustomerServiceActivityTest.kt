/*
 * Exercises the customer-service chat screen against seeded LocalServer data: company 5 is up,
 * company 6 is down, and sku 3 has a chat whose opening dialogue holds one reply message and one
 * option leading to a follow-up dialogue. setUp logs out, reseeds the server and registers a
 * callback that records login bundles. open() starts the screen through CustomerServiceHelper and
 * keeps its controller so close() can destroy it after each test. Tests wait for the dialogue to
 * render, tap the option through tapThePayOption, and check login prompting, consult reporting,
 * the sales-QR page and company status lookups.
 */
package com.example.duia_customerService

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.customerservice.CustomerServiceHelper
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.example.duia_customerService.salesqr.AcqWebViewActivity
import app.event.ChatStatsEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import duia.duiaapp.login.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class CustomerServiceActivityTest {

    /**
     * Holds every bundle the login callback receives; the tests use single(), so exactly one login
     * request per tap is expected.
     */
    private val logins = mutableListOf<Bundle>()

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        // Starting signed out sends the option tap down the not-signed-in path, unless a test logs
        // in itself.
        UserSession.logout()
        // Company 6 is seeded with upState 0, which otherModulesReadWhichCompaniesAreUp relies on;
        // chat 9 carries the opening dialogue whose only option has id 21.
        LocalServer.get().reset().seed("""{"kefuEnts":[{"entId":1,"entNumber":5,"entName":"qbank","upState":1},
            {"entId":2,"entNumber":6,"entName":"live","upState":0}],"kefuChats":[{"skuId":3,"entNumber":5,"entId":1,"entName":"qbank","upState":1,
            "scene":{},"kefuLoginText":{"chatId":9,"beforeLogIn":["请先登录"],"afterLogIn":["已登录"]},
            "chat":{"id":9,"chatName":"sales","teacherImg":"t.png","robotName":"小助手","upState":1,
              "dialogue":{"id":1,"diaType":1,"showType":11,
                "replyMsgs":[{"id":1,"replyMsg":"你好，想了解什么？","sortNum":1,"isCsMsg":0}],
                "options":[{"id":21,"fatherOptionsId":0,"optionsType":1,"sortNum":1,
                  "optionsValue":"{\"title\":\"报名咨询\",\"userMsg\":\"我想报名\"}",
                  "dialogue":{"id":30,"diaType":2,"showType":24}}]}}}]}""")
        // The 3 passed here matches the seeded chat's skuId and the skuCode "3" asserted in the
        // consult report.
        CustomerServiceHelper.init(3, object : CustomerServiceHelper.CustomerServiceCallback {
            override fun openChat(context: Context, nickname: String, skuId: String) {}
            override fun openChatWithType(context: Context, nickname: String, ids: Int) {}
            override fun openChatByUrl(context: Context, url: String) {}
            // Only login records anything; the other callbacks are left empty because no test
            // checks them.
            override fun login(bundle: Bundle) { logins += bundle }
        })
    }


    /**
     * Stays null in tests that never call open(), so close() then has nothing to destroy.
     */
    private var opened: ActivityController<CustomerServiceActivity>? = null

    /** The screen stays registered on the app's EventBus until it is destroyed. */
    @After
    fun close() {
        opened?.destroy()
    }

    private fun open(): CustomerServiceActivity {
        val app = RuntimeEnvironment.getApplication()
        // The 5 matches the seeded entNumber. The call only queues an intent on the application's
        // shadow, so the screen is then built from that intent to receive its extras.
        CustomerServiceHelper.startCustomerService(app, 5, "lin", "13800000000", "在线客服")
        val intent = shadowOf(app).nextStartedActivity
        opened = Robolectric.buildActivity(CustomerServiceActivity::class.java, intent).setup()
        return opened!!.get()
    }

    @Test
    fun theChatPlaysTheSubjectsOpeningDialogue() {
        val chat = open()
        val list = chat.findViewById<RecyclerView>(R.id.main_recyclerview)!!
        // The dialogue loads asynchronously. Two items means the opening reply and the options row
        // are both there.
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        assertEquals("小助手", chat.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The second item's view type 11 is the seeded dialogue's showType.
        assertEquals(listOf(0, 11), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
    }

    private fun tapThePayOption(chat: CustomerServiceActivity) {
        val list = chat.findViewById<RecyclerView>(R.id.main_recyclerview)!!
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        // Robolectric runs no layout pass here on its own, so measure and layout are forced.
        // Without them, findViewHolderForAdapterPosition returns null and the !! on the next line
        // throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val options = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.tv_recyclerview)!!
        options.measure(0, 0); options.layout(0, 0, 1080, 400)
        assertEquals("报名咨询", options.getChildAt(0).findViewById<TextView>(R.id.tv)!!.text.toString())
        options.getChildAt(0).findViewById<android.view.View>(R.id.cl)!!.performClick()
    }

    @Test
    fun aPayOptionAsksAUserWhoIsNotSignedInToLogIn() {
        tapThePayOption(open())
        waitFor { logins.isNotEmpty() }
        // 21 is the id of the tapped option, passed in the bundle so the login screen can resume
        // the chat from that option.
        assertEquals("21", logins.single().getString("optionIds"))
        assertEquals("fakechat_index", logins.single().getString("scene"))
    }

    @Test
    fun theTappedOptionsAreReportedAsAnEConsult() {
        tapThePayOption(open())
        waitFor { logins.isNotEmpty() }
        // Posting this event is what triggers the report of the tapped options; the report reaches
        // the server asynchronously, hence the wait.
        EventBus.getDefault().post(ChatStatsEvent())
        val reports = LocalServer.get().store().table("consultations")
        waitFor { reports.all().isNotEmpty() }
        val report = reports.all().single()
        assertEquals("econsult", report["action"])
        assertEquals("3", report["skuCode"])
        assertEquals("21", (report["extendParam"] as Map<*, *>)["optionIds"])
    }

    @Test
    fun aSignedInUserOfAWhitelistedSubjectGetsTheSalesQrPage() {
        // The signed-in user, the acqSkus row for sku 3 and the sales row together make the tap
        // open the sales QR page instead of asking to log in.
        UserSession.login(7, "t-7", "13800000000", "lin", "", 0)
        LocalServer.get().store().table("acqSkus").insert(mutableMapOf<String, Any>("skuId" to 3))
        LocalServer.get().store().table("sales").insert(mutableMapOf<String, Any>("skuCode" to 3, "salesName" to "wang",
            "salesQRCode" to "https://qr.example/acq/3"))
        tapThePayOption(open())
        val app = RuntimeEnvironment.getApplication()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(AcqWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://qr.example/acq/3", page.getStringExtra("url"))
        val acq = Robolectric.buildActivity(AcqWebViewActivity::class.java, page).setup()
        // The page is expected to finish on its own after loading, so the test waits for that
        // rather than pressing back.
        waitFor { acq.get().isFinishing }
        assertTrue(acq.get().isFinishing)
        acq.destroy()
    }

    @Test
    fun theSalesQrPageHandsALinkOfAnAppsOwnSchemeToThatApp() {
        val page = Intent(RuntimeEnvironment.getApplication(), AcqWebViewActivity::class.java).putExtra("url", "https://qr.example/acq/3")
        val acq = Robolectric.buildActivity(AcqWebViewActivity::class.java, page).setup()
        val decor = acq.get().window.decorView as ViewGroup
        // The WebView is taken as the decor view's last child, so this depends on the page adding
        // it directly to the window.
        val web = decor.getChildAt(decor.childCount - 1) as WebView
        // A main-frame redirect to a link with a non-http scheme; the page's client is expected to
        // hand such links to the system.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("weixin://dl/business/?t=abc")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the client consumed the load instead of the WebView, and the activity started
        // an intent carrying the link as its data.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals("weixin://dl/business/?t=abc", shadowOf(acq.get()).nextStartedActivity.dataString)
        acq.destroy()
    }

    @Test
    fun otherModulesReadWhichCompaniesAreUp() {
        // Company status is fetched asynchronously after init in setUp, so the test waits before
        // reading it; 6 is false because it is seeded with upState 0.
        waitFor { CustomerServiceHelper.isEntUp(5) }
        assertTrue(CustomerServiceHelper.isEntUp(5))
        assertFalse(CustomerServiceHelper.isEntUp(6))
    }
}
