/*
 * Checks both states of ReplaceWeChatActivity, chosen by the replaceStatus extra. open() passes
 * the old nickname, the phone and the new nickname, plus an optional user object. With false, the
 * screen shows who holds the number and, on confirm, sets result 10 and closes without signing in.
 * With true, it shows the success text and, on back, signs in the given user.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import duia.duiaapp.login.core.model.UserInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReplaceWeChatActivityTest {

    private fun open(replaced: Boolean, user: UserInfoEntity? = null) = Robolectric.buildActivity(ReplaceWeChatActivity::class.java,
        Intent().putExtra("nickName", "lin").putExtra("phone", "13800000000").putExtra("nowNickName", "微信新号")
            .putExtra("replaceStatus", replaced).putExtra("userInfo", user)).setup().get()

    private fun ReplaceWeChatActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theNumberIsMovedToThisWeChatAndTheUserSignedIn() {
        AppStateHelper.grantPermission()
        UserSession.logout()
        val ask = open(false)
        assertEquals("你的手机号 13800000000 已被下方账号绑定", ask.text(R.id.tv_replace_wx_account))
        assertEquals("lin", ask.text(R.id.tv_replace_old_account))
        ask.findViewById<View>(R.id.btn_replace_wx)!!.performClick()
        // The confirm tap must set result 10 and close the screen.
        assertEquals(10, shadowOf(ask).resultCode)
        assertTrue(ask.isFinishing)
        assertFalse(UserSession.isLogin())

        // Only id, mobile and token are set. The back tap must copy them into the session, as the
        // asserts below check.
        val user = UserInfoEntity().apply { id = 7; mobile = "13800000000"; token = "t-7" }
        val done = open(true, user)
        assertEquals("换绑成功", done.text(R.id.tv_replace_wx_title))
        assertEquals("你的手机号 13800000000 已成功绑定至当前微信号", done.text(R.id.tv_replace_wx_account))
        done.findViewById<View>(R.id.btn_replace_wx_back)!!.performClick()
        assertEquals(7L, UserSession.getUserId())
        assertEquals("t-7", UserSession.getToken())
        assertTrue(done.isFinishing)
    }
}
