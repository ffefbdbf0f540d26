/*
 * Drives the teacher-dialogue presenter against the seeded local server. It loads the dialogues of
 * class 100, checks that only that class's dialogue is kept and that it carries the class name
 * passed in, then toggles a subscription and checks the callbacks, the new count and the stored
 * row.
 */
package com.evdanix.ai_class.ui_new.teacher_dialogue

import duia.duiaapp.login.waitFor
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class TeacherDialoguePresenterTest {

    @Test
    fun theClassDialoguesLoadAndASubscriptionIsStoredWithItsCount() {
        val server = LocalServer.get().reset()
        server.seed("""{"teacherDialogues":[
            {"id":1,"userId":7,"classId":100,"name":"First","subscribeStatus":0,"subscribCount":2},
            {"id":2,"userId":7,"classId":200,"name":"Other class"}]}""")
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        var finished = 0
        var subscribed = 0
        var loaded: ArrayList<TeacherDialogueBean>? = null
        // The lambdas are taken in constructor order. The second counts finishes, the third
        // captures the loaded list and the fourth counts subscriptions; the first and last are
        // ignored.
        val presenter = TeacherDialoguePresenter({}, { finished++ }, { loaded = it }, { subscribed++ }, {})

        // Only dialogue 1 has classId 100, so the dialogue of class 200 must be left out of the
        // loaded list.
        presenter.loadDialogues(100, 3, "Spring class")
        waitFor { loaded != null }
        assertEquals(listOf("First"), loaded!!.map { it.name })
        assertEquals("Spring class", loaded!![0].className)

        // Worked through: the seeded subscribCount of 2 must read 3 on the same bean after one
        // subscription, and the server row's subscribeStatus goes from 0 to 1. The 1L means the
        // store hands the value back as a Long.
        presenter.toggleSubscribe(loaded!![0])
        waitFor { subscribed > 0 }
        // By the time the subscription lands, the finished callback has fired exactly once.
        assertEquals(1, finished)
        assertEquals(3, loaded!![0].subscribCount)
        assertEquals(1L, server.store().table("teacherDialogues").find("id", 1)!!["subscribeStatus"])
    }
}
