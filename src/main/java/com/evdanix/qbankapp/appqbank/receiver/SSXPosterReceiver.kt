/*
 * Reads the poster JSON from a nested bundle, parses it with Gson and hands the result to
 * PageJumpHelper.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.posters.model.PosterBean
import com.evdanix.qbankapp.appqbank.utils.PageJumpHelper
import com.google.gson.Gson

/**
 * 海报点击（POSTER_CLICK_ACTION）：海报模块不处理的跳转类型交给PageJumpHelper按jumpType跳转。
 */
class SSXPosterReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing bundle or string ends the call before parsing.
        val data = intent.getBundleExtra("POSTER_BUNDLE_NAME")?.getString("POSTER_CLICK_DATA") ?: return
        PageJumpHelper.onPosterClick(context, Gson().fromJson(data, PosterBean::class.java))
    }
}
