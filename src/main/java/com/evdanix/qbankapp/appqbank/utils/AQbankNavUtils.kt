package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import android.content.Intent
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
}
