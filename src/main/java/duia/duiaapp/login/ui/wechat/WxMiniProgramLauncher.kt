/*
 * Builds a WeChat open SDK request that opens a mini program page and sends it through an IWXAPI
 * created with the configured WeChat app id. The page path carries college id, user id, SKU id, a
 * fixed platform value and the app type as query parameters. Debug builds show the path in a
 * toast. Only the release app code opens the release mini program; every other code opens the
 * preview type.
 */
package duia.duiaapp.login.ui.wechat

import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.AppConfig
import device.DeviceInfo2
import config.ApiConfig
import com.evdanix.tool_core.helper.UserSession
import app.utils.StringUtils2

class WxMiniProgramLauncher{
    companion object {
        fun launchMiniProgram() {
            // A new IWXAPI is created on every call from the context that AppContextHelper
            // supplies.
            val api: IWXAPI = WXAPIFactory.createWXAPI(AppContextHelper.getContext(), ApiConfig.getInstance().getWxAppId())
            val req = WXLaunchMiniProgram.Req()
            // 微信原始id
            req.userName = "YOUR_MINI_PROGRAM_ID"
            //拼接的小程序地址
            req.path = "guidance/guide/index?collegeId=" + DeviceInfo2.collegeId(AppContextHelper.getContext()) + "&userId=" + UserSession.getUserId() + "&skuId=" + DeviceInfo2.getSkuId(AppContextHelper.getContext()) + "&platform=1&appType=" + AppConfig.getAppType()
            // The toast appears only when the build type is non-empty and exactly "debug".
            if (StringUtils2.isNotEmpty(AppConfig.getBuildType()) && AppConfig.getBuildType() == "debug") {
                ToastUtil.show(req.path)
            }
            //可选打开 开发版，体验版和正式版
            if (AppConfig.getAppCode() == AppConfig.ENV_RELEASE) {
                // Any app code other than ENV_RELEASE falls through to the preview type in the
                // else branch.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
            }
            api.sendReq(req)
        }
    }

}
