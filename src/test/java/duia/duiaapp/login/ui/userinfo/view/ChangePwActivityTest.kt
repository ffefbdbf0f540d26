/*
 * Tests ChangePwActivity for a signed-in user 7 whose server password is seeded again before each
 * test. change() fills the old, new and repeat fields and taps the confirm text in the title bar.
 * Each test then reads the password back from the server's users table to see whether it changed.
 */
package duia.duiaapp.login.ui.userinfo.view

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import duia.duiaapp.login.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class ChangePwActivityTest {

    @Before
    fun setUp() {
        AppStateHelper.grantPermission()
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","password":"oldpass88"}]}""")
        UserSession.login(7, "t", "13800000000", "lin", "", 0)
    }

    private fun change(old: String, new: String, again: String): ChangePwActivity {
        val screen = Robolectric.buildActivity(ChangePwActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.act_edit_user_password_old)!!.setText(old)
        screen.findViewById<EditText>(R.id.act_edit_user_password_new)!!.setText(new)
        screen.findViewById<EditText>(R.id.act_edit_user_password_reword)!!.setText(again)
        val title = screen.findViewById<FrameLayout>(R.id.changepw_title)!!
        (0 until title.childCount).map { title.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        return screen
    }

    /**
     * The !! fails the test if user 7 is missing from the store.
     */
    private fun password() = LocalServer.get().store().table("users").find("id", 7)!!["password"]

    @Test
    fun theSignedInUserChangesThePasswordWithTheOldOne() {
        val screen = change("oldpass88", "newpass99", "newpass99")
        waitFor { screen.isFinishing }
        assertEquals("newpass99", password())
    }

    @Test
    fun twoDifferentNewPasswordsAreRefusedBeforeAnyCall() {
        // No wait follows the tap. The mismatch toast and the unchanged password are asserted
        // straight away, so the refusal must happen without a server round trip.
        change("oldpass88", "newpass99", "newpass98")
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
        assertEquals("oldpass88", password())
    }

    @Test
    fun aWrongOldPasswordChangesNothing() {
        val screen = change("wrongpass", "newpass99", "newpass99")
        waitFor { ShadowToast.getLatestToast() != null } // the server's answer (a refusal is shown as a toast)
        assertEquals("oldpass88", password())
        // Because the success path finishes the screen, an open screen together with the old
        // password marks the refusal.
        assertTrue(!screen.isFinishing)
    }
}
