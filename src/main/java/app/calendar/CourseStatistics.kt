/*
 * Reports a named analytics event through MobclickAgent, and skips it without error when the
 * context is null.
 */
package app.calendar

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 课程中心的统计事件
 */
object CourseStatistics {

    fun onEvent(context: Context?, event: String) {
        context?.let { MobclickAgent.onEvent(it, event) }
    }
}
