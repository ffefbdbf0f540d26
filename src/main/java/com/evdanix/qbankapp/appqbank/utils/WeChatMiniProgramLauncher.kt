/*
 * Opens a WeChat mini program page directly through the WeChat open SDK. It creates an API object
 * for the configured app ID and fills a launch request with the original ID, a guide page path and
 * a program type, then sends it.
 */
package com.evdanix.qbankapp.appqbank.utils

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evdanix.tool_core.helper.AppContextHelper
import app.common.AppConfig
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import config.ApiConfig

class WeChatMiniProgramLauncher {

    companion object {

        fun launchMiniProgram() {

            val wxAppId = ApiConfig.getInstance().wxAppId
            val api: IWXAPI = WXAPIFactory.createWXAPI(AppContextHelper.getContext(), wxAppId)
            val req = WXLaunchMiniProgram.Req().apply {
                val userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";  //原始ID
                this.userName = userName
                // The current user ID fills both userId and shareUserId, next to the college and
                // SKU IDs read from DeviceInfo2.
                val path =  "guidance/guide/index?collegeId=${DeviceInfo2.collegeId(AppContextHelper.getContext())}&skuId=${DeviceInfo2.skuId(AppContextHelper.getContext())}&userId=${UserSession.userId()}&platform=1&shareUserId=${UserSession.userId()}" //拉起小程序页面的可带参路径
                this.path = path
                // A productId equal to this value launches type 0, the release build in the SDK's
                // numbering; any other product launches type 2, the preview build.
                val miniprogramType = if ( AppConfig.productId() == 258546) 0 else 2
                this.miniprogramType = miniprogramType
            }
            api.sendReq(req)
        }
    }
}
