/*
 * Checks the path that the WeChat reminder screen builds when its open button is pressed. The path
 * holds user id 7 from the session, sku 3 set on the device info and the app type, and it is read
 * back from the latest toast.
 */
package duia.duiaapp.login.ui.wechat

import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.privacyguide.PrivacyManager
import com.facebook.soloader.SoLoader
import device.DeviceInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeChatRemindActivityTest {

    /** The WeChat client is not on the device; the debug build shows the mini-program path that goes to it. */
    @Test
    fun openingTheRemindersSendsTheUsersGuidePathToWeChat() {
        AppStateHelper.grantPermission()
        SoLoader.setInTestMode() // the app's start runs Fresco
        // The privacy manager's initializer is run by hand, before the activity is built, for the
        // setup the app start would do.
        PrivacyManager.instance.initializer!!.runInitializer()
        UserSession.login(7, "t-7", "13800000000", "lin", "", 0)
        DeviceInfo2.setSkuId(RuntimeEnvironment.getApplication(), 3)
        val remind = Robolectric.buildActivity(WeChatRemindActivity::class.java).setup().get()
        remind.findViewById<android.view.View>(R.id.login_wechat_remind_tv_open)!!.performClick()
        // collegeId 0 and platform 1 are fixed in the expected path; only userId and skuId come
        // from the values set above, and appType is read from AppConfig rather than written out.
        assertEquals("guidance/guide/index?collegeId=0&userId=7&skuId=3&platform=1&appType=" + app.common.AppConfig.getAppType(),
            ShadowToast.getTextOfLatestToast())
    }
}
