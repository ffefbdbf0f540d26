/*
 * Routes live-room broadcasts by action name. Login and register share one login bundle,
 * consultation opens chat, and every other action goes to the shared share helper.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.qbankapp.appqbank.utils.AQbankNavUtils
import com.evdanix.tool_core.helper.ActionDispatcher
import device.DeviceInfo2

/**
 * 直播间发给宿主的动作（LivingBroadcastReceive 转成 duia.living.outside.*）：登录、注册打开登录，咨询打开在线咨询，
 * 分享交给公开课的分享；观看时长、举报等宿主不接。
 */
class LivingOutsideReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The else branch catches every unlisted action, so each one ends in a share sheet built
        // from whatever share extras it carries.
        when (intent.action) {
            "duia.living.outside.JUMP_LOGIN", "duia.living.outside.JUMP_REGISTER" -> {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                // The type and task values match the pair the other receivers send to the login
                // scheme.
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
            "duia.living.outside.JUMP_CONSULTATION" ->
                AQbankNavUtils.openOneSDK(context, intent.getStringExtra("location"), null, DeviceInfo2.getSkuId(context).toInt())
            else -> OpenCourseReceiver.share(context, intent)
        }
    }
}
