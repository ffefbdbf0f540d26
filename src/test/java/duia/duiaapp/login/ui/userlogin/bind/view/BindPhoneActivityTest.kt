/*
 * Tests BindPhoneActivity for user 9, an account with no phone, signed in before each test. The
 * first test binds a free number through the pager (phone, code, nickname) and checks both the
 * server row and the session. The second tries the number already held by user 7. It expects no
 * code to be sent and the pager to stay on its first page.
 */
package duia.duiaapp.login.ui.userlogin.bind.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbankapp.R
import duia.duiaapp.login.core.util.CountDownUtil
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import duia.duiaapp.login.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class BindPhoneActivityTest {

    @Before
    fun setUp() {
        CountDownUtil.cancel() // a code an earlier test sent (the countdown is static) would skip this run's sending
        AppStateHelper.grantPermission()
        // User 9 is the one binding and has no mobile. User 7 owns 13400000000, the number the
        // refusal test tries to take.
        LocalServer.get().reset().seed("""{"users":[{"id":9,"userName":"wx_9"},{"id":7,"mobile":"13400000000","userName":"lin"}]}""")
        UserSession.login(9, "t", "", "wx_9", "", 0)
    }


    /**
     * The nickname test reaches a nickname page after the code page, with isSetNick passed as
     * true. userId matches the signed-in user.
     */
    private fun open() = Robolectric.buildActivity(BindPhoneActivity::class.java,
        Intent().putExtra("userId", 9).putExtra("isSetNick", true)).setup().get()

    @Test
    fun aPhoneIsBoundThenTheNicknameSet() {
        val bind = open()
        val pager = bind.findViewById<ViewPager>(R.id.viewpager_bindphone)!!
        bind.findViewById<EditText>(R.id.act_bindphone_inputphone)!!.setText("13600000000")
        bind.findViewById<View>(R.id.tv_bindphone_vcodeobtain)!!.performClick()
        waitFor { pager.currentItem == 1 }
        val code = LocalServer.get().store().table("smsCodes").find("mobile", "13600000000")!!["code"].toString()
        bind.findViewById<EditText>(R.id.act_bindvcode_inputvcode)!!.setText(code)
        // six digits are checked at once, and the next button stays unclickable until the answer comes
        waitFor { pager.currentItem == 2 }
        bind.findViewById<EditText>(R.id.act_bindnick_inputnick)!!.setText("wu")
        bind.findViewById<View>(R.id.tv_bindnick_finish)!!.performClick()
        // The wait is on the session's user name, which changes only once the nickname step has
        // completed. The server row is checked afterwards.
        waitFor { UserSession.getUserName() == "wu" }
        val user = LocalServer.get().store().table("users").find("id", 9)!!
        assertEquals("13600000000", user["mobile"])
        assertEquals("wu", user["userName"])
        assertEquals("wu", UserSession.getUserName())
    }

    @Test
    fun aNumberOfAnotherAccountCannotBeBound() {
        val bind = open()
        val pager = bind.findViewById<ViewPager>(R.id.viewpager_bindphone)!!
        bind.findViewById<EditText>(R.id.act_bindphone_inputphone)!!.setText("13400000000")
        bind.findViewById<View>(R.id.tv_bindphone_vcodeobtain)!!.performClick()
        // The loading overlay going away marks the end of the request, whichever way it went. Only
        // then is it meaningful to check that nothing advanced.
        waitFor { bind.findViewById<View>(R.id.fl_bindphone_loading)!!.visibility != View.VISIBLE }
        assertEquals(0, pager.currentItem)
        // The absence of a row in smsCodes shows the server refused without generating a code.
        assertEquals(null, LocalServer.get().store().table("smsCodes").find("mobile", "13400000000"))
    }
}
