/*
 * Builds the JSON body for one sales contact request: device, app and user values go into a map, a
 * signature over that map is added, and the map is serialized with GsonUtils.
 */
package qbank.sales.contact

import app.common.AppConfig
import com.evdanix.tool_core.helper.UserSession
import com.blankj.utilcode.util.GsonUtils
import com.evdanix.signature.MD5

/**
 * 签名参数构建
 */
internal object SignedParamsBuilder {

    fun buildSignedParams(skuId: Int, position: String, scene: String): String {
        // Hashes the device id joined with the current millis, so repeated calls differ unless
        // they land in the same millisecond.
        val serialNum = MD5.GetMD5Code(AppConfig.deviceId() + System.currentTimeMillis())
        val deviceId = AppConfig.deviceId()
        val appType = AppConfig.appType()
        val channel = AppConfig.channel()
        val mobileRaw = UserSession.mobile()
        // A blank mobile is sent as "-1", the same placeholder used for wx and qq.
        val mobile = if (mobileRaw.isBlank()) "-1" else encrypt(mobileRaw)
        val params = mutableMapOf<String, Any>()
        params["action"] = "5"
        params["serialNum"] = serialNum
        params["skuCode"] = skuId
        params["deviceId"] = deviceId
        params["platform"] = "1"
        params["appType"] = appType
        params["channel"] = channel
        params["scene"] = scene
        params["position"] = position
        params["mobile"] = mobile
        params["wx"] = "-1"
        params["qq"] = "-1"
        // Computed before the signature key is inserted, so the signed map never contains its own
        // signature.
        val signature = signature(params)
        params["signature"] = signature
        return GsonUtils.toJson(params)
    }
}
