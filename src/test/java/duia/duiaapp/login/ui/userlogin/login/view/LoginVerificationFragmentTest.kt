/*
 * Tests the code sign-in fragment alone in a plain FragmentActivity. askForACode() builds that
 * host and gives it a lone agreement CheckBox set as requested. It then adds the fragment over it,
 * types user 7's phone and taps the code button. With the box ticked, the server's code is typed
 * and sign-in must follow. Unticked, the expected toast appears and no code is stored.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import duia.duiaapp.login.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LoginVerificationFragmentTest {

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        UserSession.logout()
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","userName":"lin"}]}""")
    }

    /** The tabbed host is not in the tree: a plain one holds the agreement box that the tab looks up in its host. */
    private fun askForACode(agreed: Boolean): FragmentActivity {
        // A bare FragmentActivity keeps the tabbed host's own layout out of the tree, so only the
        // views added here exist.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setContentView(CheckBox(host).apply { id = R.id.cb_login_agreement; isChecked = agreed })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LoginVerificationFragment()).commitNow()
        host.findViewById<EditText>(R.id.act_vcodelogin_inputphone)!!.setText("13800000000")
        host.findViewById<android.view.View>(R.id.tv_vcodelogin_vcodeobtain)!!.performClick()
        return host
    }

    @Test
    fun theCodeTabSendsACodeAndSignsInWithIt() {
        val host = askForACode(true)
        val codes = LocalServer.get().store().table("smsCodes")
        waitFor { ShadowToast.shownToastCount() > 0 } // the tab has heard that the code went out
        host.findViewById<EditText>(R.id.act_vcodelogin_inputvcode)!!.setText(codes.find("mobile", "13800000000")!!["code"].toString())
        // No button is tapped after the code is typed, so entering it is enough to start the
        // sign-in that this wait observes.
        waitFor { UserSession.isLogin() }
        assertEquals(7L, UserSession.getUserId())
        assertEquals("13800000000", UserSession.getMobile())
    }

    @Test
    fun noCodeGoesOutBeforeTheAgreementIsTicked() {
        askForACode(false)
        assertEquals("请先阅读并同意《用户注册协议》", ShadowToast.getTextOfLatestToast())
        // Having no row for the phone shows the refusal came before any code was generated.
        assertNull(LocalServer.get().store().table("smsCodes").find("mobile", "13800000000"))
    }
}
