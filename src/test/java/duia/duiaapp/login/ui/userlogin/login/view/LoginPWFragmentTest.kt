/*
 * Tests the password tab fragment hosted directly in LoginActivity, with the same two seeded users
 * as the activity tests. signIn() adds a fresh LoginPWFragment over the activity's content, fills
 * in account and password, and taps sign-in. One test expects user 7 to be signed in and the host
 * to close. The other expects user 8 to be sent to DeviceVerifyActivity with the phone attached.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.widget.EditText
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import duia.duiaapp.login.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LoginPWFragmentTest {

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        UserSession.logout()
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","userName":"lin","password":"secret88"},
            {"id":8,"mobile":"13900000000","userName":"wu","password":"secret99","verifyDevice":true}]}""")
    }

    private fun signIn(account: String, password: String): LoginActivity {
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // commitNow attaches the fragment's views at once, so the findViewById calls that follow
        // can reach them.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LoginPWFragment()).commitNow()
        host.findViewById<EditText>(R.id.act_pwlogin_inputacount)!!.setText(account)
        host.findViewById<EditText>(R.id.act_pwlogin_inputpw)!!.setText(password)
        host.findViewById<android.view.View>(R.id.tv_login_pwlogin_login)!!.performClick()
        return host
    }

    @Test
    fun thePasswordTabSignsInInsideTheLoginScreen() {
        val host = signIn("13800000000", "secret88")
        waitFor { UserSession.isLogin() }
        assertEquals(7L, UserSession.getUserId())
        assertTrue(host.isFinishing)
    }

    @Test
    fun aNewDeviceIsSentToTheDeviceCheckWithItsPhone() {
        val host = signIn("13900000000", "secret99")
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val next = shadowOf(host).nextStartedActivity
        assertEquals(DeviceVerifyActivity::class.java.name, next.component!!.className)
        assertEquals("13900000000", next.getStringExtra("phone"))
        // The device check has only been started, so no session exists until it is passed.
        assertFalse(UserSession.isLogin())
    }
}
