/*
 * Drives the password-reset screen end to end against the in-process LocalServer. A user with id 7
 * and a known phone is seeded, and the screen is opened with that phone as its extra. A code is
 * requested, read back from the server's smsCodes table, and typed in along with a new password.
 * The test then expects the screen to finish, to show its success toast and to leave the new
 * password stored on the server.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LoginUpdatePwdActivityTest {

    @Test
    fun thePasswordIsChangedWithTheCodeSentToTheBoundPhone() {
        AppStateHelper.grantPermission()
        // reset() clears state left by earlier tests before seeding. The smsCodes table handle is
        // kept so the code the server generates can be read once it has been sent.
        val codes = LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","password":"oldpass88"}]}""")
            .store().table("smsCodes")
        val screen = Robolectric.buildActivity(LoginUpdatePwdActivity::class.java, Intent().putExtra("phone", "13800000000")).setup()
        val update = screen.get()
        val countDown = update.findViewById<TextView>(R.id.tv_update_pwd_count_down)!!
        countDown.performClick()
        // the code is typed once the screen has heard that it went out (its countdown runs), as by a user who got it
        waitFor { countDown.text.startsWith("重新获取") }
        // The !! fails the test at once if the server stored no code for the bound phone.
        update.findViewById<EditText>(R.id.et_update_pwd_ver)!!.setText(codes.find("mobile", "13800000000")!!["code"].toString())
        update.findViewById<EditText>(R.id.et_update_new_pwd)!!.setText("newpass99")
        update.findViewById<android.view.View>(R.id.btn_update_pwd_Done)!!.performClick()
        waitFor { update.isFinishing }
        assertTrue(update.isFinishing)
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
        // This is read from the server store rather than the UI, so it passes only if the new
        // password reached the users table.
        assertEquals("newpass99", LocalServer.get().store().table("users").find("id", 7)!!["password"])
        screen.destroy()
    }
}
