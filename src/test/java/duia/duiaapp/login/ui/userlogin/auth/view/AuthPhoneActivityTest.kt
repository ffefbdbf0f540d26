/*
 * Walks AuthPhoneActivity's pager for a user arriving from a third-party sign-in, identified by
 * the thirdlogin, third_key and third_keytype extras. Each step fills a page and waits for the
 * ViewPager to advance. Phone and nickname go in at page 0, the server's code at page 1 and a
 * password at page 2. The test stops on page 3 and expects no session, so reaching that page must
 * not sign anyone in.
 */
package duia.duiaapp.login.ui.userlogin.auth.view

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbankapp.R
import duia.duiaapp.login.core.util.CountDownUtil
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import duia.duiaapp.login.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AuthPhoneActivityTest {

    @Before
    fun setUp() {
        CountDownUtil.cancel() // a code an earlier test sent (the countdown is static) would skip this run's sending
        AppStateHelper.grantPermission()
        UserSession.logout()
        // Only 13800000000 is seeded, so the number typed in the test is unknown to the server.
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","userName":"lin"}]}""")
    }


    @Test
    fun aWeChatUserVerifiesAPhoneUpToThePlanStep() {
        val intent = Intent().putExtra("thirdlogin", 8).putExtra("third_key", "wx-key").putExtra("third_keytype", 1)
        val auth = Robolectric.buildActivity(AuthPhoneActivity::class.java, intent).setup().get()
        val pager = auth.findViewById<ViewPager>(R.id.viewpager_auth)!!
        auth.findViewById<CheckBox>(R.id.cb_login_agreement)!!.isChecked = true
        auth.findViewById<EditText>(R.id.act_auth_nick)!!.setText("wu")
        auth.findViewById<EditText>(R.id.act_auth_inputphone)!!.setText("13700000000")
        auth.findViewById<View>(R.id.tv_auth_vcodeobtain)!!.performClick()
        waitFor { pager.currentItem == 1 }
        // A row exists only if the page-0 request made the server generate a code. The !! fails
        // the test otherwise.
        val code = LocalServer.get().store().table("smsCodes").find("mobile", "13700000000")!!["code"].toString()
        auth.findViewById<EditText>(R.id.act_bindvcode_inputvcode)!!.setText(code)
        // six digits are checked at once, and the next button stays unclickable until the answer comes
        waitFor { pager.currentItem == 2 }
        auth.findViewById<EditText>(R.id.act_registersetpw_inputpw)!!.setText("secret99")
        auth.findViewById<View>(R.id.tv_registersetpw_next)!!.performClick()
        waitFor { pager.currentItem == 3 }
        assertEquals(3, pager.currentItem)
        // The session is still empty because setUp logged out, and nothing up to page 3 signs in.
        assertFalse(UserSession.isLogin())
    }
}
