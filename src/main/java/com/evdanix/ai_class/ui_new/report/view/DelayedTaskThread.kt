/*
 * Runs as a background thread that sleeps three seconds and then reports task completion for the
 * current user through ReuseCoreApi. If the sleep is interrupted, it prints the stack trace and
 * reports at once, so the call is made whether or not the wait finishes.
 */
package com.evdanix.ai_class.ui_new.report.view

import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.helper.UserSession

class DelayedTaskThread internal constructor() : Thread() {
    override fun run() {
        super.run()
        try {
            sleep(3000)
            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1)
        } catch ( e:InterruptedException) {
            e.printStackTrace()
            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1)
        }
    }
}
