package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import com.evdanix.xn.XnChat

/**
 * 题库App的页面跳转
 */
object AQbankNavUtils {

    /**
     * 打开在线咨询（小能）；title为咨询入口的说明
     */
    @JvmStatic
    fun openOneSDK(context: Context, title: String?, extra: String?, skuId: Int) {
        XnChat.startChat(context)
    }
}
