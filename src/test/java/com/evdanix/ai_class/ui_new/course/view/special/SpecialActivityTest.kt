/*
 * Opens a share-locked special class and checks its tabs, its service-period dialog and its share
 * offer. The seed enrols student 5 in class 100 (classCourseType 8, with a mock exam) with
 * userShare 0. It also seeds a short info with a fixed stop time, a pro-upgrade parameter, and a
 * share token priced 9.9. The class is opened through AiClassFrameHelper.jumpAiClassActivity, and
 * the intent it starts builds SpecialActivity. The test then polls until two tabs, the share tip
 * and the fragment's share token are all present. Last, it taps the third tab and the share tip,
 * and reads each dialog found by its fragment's simple class name.
 */
package com.evdanix.ai_class.ui_new.course.view.special

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.ai_class.R
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.TeacherInfoBean
import com.evdanix.tool_core.helper.AppStateHelper
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpecialActivityTest {

    @Test
    fun aShareLockedSpecialClassShowsItsTabsItsServicePeriodAndTheShareOffer() {
        // A fixed stop time; the short info's classEnd is 0.
        val stop = 1_700_000_000_000L
        LocalServer.get().reset().seed("""{
            "classStudents":[{"id":5,"userId":7,"classId":100,"userShare":0}],
            "classes":[{"id":100,"classTypeTitle":"Tax sprint","classNo":"A01","classCourseType":8,"hasMock":1}],
            "classShortInfos":[{"classStudentId":5,"classEnd":0,"classStopTime":$stop,"allowGua":0}],
            "proUpParams":[{"userId":7,"classId":100,"noOpenProPu":"0"}],
            "receiveTokens":[{"classStudentId":5,"price":"9.9","shareToken":"tok","comId":33}]}""")
        AppStateHelper.grantPermission()
        UserSession.login(7, "token", "13800000000", "name", "", 1)
        val bean = ClassListBean()
        bean.classId = 100
        bean.classStudentId = 5
        // With courseType 1 the jump is expected to start SpecialActivity, since its intent is
        // used to build that activity on the next steps.
        bean.courseType = 1
        bean.skuId = 1
        bean.classTypeTitle = "Tax sprint"
        bean.teacherInfo = listOf(TeacherInfoBean())
        AiClassFrameHelper.jumpAiClassActivity(RuntimeEnvironment.getApplication(), bean)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        val activity = Robolectric.buildActivity(SpecialActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.ll_top_scroll_layout)!!
        val shareTip = activity.findViewById<View>(R.id.tv_class_base_share_lock)!!
        val deadline = System.currentTimeMillis() + 15000
        // the share offer's price is asked for only once the share tip shows; a tap before it came is ignored
        val page = activity.supportFragmentManager.fragments.filterIsInstance<SpecialCourseFragment>().single()
        // All four must hold at once; the receiveTokenEntity check makes the later tap on the
        // share tip come after the price has arrived.
        while ((tabs.getChildAt(0).visibility != View.VISIBLE || tabs.getChildAt(1).visibility != View.VISIBLE
                        || shareTip.visibility != View.VISIBLE || page.receiveTokenEntity == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // Of the first two tab children, those visible must be both, in this order, identified by
        // their view tags.
        assertEquals(listOf("模考入口", "专属特权"), (0..1).filter { tabs.getChildAt(it).visibility == View.VISIBLE }.map { tabs.getChildAt(it).tag })

        // The third child of the tab row opens the ClassExpireDateDialog; idle lets the fragment
        // transaction run before the lookup.
        tabs.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val info = dialog(activity, "ClassExpireDateDialog")
        // The title is classTypeTitle and classNo joined by a hyphen: "Tax sprint" + "-" + "A01".
        assertEquals("Tax sprint-A01", info.findViewById<TextView>(R.id.tv_expire_title)!!.text.toString())
        // The class-end line is hidden; the seeded classEnd is 0.
        assertEquals(View.GONE, info.findViewById<View>(R.id.tv_expire_class_end)!!.visibility)
        info.findViewById<View>(R.id.tv_expire_know)!!.performClick()

        shareTip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The seeded price 9.9 appears in the share dialog's text.
        assertEquals("分享给好友，好友可用9.9元购买，分享后解锁全部课程",
                dialog(activity, "ShareLockDialog").findViewById<TextView>(R.id.tv_share_lock_price)!!.text.toString())
    }

    /**
     * Looks through the activity's fragments and, one level down, each one's child fragments, and
     * takes the first whose simple class name matches. first throws if none matches, the cast
     * fails if it is not a DialogFragment, and dialog!! fails if no dialog was created.
     */
    private fun dialog(activity: SpecialActivity, name: String): View {
        val all = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        return (all.first { it.javaClass.simpleName == name } as DialogFragment).dialog!!.findViewById<View>(android.R.id.content)!!
    }
}
