/*
 * Branches on the broadcastMeun extra; a missing extra reads as 0 and, like 2 or any other value,
 * does nothing.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.tool_core.helper.ActionDispatcher

/**
 * 视频页发来的动作（extra "broadcastMeun"）：1 去登录，3 分享视频
 */
class VideoReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getIntExtra("broadcastMeun", 0)) {
            1 -> {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                // The scene is fixed for video logins, while position comes from the sender.
                bundle.putString("scene", "video_index")
                bundle.putString("position", intent.getStringExtra("position"))
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
            // Reuses the open-course share, so the video screen must send the same share extras.
            3 -> OpenCourseReceiver.share(context, intent)
        }
    }
}
