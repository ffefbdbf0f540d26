/*
 * Static helpers, marked JvmStatic for Java callers, that build intents or delegate to other jump
 * helpers.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import android.content.Intent
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.qbankapp.appqbank.ui.other.H5ToNormalWebViewActivity
import com.evdanix.tool_core.helper.UrlHelper
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.xn.XnChat

/**
 * 题库App的页面跳转
 */
object AQbankNavUtils {

    /** 邀请记录（邀请好友页右上角） */
    @JvmStatic
    fun toInviteRecord(context: Context) {
        // The record URL appends the current user id to the integral domain, so id 42 gives
        // inviteRecord?userId=42 after the domain; urlType is sent empty.
        context.startActivity(Intent(context, H5ToNormalWebViewActivity::class.java).putExtra("urlType", "")
                .putExtra("url", UrlHelper.getIntegralDomain() + "inviteRecord?userId=" + UserSession.getUserId()))
    }

    /**
     * 打开在线咨询（小能）；title为咨询入口的说明
     */
    @JvmStatic
    fun openOneSDK(context: Context, title: String?, extra: String?, skuId: Int) {
        XnChat.startChat(context)
    }

    /** 公开课列表（skuId 为当前科目） */
    @JvmStatic
    fun jumpOpenCourseList(context: Context, skuId: String, scene: String) {
        // ActionDispatcher builds the intent by key, so the target screen is resolved there.
        val intent = ActionDispatcher.createIntent(ActionDispatcher.OPEN_CLASSES, null)
        // A skuId that is not a number is sent as 0.
        intent.putExtra("skuId", skuId.toLongOrNull() ?: 0L)
        intent.putExtra("scene", scene)
        context.startActivity(intent)
    }

    /** 系统班（商品）详情 */
    @JvmStatic
    fun jumpClassDetail(context: Context?, classId: String, scene: String) {
        // A null context returns without jumping.
        context ?: return
        ClassJumpHelper.jumpToCourseDetail(context, classId, false, scene)
    }
}
