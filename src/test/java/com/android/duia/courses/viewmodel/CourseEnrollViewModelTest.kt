/*
 * Checks that freeEnroll refuses a course that has a price. Course 12 is seeded at price 99 with a
 * promotion at 50, and the user is logged in. The test then drains the main looper until the view
 * model's pay result is set, which must be FAILED with message unpaid while the stored order stays
 * unpaid.
 */
package com.android.duia.courses.viewmodel

import android.os.Looper
import com.evdanix.tool_core.helper.UserSession
import model.PayState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CourseEnrollViewModelTest {

    @Test
    fun aPricedCourseIsNotEnrolledForFreeAndItsOrderWaitsUnpaid() {
        val server = LocalServer.get().reset()
        server.seed("""{"courses":[{"comId":12,"sku":3,"type":1,"title":"Paid class","price":99}],
            "coursePromotions":[{"id":4,"comId":12,"price":50}]}""")
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val viewModel = CourseEnrollViewModel()

        viewModel.freeEnroll(12)
        val deadline = System.currentTimeMillis() + 15000
        // The answer comes off the main thread; the 15 s bound keeps a missing result from hanging
        // the test, making it fail at the assertions instead.
        while (viewModel.getPayResult().value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }

        assertEquals(PayState.FAILED, viewModel.getPayResult().value!!.getState())
        assertEquals("unpaid", viewModel.getPayResult().value!!.getMessage())
        assertEquals("unpaid", server.store().table("courseOrders").find("comId", 12)!!["state"])
    }
}
