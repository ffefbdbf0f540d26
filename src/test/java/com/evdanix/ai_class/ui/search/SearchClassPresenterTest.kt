/*
 * Calls SearchClassPresenter.loadMockExam for a class whose classId and todayCourseId match one
 * seeded course mock exam. It polls the main looper until the exam callback fires. The presenter
 * takes seven callbacks: the third counts its calls in hidden, the sixth captures the exam, and
 * the others do nothing. The test expects the seeded exam's name and exactly one call of the third
 * callback.
 */
package com.evdanix.ai_class.ui.search

import android.os.Looper
import com.evdanix.ai_class.entity.MockExamBean
import com.evdanix.module_frame.ai_class.ClassListBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class SearchClassPresenterTest {

    @Test
    fun todaysMockExamOfAFoundClassIsLoadedForIt() {
        LocalServer.get().reset().seed("""{"courseMockExams":[{"courseId":11,"id":5,"classId":100,"name":"Mock 1","ccRoomId":"room"}]}""")
        var mock: MockExamBean? = null
        var hidden = 0
        // Arguments are positional, so it is the order that puts the counter third and the exam
        // capture sixth.
        val presenter = SearchClassPresenter({}, {}, { hidden++ }, { _, _ -> }, { _, _ -> }, { _, exam -> mock = exam }, {})
        val bean = ClassListBean()
        // classId 100 and todayCourseId 11 are the seeded exam's classId and courseId; changing
        // either should leave mock null.
        bean.classId = 100
        bean.todayCourseId = 11

        presenter.loadMockExam(bean)
        val deadline = System.currentTimeMillis() + 15000
        // idle runs every main-looper task due now without moving the clock; the 20 ms sleep lets
        // the request finish off the main thread.
        while (mock == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Mock 1", mock!!.name)
        // Exactly one call, so a second call to the third callback during the load would fail
        // here.
        assertEquals(1, hidden)
    }
}
