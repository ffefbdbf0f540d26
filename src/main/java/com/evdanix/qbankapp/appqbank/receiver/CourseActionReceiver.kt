/*
 * Unpacks course-centre broadcasts. The login action goes straight to the login scheme, and every
 * other action must carry a COURSE_BUNDLE_NAME bundle whose event type decides how its JSON or id
 * extra is used. JSON payloads are parsed with Gson, so a missing string parses to null and the
 * receiver returns.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.qbankapp.appqbank.utils.ClassJumpHelper
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.ActionDispatcher
import com.google.gson.Gson
import duia.duiaapp.login.core.view.NormalWebViewActivity
import model.BannerItem
import model.CourseEventType

/**
 * 课程中心的跳转（COURSE_ACTION，事件见CourseEventType）：直播公开课进直播间（回放看回放），
 * 横幅打开它的网页，课程详情（购买）打开商城的课程详情页；COURSE_LOGIN_ACTION 打开登录。
 */
class CourseActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Handled first and returns, so this action needs no course bundle.
        if (intent.action == "COURSE_LOGIN_ACTION") {
            val login = Bundle()
            login.putString("type", "duiaapp")
            login.putString("task", "finish")
            ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, login)
            return
        }
        // Without the bundle nothing can be routed, so the broadcast is dropped.
        val bundle = intent.getBundleExtra("COURSE_BUNDLE_NAME") ?: return
        when (bundle.getInt("COURSE_EVENT_TYPE")) {
            CourseEventType.LIVING.type -> {
                val entity = Gson().fromJson(bundle.getString("COURSE_LIVE_EVENT"), OpenClassesEntity::class.java) ?: return
                // A states value of 1 plays the live room and 2 plays the recording; any other
                // state does nothing.
                if (entity.states == 1) AiClassFrameHelper.playOciLiving(entity) else if (entity.states == 2) AiClassFrameHelper.playOciRecord(entity)
            }
            CourseEventType.BANNER.type -> {
                val banner = Gson().fromJson(bundle.getString("COURSE_JUMP_BANNER"), BannerItem::class.java) ?: return
                // A banner with a null or empty jumpUrl opens nothing.
                if (!banner.jumpUrl.isNullOrEmpty()) {
                    // NEW_TASK is required because a receiver's context is not an activity.
                    context.startActivity(Intent(context, NormalWebViewActivity::class.java).putExtra("url", banner.jumpUrl)
                            .putExtra("title", banner.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            CourseEventType.PAY_DETAIL.type ->
                ClassJumpHelper.jumpToCourseDetail(context, bundle.getInt("COURSE_JUMP_DETAIL").toString(), false, "other")
        }
    }
}
