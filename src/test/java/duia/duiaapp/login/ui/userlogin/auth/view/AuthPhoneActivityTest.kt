/*
 * Robolectric tests that open the phone verification activity with third-party login extras and
 * drive its pager against the local server. setUp cancels the static code countdown, logs out, and
 * seeds one user whose number differs from the one verified here. toPlanStep fills the phone, code
 * and password steps and returns once pager item 3 is shown. The tests then check that no session
 * exists, and that choosing a plan when the avatar URL is missing ends in the network toast.
 */
package duia.duiaapp.login.ui.userlogin.auth.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class AuthPhoneActivityTest {

    @Before
    fun setUp() {
        CountDownUtil.cancel() // a code an earlier test sent (the countdown is static) would skip this run's sending
        AppStateHelper.grantPermission()
        // Each test starts logged out, so the final isLogin checks show that the flow itself did
        // not log anyone in.
        UserSession.logout()
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","userName":"lin"}]}""")
    }


    /**
     * Checks the agreement box before asking for a code. The code is then read from the server's
     * smsCodes table, because the test has no other way to receive it.
     */
    private fun toPlanStep(intent: Intent): AuthPhoneActivity {
        val auth = Robolectric.buildActivity(AuthPhoneActivity::class.java, intent).setup().get()
        val pager = auth.findViewById<ViewPager>(R.id.viewpager_auth)!!
        auth.findViewById<CheckBox>(R.id.cb_login_agreement)!!.isChecked = true
        auth.findViewById<EditText>(R.id.act_auth_nick)!!.setText("wu")
        auth.findViewById<EditText>(R.id.act_auth_inputphone)!!.setText("13700000000")
        auth.findViewById<View>(R.id.tv_auth_vcodeobtain)!!.performClick()
        waitFor { pager.currentItem == 1 }
        val code = LocalServer.get().store().table("smsCodes").find("mobile", "13700000000")!!["code"].toString()
        auth.findViewById<EditText>(R.id.act_bindvcode_inputvcode)!!.setText(code)
        // six digits are checked at once, and the next button stays unclickable until the answer comes
        waitFor { pager.currentItem == 2 }
        auth.findViewById<EditText>(R.id.act_registersetpw_inputpw)!!.setText("secret99")
        auth.findViewById<View>(R.id.tv_registersetpw_next)!!.performClick()
        waitFor { pager.currentItem == 3 }
        assertEquals(3, pager.currentItem)
        return auth
    }

    @Test
    fun aWeChatUserVerifiesAPhoneUpToThePlanStep() {
        toPlanStep(Intent().putExtra("thirdlogin", 8).putExtra("third_key", "wx-key").putExtra("third_keytype", 1))
        assertFalse(UserSession.isLogin())
    }

    @Test
    fun choosingAPlanWhileTheWeChatAvatarIsNotThereAsksToCheckTheNetwork() {
        val avatar = LocalServer.get().url() + "/wx/avatar/none.png" // not there, so the avatar never loads
        val auth = toPlanStep(Intent().putExtra("thirdlogin", 8).putExtra("third_key", "wx-key").putExtra("third_keytype", 1)
            .putExtra("third_url", avatar))
        auth.findViewById<View>(R.id.tv_need_custom)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Expects exactly one DialogFragment. Among its root's direct children it fills the single
        // EditText and clicks the first TextView whose text is the confirm label.
        val dialog = auth.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView() as ViewGroup
        (0 until dialog.childCount).map { dialog.getChildAt(it) }.filterIsInstance<EditText>().single().setText("wu_wx")
        (0 until dialog.childCount).map { dialog.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The toast appears after the avatar fails to load, and no session is created.
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isLogin())
    }
}
