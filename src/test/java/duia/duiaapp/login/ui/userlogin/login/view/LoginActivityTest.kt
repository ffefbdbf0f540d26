/*
 * Exercises the sign-in screens against a server seeded with two users. User 7 signs in directly,
 * while user 8 carries verifyDevice, so a password sign-in must pass a device check. Helpers type
 * into and tap views by id, read the code the server stored for a phone, and run a password
 * sign-in on AccountLoginActivity. A flow that opens another screen is followed by taking the
 * started intent from the shadow and building that activity from it, because Robolectric only
 * records the start.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.evdanix.base.utils.SharedPrefUtils
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class LoginActivityTest {

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        UserSession.logout()
        LocalServer.get().reset().seed("""{"users":[
            {"id":7,"mobile":"13800000000","userName":"lin","password":"secret88"},
            {"id":8,"mobile":"13900000000","userName":"wu","password":"secret99","verifyDevice":true}]}""")
    }


    /**
     * The !! fails the test if no code was sent to that phone.
     */
    private fun sentCode(mobile: String) =
        LocalServer.get().store().table("smsCodes").find("mobile", mobile)!!["code"].toString()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun Activity.tap(id: Int) = findViewById<android.view.View>(id)!!.performClick()

    private fun passwordLogin(phone: String, password: String): AccountLoginActivity {
        val account = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        account.type(R.id.et_accont_phone, phone)
        account.type(R.id.et_account_pwd, password)
        account.tap(R.id.iv_account_read_state)
        account.tap(R.id.btn_login_pwd)
        return account
    }

    @Test
    fun phoneAndSmsCodeSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.et_phone, "13800000000")
        login.tap(R.id.iv_verify_read_state)
        login.tap(R.id.btn_get_verify_code)
        // peek leaves the intent queued so that nextStartedActivity can take it on the next line.
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(VerifyCodeLoginActivity::class.java.name, next.component!!.className)
        assertEquals("13800000000", next.getStringExtra("phone"))

        // Building from the captured intent gives the verify screen the phone extra the login
        // screen attached.
        val verify = Robolectric.buildActivity(VerifyCodeLoginActivity::class.java, next).setup().get()
        verify.type(R.id.et_verify_code, sentCode("13800000000"))
        verify.tap(R.id.btn_verity_login)
        waitFor { UserSession.isLogin() }
        assertEquals(7L, UserSession.getUserId())
        assertEquals("13800000000", UserSession.getMobile())
        assertTrue(verify.isFinishing)
    }

    @Test
    fun aSpaceTypedAfterTwoDigitsOfThePhoneIsDroppedOnBothSignInScreens() {
        // Both screens are built in one test so the same input rule is checked on each phone
        // field.
        val code = Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<EditText>(R.id.et_phone)!!
        val password = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get().findViewById<EditText>(R.id.et_accont_phone)!!
        for (phone in listOf(code, password)) {
            phone.setText("13")
            // Appending to the current text acts like typing a space after the two digits. The
            // field must drop it and leave only 13.
            phone.text.append(" ")
            assertEquals("13", phone.text.toString())
        }
    }

    @Test
    fun aWrongCodeSignsNobodyIn() {
        // A known code is inserted for the phone, so 222222 is certainly wrong.
        LocalServer.get().store().table("smsCodes").insert(mutableMapOf<String, Any>("mobile" to "13800000000", "scene" to 11, "code" to "111111"))
        val verify = Robolectric.buildActivity(VerifyCodeLoginActivity::class.java,
            Intent().putExtra("phone", "13800000000")).setup().get()
        verify.type(R.id.et_verify_code, "222222")
        verify.tap(R.id.btn_verity_login)
        waitFor { ShadowToast.getLatestToast() != null } // the server's answer: a refusal is a toast (a sign-in, a toast and the screen's finish)
        assertFalse(UserSession.isLogin())
        assertFalse(verify.isFinishing)
    }

    @Test
    fun passwordSignInOnANewDeviceGoesThroughTheDeviceCheck() {
        // User 8 has verifyDevice set, so a correct password leads to the device check instead of
        // a session.
        val account = passwordLogin("13900000000", "secret99")
        waitFor { shadowOf(account).peekNextStartedActivity() != null }
        val next = shadowOf(account).nextStartedActivity
        assertEquals(DeviceVerifyActivity::class.java.name, next.component!!.className)
        assertFalse(UserSession.isLogin())

        // The device screen is built from the captured intent, so it receives whatever extras the
        // account screen passed.
        val device = Robolectric.buildActivity(DeviceVerifyActivity::class.java, next).setup().get()
        device.type(R.id.et_verify_code, sentCode("13900000000"))
        device.tap(R.id.btn_verity_login)
        waitFor { UserSession.isLogin() }
        assertEquals(8L, UserSession.getUserId())
        // The password screen that started the check is also expected to close once sign-in
        // completes.
        assertTrue(account.isFinishing)
    }

    @Test
    fun aRefusedPasswordCountsTowardsTheDaysCaptcha() {
        val account = passwordLogin("13800000000", "wrongpass")
        // The counter key is today's date in yyyy.MM.dd form, taken from the app's own clock
        // helper so the test and the screen agree on the day.
        val today = util.DateUtil.formatDate(com.evdanix.tool_core.helper.TimeHelper.getCurrentDate(), "yyyy.MM.dd")
        // One refused attempt must move today's count in the login preferences from the default 0
        // to 1.
        waitFor { SharedPrefUtils.getInt(account, "duia_login", today, 0) == 1 }
        assertEquals(1, SharedPrefUtils.getInt(account, "duia_login", today, 0))
        assertFalse(UserSession.isLogin())
    }
}
