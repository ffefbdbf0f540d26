/*
 * Robolectric tests for the registration activity's pager, run against the local server. The
 * server holds one user whose number is already taken. The helpers type, tap and page are defined
 * on the activity and fail with a NullPointerException when a view is missing. toNickPage fills
 * the password step, waits for the nick page, types the seeded user's name and taps finish without
 * waiting, so each test checks the result itself. The tests cover a full five-step registration,
 * suggested nicknames, a missing agreement, and a number that is already registered.
 */
package duia.duiaapp.login.ui.userlogin.register.view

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
class RegisterActivityTest {

    @Before
    fun setUp() {
        CountDownUtil.cancel() // a code an earlier test sent (the countdown is static) would skip this run's sending
        AppStateHelper.grantPermission()
        UserSession.logout()
        // 13500000000 is the registered number used by aRegisteredNumberGetsNoCode; the other
        // tests use 13900000000, which is free.
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13500000000","userName":"lin","password":"oldpass88"}]}""")
    }


    private fun RegisterActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun RegisterActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    private fun RegisterActivity.page() = findViewById<ViewPager>(R.id.viewpager_register)!!.currentItem

    /**
     * Types "lin", the seeded user's name, so the finish request meets a taken nickname.
     */
    private fun RegisterActivity.toNickPage() {
        type(R.id.act_registersetpw_inputpw, "secret99")
        tap(R.id.tv_registersetpw_next)
        waitFor { page() == 3 }
        type(R.id.act_registersetnick_inputnick, "lin")
        tap(R.id.tv_registersetnick_finish)
    }

    @Test
    fun aNewNumberRegistersInFiveSteps() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<CheckBox>(R.id.cb_login_agreement)!!.isChecked = true
        register.type(R.id.act_register_inputphone, "13900000000")
        register.tap(R.id.tv_register_vcodeobtain)
        waitFor { register.page() == 1 }
        // The sent code is read back from the server's smsCodes table.
        val code = LocalServer.get().store().table("smsCodes").find("mobile", "13900000000")!!["code"].toString()
        register.type(R.id.act_vcodelogin_inputvcode, code)
        // six digits are checked at once, and the next button stays unclickable until the answer comes
        waitFor { register.page() == 2 }
        register.type(R.id.act_registersetpw_inputpw, "secret99")
        register.tap(R.id.tv_registersetpw_next)
        waitFor { register.page() == 3 }
        register.type(R.id.act_registersetnick_inputnick, "wu")
        register.tap(R.id.tv_registersetnick_finish)
        waitFor { register.page() == 4 }
        register.tap(R.id.tv_need_custom)
        shadowOf(Looper.getMainLooper()).idle()
        // Fills the dialog's single EditText and clicks its confirm TextView. Registration then
        // completes, which waitFor detects through UserSession.
        val dialog = register.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView() as ViewGroup
        (0 until dialog.childCount).map { dialog.getChildAt(it) }.filterIsInstance<EditText>().single().setText("wu_wx")
        (0 until dialog.childCount).map { dialog.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        waitFor { UserSession.isLogin() }
        assertEquals("13900000000", UserSession.getMobile())
        // The stored user keeps the nickname typed on the nick page and the password typed on the
        // password step.
        val user = LocalServer.get().store().table("users").find("mobile", "13900000000")!!
        assertEquals("wu", user["userName"])
        assertEquals("secret99", user["password"])
    }

    @Test
    fun aTakenNicknameOffersFreeOnes() {
        // The security code row matches the "phone" and "code" extras. toNickPage starts at the
        // password field, so these extras must bring the activity past the phone and code steps.
        LocalServer.get().store().table("securityCodes").insert(mutableMapOf<String, Any>("mobile" to "13900000000", "securityCode" to "s1"))
        val intent = Intent().putExtra("task", 11).putExtra("jump", 2).putExtra("phone", "13900000000").putExtra("code", "s1")
        val register = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        register.findViewById<CheckBox>(R.id.cb_login_agreement)!!.isChecked = true
        register.toNickPage()
        val hint = register.findViewById<TextView>(R.id.tv_login_repetition_hint1)!!
        waitFor { hint.visibility == View.VISIBLE }
        // All three hints must differ, begin with "lin" and not be "lin" itself.
        assertEquals(3, listOf(R.id.tv_login_repetition_hint1, R.id.tv_login_repetition_hint2, R.id.tv_login_repetition_hint3)
            .map { register.findViewById<TextView>(it)!!.text.toString() }.filter { it.startsWith("lin") && it != "lin" }.distinct().size)
        // The pager stays on the nick page so that one of the offered names can be picked.
        assertEquals(3, register.page())
    }

    @Test
    fun finishingWithoutTheAgreementAsksForItAndLeavesTheNickPageUsable() {
        // The agreement box is left unchecked. The finish tap is refused with a toast, and the
        // loading overlay must be gone so the page can still be used.
        val intent = Intent().putExtra("task", 11).putExtra("jump", 2).putExtra("phone", "13900000000").putExtra("code", "s1")
        val register = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        register.toNickPage()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先阅读并同意《用户注册协议》", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, register.findViewById<View>(R.id.fl_registersetnick_loading)!!.visibility)
    }

    @Test
    fun aRegisteredNumberGetsNoCode() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<CheckBox>(R.id.cb_login_agreement)!!.isChecked = true
        register.type(R.id.act_register_inputphone, "13500000000")
        register.tap(R.id.tv_register_vcodeobtain)
        // The loading overlay hides once the server has answered. The pager is still on item 0 and
        // no code is stored for the taken number.
        waitFor { register.findViewById<View>(R.id.fl_register_vcode_loading)!!.visibility != View.VISIBLE }
        assertEquals(0, register.page())
        assertEquals(null, LocalServer.get().store().table("smsCodes").find("mobile", "13500000000"))
    }
}
