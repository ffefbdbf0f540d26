/*
 * Serializes the lesson with Gson and starts the detail screen by class name from the application
 * context.
 */
package helper

import android.content.Intent
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.tool_core.helper.AppContextHelper
import com.google.gson.Gson

/**
 * 打开一节公开课（直播、回放或预告）的详情页，课程以 JSON 放在 "open_course" 中。
 */
object OpenLiveJumper {

    fun jump(openLive: OpenLive) {
        // The application context has no task of its own, so starting an activity from it needs
        // the new-task flag.
        val context = AppContextHelper.getContext()
        context.startActivity(Intent().setClassName(context, "com.evdanix.opencourse.info.OpenCourseDetailActivity")
                .putExtra("open_course", Gson().toJson(openLive))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
