/*
 * Builds a WeChat launch request for one mini program page and sends it through an API object made
 * from the app's WeChat app id; without a type argument it opens the release build.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.ApiConfig

/**
 * 拉起微信小程序：originalId为小程序原始ID，path为要打开的页面
 */
object MiniProgramHelper {

    @JvmOverloads
    fun open(context: Context, path: String, originalId: String,
             type: Int = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = originalId
        req.path = path
        req.miniprogramType = type
        WXAPIFactory.createWXAPI(context, ApiConfig.getInstance().wxAppId).sendReq(req)
    }
}
