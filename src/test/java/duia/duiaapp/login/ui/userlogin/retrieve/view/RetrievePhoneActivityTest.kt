/*
 * Drives the password-retrieval screen through its three pager pages against the local server.
 * First the phone number gets a code sent. Then the code, read back from the server's smsCodes
 * table, moves the pager on. Last, the new password is saved and the screen goes on to login.
 * setUp first resets the state that carries over between runs: the static countdown, the
 * permission flag and the server's seeded user 7.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view

import android.widget.EditText
import com.evdanix.qbankapp.R
import duia.duiaapp.login.core.util.CountDownUtil
import com.evdanix.tool_core.helper.AppStateHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import duia.duiaapp.login.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class RetrievePhoneActivityTest {

    @Before
    fun setUp() {
        CountDownUtil.cancel() // a code an earlier test sent (the countdown is static) would skip this run's sending
        AppStateHelper.grantPermission()
        // User 7 has the mobile the test types in, and an old password that differs from
        // newpass99, so the last check proves the password changed.
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","password":"oldpass88"}]}""")
    }


    @Test
    fun aPasswordIsRetrievedInThreeSteps() {
        val retrieve = Robolectric.buildActivity(RetrievePhoneActivity::class.java).setup().get()
        val pager = retrieve.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager_bindphone)!!
        retrieve.findViewById<EditText>(R.id.act_bindphone_inputphone)!!.setText("13800000000")
        retrieve.findViewById<android.view.View>(R.id.tv_bindphone_vcodeobtain)!!.performClick()
        // The pager reaching page 1 is taken as the sign that the code was sent.
        waitFor { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)

        val code = LocalServer.get().store().table("smsCodes").find("mobile", "13800000000")!!["code"].toString()
        // No button is pressed here: typing the code is enough to move the pager to page 2.
        retrieve.findViewById<EditText>(R.id.act_bindvcode_inputvcode)!!.setText(code)
        waitFor { pager.currentItem == 2 }
        assertEquals(2, pager.currentItem)

        retrieve.findViewById<EditText>(R.id.act_registersetpw_inputpw)!!.setText("newpass99")
        retrieve.findViewById<android.view.View>(R.id.tv_registersetpw_next)!!.performClick()
        waitFor { retrieve.isFinishing }
        assertEquals("newpass99", LocalServer.get().store().table("users").find("id", 7)!!["password"])
        // Finishing must also have started LoginActivity, read from the starts recorded on this
        // activity's shadow.
        assertEquals(LoginActivity::class.java.name, shadowOf(retrieve).nextStartedActivity.component!!.className)
    }
}
