/*
 * Drives CoursePastPresenter directly for class student 5, after logging in user 7 before each
 * test. The times are fixed: stop is 90 days after classEnd, and deadLine is 365 days after stop.
 * The presenter's first callback counts tip resets and its fourth records a Boolean. After each
 * wait the test reads getCourseTip. With allowGua 0 the tip names classEnd and stop. With allowGua
 * 1, an extension entrance and a teacher dialogue, the fourth callback gets true and the tip names
 * deadLine.
 */
package com.evdanix.ai_class.ui_new.course_home.presenter

import duia.duiaapp.login.waitFor
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.LocalServer
import util.DateUtil

@RunWith(RobolectricTestRunner::class)
class CoursePastPresenterTest {

    private val classEnd = 1_700_000_000_000L
    /**
     * The Long literal keeps the products in Long: 90 × 86_400_000 = 7_776_000_000, and 365 ×
     * 86_400_000 = 31_536_000_000, both beyond Int range.
     */
    private val stop = classEnd + 90 * 86_400_000L
    private val deadLine = stop + 365 * 86_400_000L
    /**
     * JUnit 4 makes a new instance of the class for each test, so these start at 0 and null every
     * time.
     */
    private var tipResets = 0
    private var moreFunctions: Boolean? = null

    @Before
    fun login() {
        UserSession.login(7, "token", "13800000000", "name", "", 1)
    }

    private fun presenter(): CoursePastPresenter {
        val bean = ClassListBean()
        bean.classStudentId = 5
        // The second and third callbacks do nothing; the fourth stores what it is passed.
        return CoursePastPresenter(bean, { tipResets++ }, { }, { }, { moreFunctions = it })
    }

    @Test
    fun theTipShowsTheEndOfTheLiveCourseAndOfTheRetakePeriod() {
        LocalServer.get().reset().seed("""{"classShortInfos":[
            {"classStudentId":5,"classEnd":$classEnd,"classStopTime":$stop,"deadLine":$deadLine,"allowGua":0}]}""")
        val presenter = presenter()
        presenter.getClassDateInfo()
        waitFor { tipResets > 0 }

        // The wait ends at the first reset, so a second reset arriving before this line fails the
        // check.
        assertEquals(1, tipResets)
        assertEquals("直播课至${DateUtil.formatDate(classEnd)}结课，重修服务期至${DateUtil.formatDate(stop)}", presenter.getCourseTip())
    }

    @Test
    fun anExtendableClassOffersTheDeadlineOnceTheEntranceAndTheDialoguesAreIn() {
        LocalServer.get().reset().seed("""{
            "classShortInfos":[{"classStudentId":5,"classEnd":$classEnd,"classStopTime":$stop,"deadLine":$deadLine,"allowGua":1}],
            "extensionEntrances":[{"classStudentId":5,"showEntrance":true,"delayApplyStatus":0,"delayApplyResult":0}],
            "teacherDialogues":[{"id":1,"userId":7,"classId":3,"name":"第一讲"}]}""")
        val presenter = presenter()
        // Both requests are started before the wait; the test expects the fourth callback's value
        // only after both have come back.
        presenter.getTeacherDialogueList(1, 10)
        presenter.getClassDateInfo()
        // Any value ends the wait, so a false is still caught by the assertion below.
        waitFor { moreFunctions != null }

        assertEquals(true, moreFunctions)
        // With allowGua 1 the retake end shown is deadLine, not stop.
        assertEquals("本期直播课至${DateUtil.formatDate(classEnd)}结课，重修服务期如满足延期条件，至${DateUtil.formatDate(deadLine)}", presenter.getCourseTip())
        assertTrue(presenter.isShowMore)
    }
}
