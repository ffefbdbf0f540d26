/*
 * Tests of the password reset: the local server is seeded with user 7, and the forget screen
 * requests an SMS code for that number and then starts the done screen. The done screen's intent
 * is replayed into a real activity, where submit fills in the code the server stored and a new
 * password. The result is checked in the server's users table. The countdown in CountDownTimerUtil
 * is global, so setUp clears it before each test.
 */
package duia.duiaapp.login.ui.getpw

import android.os.Looper
import android.widget.EditText
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.core.util.CountDownTimerUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import duia.duiaapp.login.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LoginForgetPasswordActivityTest {

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        CountDownTimerUtil.Start(0) // no code out yet: an earlier test's countdown would refuse the same number
        // Seeding after the reset makes every test start from the password "oldpass88".
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","password":"oldpass88"}]}""")
    }


    /**
     * find returns null when no row matches; the !! fails the test at once in that case.
     */
    private fun password() = LocalServer.get().store().table("users").find("id", 7)!!["password"]

    private fun openDoneScreen(): LoginForgetPasswordDoneActivity {
        val forget = Robolectric.buildActivity(LoginForgetPasswordActivity::class.java).setup().get()
        forget.findViewById<EditText>(R.id.et_phone)!!.setText("13800000000")
        forget.findViewById<android.view.View>(R.id.btn_get_verify_code)!!.performClick()
        // The code request answers on another thread, so the test waits until the done screen's
        // intent appears.
        waitFor { shadowOf(forget).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(LoginForgetPasswordDoneActivity::class.java,
            shadowOf(forget).nextStartedActivity).setup().get()
    }

    private fun LoginForgetPasswordDoneActivity.submit(password: String) {
        // The code is read from the server's smsCodes table, so it matches whatever the server
        // generated.
        val code = LocalServer.get().store().table("smsCodes").find("mobile", "13800000000")!!["code"].toString()
        findViewById<EditText>(R.id.et_update_pwd_ver)!!.setText(code)
        findViewById<EditText>(R.id.et_update_new_pwd)!!.setText(password)
        findViewById<android.view.View>(R.id.btn_update_pwd_Done)!!.performClick()
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCode() {
        val done = openDoneScreen()
        done.submit("newpass99")
        // The done screen finishes once the reset succeeds, and only then is the stored password
        // checked.
        waitFor { done.isFinishing }
        assertEquals("newpass99", password())
    }

    @Test
    fun aNewPasswordShorterThanEightIsRefusedBeforeAnyCall() {
        val done = openDoneScreen()
        // "short7" has six characters, below the minimum of eight, so the refusal happens on the
        // screen and the server keeps "oldpass88".
        done.submit("short7")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("oldpass88", password())
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }

    @Test
    fun aSpaceTypedAfterTwoDigitsOfThePhoneIsDropped() {
        val phone = Robolectric.buildActivity(LoginForgetPasswordActivity::class.java).setup().get().findViewById<EditText>(R.id.et_phone)!!
        phone.setText("13")
        // The space is appended after "13" and is expected to be removed as it is typed.
        phone.text.append(" ")
        assertEquals("13", phone.text.toString())
    }

    @Test
    fun askingAgainForTheSameNumberWithinTheCountdownIsRefused() {
        // The first request starts the countdown, so a second request for the same number is
        // refused at once with the too-frequent toast, with no wait needed.
        openDoneScreen()
        val again = Robolectric.buildActivity(LoginForgetPasswordActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.et_phone)!!.setText("13800000000")
        again.findViewById<android.view.View>(R.id.btn_get_verify_code)!!.performClick()
        assertEquals("你发送的过于频繁了请稍后重试", ShadowToast.getTextOfLatestToast())
    }
}
