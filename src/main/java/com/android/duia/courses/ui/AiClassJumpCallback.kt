/*
 * Callback for AiClassFrameHelper.getClassListByNet that opens the class matching one course item.
 * On success it reads the class list that the helper holds. If any class shares the item's
 * classTypeId, it opens that class and sends COURSE_GO_STUDY_ACTION as a local broadcast. Errors
 * and exceptions are ignored, so a failed fetch, a null list or no match does nothing.
 */
package com.android.duia.courses.ui

import android.content.Context
import android.content.Intent
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import model.CourseItem

class AiClassJumpCallback(
    private val context: Context,
    private val item: CourseItem
) : MVPModelCallbacks<Any?> {

    override fun onSuccess(t: Any?) {
        val aiClassList = AiClassFrameHelper.getClassList()
        aiClassList?.let {
            // The ids go into a set so the membership check is a single lookup.
            val numberList = it.map { it.classTypeId }.toSet()
            if (numberList.contains(item.getClassTypeId())) {
                // The first class in the list with this classTypeId is opened.
                val data = aiClassList.first { c -> c.classTypeId == item.getClassTypeId() }
                AiClassFrameHelper.jumpAiClassActivity(context, data)
                val intent = Intent("COURSE_GO_STUDY_ACTION")
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }

    override fun onError(e: Throwable?) {
        // Do Nothing
    }

    override fun onException(isInvalid: BaseModel<*>?) {
        // Do Nothing
    }
}
