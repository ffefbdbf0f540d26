/*
 * Ignores the intent and posts ReceiverEvent 6, so subscribers learn only that the user changed
 * and must reload what they show.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import org.greenrobot.eventbus.EventBus

/**
 * 登录成功或退出登录：通知各页面用户已变化
 */
class LoginSuccessReceive : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventBus.getDefault().post(ReceiverEvent(6))
    }
}
