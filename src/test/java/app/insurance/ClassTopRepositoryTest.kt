/*
 * Runs ClassTopRepository's pin and unpin calls against the seeded local server. Each call checks
 * both the list returned to the callback and the copy cached in AiClassFrameHelper.
 */
package app.insurance

import android.os.Looper
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class ClassTopRepositoryTest {

    /**
     * Waits up to 15 seconds for any of the three callbacks, idling the main looper on each pass.
     * Only onSuccess stores a list, so an error, an exception or a timeout returns null.
     */
    private fun pin(classStudentId: Int, type: Int): List<Int>? {
        var answer: List<Int>? = null
        var done = false
        ClassTopRepository().loadClassTopIds(classStudentId, type, object : MVPModelCallbacks<List<Int>> {
            override fun onSuccess(t: List<Int>?) { answer = t; done = true }
            override fun onError(e: Throwable?) { done = true }
            override fun onException(model: BaseModel<*>?) { done = true }
        })
        val deadline = System.currentTimeMillis() + 15000
        while (!done && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer
    }

    @Test
    fun pinningAndUnpinningKeepsTheUsersPinnedClassesCached() {
        // User 7 starts with class 11 pinned. Type 1 on class 12 gives [11, 12], then type 0 on
        // class 11 leaves [12]. The cached list must match after each step.
        LocalServer.get().reset().seed("""{"classTops":[{"userId":7,"classStudentId":11}]}""")
        UserSession.login(7, "token", "13800000000", "name", "", 1)

        assertEquals(listOf(11, 12), pin(12, 1))
        assertEquals(listOf(11, 12), AiClassFrameHelper.getInstance().classTopIds)
        assertEquals(listOf(12), pin(11, 0))
        assertEquals(listOf(12), AiClassFrameHelper.getInstance().classTopIds)
    }
}
