/*
 * Checks account cancellation on LogoutActivity. cancel() opens the screen for user 7 and taps
 * confirm. It then pumps the main looper until the screen finishes, a toast appears or 15 s pass.
 * The test first signs in with a token the seeded server does not hold and expects a refusal. It
 * then signs in with the current token and expects the account gone from both the session and the
 * server.
 */
package duia.duiaapp.login.ui.logout

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.evdanix.qbankapp.R
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class LogoutActivityTest {

    private fun cancel(): LogoutActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LogoutActivity::class.java)
            .putExtra("userId", 7L).putExtra("myphone", "13800000000")
        val activity = Robolectric.buildActivity(LogoutActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.login_logout_tv_confirm)!!.performClick()
        val deadline = System.currentTimeMillis() + 15000
        // Sleeping and idling in turn lets the server's reply, which arrives off the main thread,
        // get its posted callbacks run. The loop stops at whichever of the three ends comes first.
        while (!activity.isFinishing && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun theSignedInUserCancelsTheAccountAndAStaleTokenIsRefused() {
        AppStateHelper.grantPermission()
        LocalServer.get().reset().seed("""{"users":[{"id":7,"mobile":"13800000000","token":"now"}]}""")
        UserSession.login(7, "old", "13800000000", "lin", "", 0)
        // The seeded token is "now" and the session holds "old", so the server refuses and the
        // screen stays open.
        assertFalse(cancel().isFinishing)
        assertEquals("未登录", ShadowToast.getTextOfLatestToast())
        assertTrue(UserSession.isLogin())

        // Clears the refusal toast. Otherwise the second cancel() loop would stop at once on the
        // old toast instead of waiting for the screen to finish.
        ShadowToast.reset()
        UserSession.login(7, "now", "13800000000", "lin", "", 0)
        assertTrue(cancel().isFinishing)
        assertFalse(UserSession.isLogin())
        assertNull(LocalServer.get().store().table("users").find("id", 7))
    }
}
