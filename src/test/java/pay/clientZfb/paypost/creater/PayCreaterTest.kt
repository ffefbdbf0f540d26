/*
 * Tests the pay module's shared PayCreater in two ways. One is that the order state set on one
 * configuration survives a later init with a fresh builder. The other is what the app's pay
 * callback does when an order is paid while PayWebActivity pages are open. The pay tests log user
 * 7 in and set up the shopping-cart proxy before building the pages, then call callBack.paySuccess
 * directly.
 */
package pay.clientZfb.paypost.creater

import android.content.Intent
import android.net.Uri
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pay.webview.PayWebActivity

@RunWith(RobolectricTestRunner::class)
class PayCreaterTest {

    @Test
    fun thePayStateSetOnOneConfigurationIsReadByTheNext() {
        PayCreater.init(PayCreater.PayBuilder().setAppID("app").build())
        PayCreater.getInstance().setScene("poster")
        PayCreater.getInstance().setOrderId("o-1")
        PayCreater.getInstance().setBookPay(true)

        // init runs again with a new builder, yet the instance after it must still return the
        // values set above.
        PayCreater.init(PayCreater.PayBuilder().setAppID("app").build())
        val again = PayCreater.getInstance()
        assertEquals("poster", again.getScene())
        assertEquals("o-1", again.getOrderId())
        assertTrue(again.isBookPay())
        // Neither builder set an environment, so api_env reads release.
        assertEquals("release", again.api_env)
    }

    /** The pay module is not rebuilt: the test reports the paid order to the app's callback as it would. */
    @Test
    fun aPaidOrderClosesThePayPageAndOpensTheUsersWapSuccessPage() {
        AppStateHelper.grantPermission()
        UserSession.login(7, "t-7", "13800000000", "lin", "", 0)
        QbankAppUtils.getInstance().initShoppingCartProxy(RuntimeEnvironment.getApplication())
        val pay = Robolectric.buildActivity(PayWebActivity::class.java, Intent().putExtra("url", "https://m.example/pay")).setup()
        // paySuccess is called straight on the shared callback with order o-1.
        PayCreater.getInstance().callBack.paySuccess("o-1")
        assertTrue(pay.get().isFinishing)
        // The success page's address is the url extra of the activity that the pay page started;
        // its params and user query values are JSON.
        val page = Uri.parse(shadowOf(pay.get()).nextStartedActivity.getStringExtra("url"))
        val params = JSONObject(page.getQueryParameter("params")!!)
        // params must carry urlType 5 and the paid order o-1, and user carries id 7 from the
        // session.
        assertEquals("5", params.getString("urlType"))
        assertEquals("o-1", params.getString("orderId"))
        assertEquals("7", JSONObject(page.getQueryParameter("user")!!).getString("userId"))
        pay.destroy()
    }

    @Test
    fun aPaidOrderOpensOneSuccessPageWhileTwoPayPagesAreOpen() {
        AppStateHelper.grantPermission()
        UserSession.login(7, "t-7", "13800000000", "lin", "", 0)
        QbankAppUtils.getInstance().initShoppingCartProxy(RuntimeEnvironment.getApplication())
        // Two pay pages are open at once, goods first, then pay.
        val goods = Robolectric.buildActivity(PayWebActivity::class.java, Intent().putExtra("url", "https://m.example/goods")).setup()
        val pay = Robolectric.buildActivity(PayWebActivity::class.java, Intent().putExtra("url", "https://m.example/pay")).setup()
        PayCreater.getInstance().callBack.paySuccess("o-1")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The application's shadow collects starts from both activities; the first read takes the
        // success page and the second finds nothing, which shows only one page was started.
        assertNotNull(app.nextStartedActivity)
        assertNull(app.nextStartedActivity)
        goods.destroy()
        pay.destroy()
    }
}
