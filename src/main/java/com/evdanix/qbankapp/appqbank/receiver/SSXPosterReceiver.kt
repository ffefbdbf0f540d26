package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import duia.duiaapp.login.core.view.NormalWebViewActivity
import org.json.JSONObject

/**
 * 海报点击（POSTER_CLICK_ACTION）：海报模块不处理的跳转类型。海报参数中带网址的（jumpParam.param）
 * 在网页中打开。
 */
class SSXPosterReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.getBundleExtra("POSTER_BUNDLE_NAME")?.getString("POSTER_CLICK_DATA") ?: return
        val poster = JSONObject(data)
        val url = JSONObject(poster.optString("jumpParam", "{}")).optString("param")
        if (!url.contains("http")) return
        context.startActivity(
            Intent(context, NormalWebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", poster.optString("title"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
