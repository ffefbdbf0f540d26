/*
 * Acts only on action type 10; a missing extra reads as 0, and every other value is ignored.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.tool_core.helper.ActionDispatcher

/**
 * 题库模块发来的动作（extra "QBANK_ACTION_TYPE"，取值见QbankActionConstants）：10 答题圈子登录
 */
class QbankReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getIntExtra("QBANK_ACTION_TYPE", 0) == 10) {
            val bundle = Bundle()
            bundle.putString("type", "duiaapp")
            bundle.putString("task", "finish")
            // The scene and position values are passed through unchanged from the sender's extras;
            // either may be null.
            bundle.putString("scene", intent.getStringExtra("qbank_login_scene"))
            bundle.putString("position", intent.getStringExtra("qbank_login_position"))
            ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
        }
    }
}
