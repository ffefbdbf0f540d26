/*
 * Hands every received broadcast to ActionDispatcher as the past-classes action. getExtras is null
 * when the intent carries no extras, and that null is passed through too.
 */
package com.evdanix.module_frame.ai_class

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.tool_core.helper.ActionDispatcher

/**
 * 课程回放（包名 + ".intent.record"）：打开往期课程（回放）列表，extra原样传入
 */
class CourseRecordReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ActionDispatcher.dispatch(ActionDispatcher.PAST_CLASSES, intent.extras)
    }
}
