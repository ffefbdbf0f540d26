/*
 * Requests the notice for area 0 at position 1 twice against one seeded notice and shows the
 * dialog in between. The first request must return a dialog for notice 9, and the second a refusal
 * message.
 */
package app.poster

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.common.AppConfig
import com.evdanix.posters.ui.PosterNoticeFragmentDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class PosterNoticeHelperTest {
    private fun request(activity: FragmentActivity): Any? {
        var answer: Any? = null
        // Both callbacks write to answer, so whichever runs first ends the wait. If nothing
        // arrives within 10 seconds, the method returns null.
        PosterNoticeHelper.showNoticeForArea(activity, "0", 1, 1, { answer = it }, { answer = it })
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            if (answer != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer
    }

    @Test
    fun newNoticeIsShownOnceThenRefused() {
        PosterNoticeHelper.setShownNoticeIds(mutableListOf()) // a new start: the ids shown are kept in memory for the whole process
        // The appType comes from AppConfig so the notice is built for this app, and the area and
        // position match the request.
        LocalServer.get().reset().seed("""{"posterNotices":[{"id":9,"appType":${AppConfig.getAppType()},"displayArea":"0",
            "position":1,"type":1,"expires":1,"pushType":1,"imgUrl":"/n.png"}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = request(activity) as PosterNoticeFragmentDialog
        assertEquals(9, dialog.bean!!.id)
        // After this dialog is shown, the same request must return a message string instead of a
        // dialog.
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("数据不合规", request(activity))
    }
}
