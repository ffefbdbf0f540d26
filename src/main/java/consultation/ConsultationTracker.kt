/*
 * Sends consultation tracking events. trackEConsult wraps its arguments in an extend parameter and
 * hands them to buildAndSend. buildAndSend collects device fields, which are read once at
 * initialization, and session values, which are read on every send. It signs the sorted
 * parameters, Base64-encodes the resulting JSON and posts it asynchronously. The serial number,
 * user id and mobile are getters, so they are re-read on every send.
 */
package consultation

import android.text.TextUtils
import android.util.Base64
import app.common.AppConfig
import com.evdanix.tool_core.helper.UserSession
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evdanix.signature.MD5
import com.evdanix.signature.SignatureUtils
import com.evdanix.xntongji.ResponseBean
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ConsultationTracker {

    private val appType: Int
    private val wxId = "-1"
    private val serialSummary = "-1"
    private val channel: String
    private val deviceId: String
    private val deBug: Boolean
    private val idfaOrImei: String
    private val version: String?

    init {
        // These values are read once, on first access to the object, so later configuration
        // changes are not picked up; idfaOrImei comes from the same source as deviceId.
        appType = AppConfig.getAppType()
        channel = AppConfig.getChannel()
        deviceId = AppConfig.getDeviceId()
        deBug = AppConfig.isDebug()
        idfaOrImei = AppConfig.getDeviceId()
        version = AppConfig.getVersion()
    }

    /**
     * skuCode:产品线
     * scene:场景
     * position:位置
     * action: 行为
     * extendParam 扩展参数
     */
    private fun buildAndSend(skuCode: Int, scene: String, position: String, action: String, extendParam: ConsultationExtendParam?) {
        val params = ArrayList<SignatureUtils.Param>()
        params.add(SignatureUtils.Param("skuCode", skuCode.toString()))
        params.add(SignatureUtils.Param("scene", scene))
        params.add(SignatureUtils.Param("position", position))
        params.add(SignatureUtils.Param("action", action))
        // Each read of serialNumber computes a fresh hash from the device id and the current time
        // in milliseconds.
        params.add(SignatureUtils.Param("serialNumber", serialNumber))
        params.add(SignatureUtils.Param("userId", userId))
        params.add(SignatureUtils.Param("mobile", mobileNumber))
        params.add(SignatureUtils.Param("wx", wxId))
        params.add(SignatureUtils.Param("appType", appType.toString()))
        params.add(SignatureUtils.Param("platform", "1"))
        params.add(SignatureUtils.Param("channel", channel))
        params.add(SignatureUtils.Param("deviceId", deviceId))
        params.add(SignatureUtils.Param("debug", deBug.toString()))
        params.add(SignatureUtils.Param("idfaOrImei", idfaOrImei))

        // When version is null or empty it is left out entirely rather than sent empty, so it then
        // also drops out of the signed string.
        if (!TextUtils.isEmpty(version)) {
            params.add(SignatureUtils.Param("version", version!!))
        }
        // Keys compare as plain strings, so "action" comes before "appType", which comes before
        // "channel"; the signed string depends on this order.
        params.sortWith(Comparator { lhs, rhs -> lhs.key.compareTo(rhs.key) })

        // Signature: MD5 over the key-sorted "key=value&..." string followed by a salt
        val sb = StringBuilder()
        for (i in params.indices) {
            val param = params[i]
            sb.append(param.key).append("=").append(param.value).append("&")
        }
        // Drops the trailing '&'; the list always holds at least 14 entries, so the builder is
        // never empty here.
        sb.deleteCharAt(sb.length - 1)
        val signature = MD5.GetMD5Code(sb.toString() + "<signature-salt>")
        // The signature is added after signing, so neither it nor extendParam below is covered by
        // the hash.
        params.add(SignatureUtils.Param("signature", signature))

        val jsonObject = JSONObject()
        for (i in params.indices) {
            val param = params[i]
            jsonObject[param.key] = param.value
        }
        if (extendParam != null) {
            jsonObject["extendParam"] = extendParam
        }
        val jsonString = JSON.toJSONString(jsonObject)
        // NO_WRAP keeps the output on one line, and Base64 characters need no JSON escaping, so
        // the value can go into the literal as is.
        val track = Base64.encodeToString(jsonString.toByteArray(), Base64.NO_WRAP)
        val parent = "{\"track\":\"$track\"}"

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parent)

        ConsultationApi.api().consultation(body).enqueue(TrackCallback())
    }

    fun trackEConsult(skuCode: Int, scene: String, position: String, chatId: String, optionIds: List<Int>) {
        // cType is always 6 here; option ids [3, 7] become "3,7", and an empty list gives an empty
        // string.
        buildAndSend(skuCode, scene, position, "econsult", ConsultationExtendParam(cType = 6, chatId = chatId, optionIds = optionIds.joinToString(",")))
    }

    /**
     * 流水id
     */
    private val serialNumber: String
        get() = MD5.GetMD5Code(AppConfig.getDeviceId() + System.currentTimeMillis())

    /**
     * 用户id
     */
    private val userId: String
        get() = "" + UserSession.getUserId()

    /**
     * 手机号
     */
    private val mobileNumber: String
        get() = UserSession.getMobile()

    internal class TrackCallback : Callback<ResponseBean> {
        override fun onResponse(call: Call<ResponseBean>, response: Response<ResponseBean>) {}

        override fun onFailure(call: Call<ResponseBean>, t: Throwable) {}
    }
}
