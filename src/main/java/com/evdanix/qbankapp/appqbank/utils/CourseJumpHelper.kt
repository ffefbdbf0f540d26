/*
 * Stores course tab index 0 before posting SelectTabEvent; the tab switches only if the main
 * screen is alive and registered.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import com.evdanix.qbankapp.AQbankMainActivity
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import org.greenrobot.eventbus.EventBus

/**
 * 打开首页的课程标签（选课页）
 */
object CourseJumpHelper {

    fun openCourse(context: Context) {
        QbankAppUtils.getInstance().setCourseTab(0)
        EventBus.getDefault().post(SelectTabEvent(AQbankMainActivity.TAG_TAB_COURSE))
    }
}
