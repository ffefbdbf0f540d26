/*
 * Builds a OnekeyShare sheet from four string extras. share sits in the companion object, so other
 * receivers reuse it with their own intents.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.sharesdk.onekeyshare.OnekeyShare

/**
 * 分享公开课（包名 + ".opencourse.share"）
 */
class OpenCourseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        share(context, intent)
    }

    companion object {
        /**
         * 分享extra中的标题、内容、链接和图片
         */
        fun share(context: Context, intent: Intent) {
            // Missing extras come through as null and are passed to the share sheet unchanged.
            val share = OnekeyShare()
            share.setTitle(intent.getStringExtra("shareTitle"))
            share.setText(intent.getStringExtra("shareContent"))
            share.setUrl(intent.getStringExtra("otherUrl"))
            share.setImageUrl(intent.getStringExtra("shareIcon"))
            share.show(context)
        }
    }
}
