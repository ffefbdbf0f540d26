package com.evdanix.module_frame.ai_class

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.google.gson.Gson

/**
 * 播放公开课回放（包名 + ".intent.record"），课程数据为extra "open_course"中的JSON
 */
class CourseRecordReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val json = intent.getStringExtra("open_course") ?: return
        AiClassFrameHelper.playOciRecord(Gson().fromJson(json, OpenClassesEntity::class.java))
    }
}
