/*
 * Routes click targets to app screens, either from a type string or from an ad poster. jumpByType
 * tests the string first for substrings and then for exact matches. Many of its branches need a
 * logged-in session; without one they send a login scheme jump whose bundle carries the caller's
 * scene and position. onPosterClick derives statistics labels and a URL from the poster, then
 * switches on jumpType; type 18 feeds a type string back into jumpByType. jumpToLivingAd requests
 * live-class data, and LivingDateCallback picks a player from the returned state.
 */
package com.evdanix.qbankapp.appqbank.utils

import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import callback.InsuranceCallback
import share.ShareView
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.mock.MockHelper
import com.evdanix.openlive.view.OpenLiveActivity
import com.evdanix.posters.model.PosterBean
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.UrlHelper
import duia.duiaapp.login.core.view.NormalWebViewActivity
import com.tencent.mars.xlog.Log
import org.json.JSONObject
import pay.freelogin.WapJumpUtils
import adjump.AdJumpHelper
import com.garvador.app.Tiiku.Duia.KJZ.util.FeedbackManager
import network.NetworkUtils2
import app.utils.StringUtils2

object PageJumpHelper {
    /**
     * Substring branches come before exact ones, so a string containing "gongkaikeliebiao" goes
     * there whatever else it holds. Several exact types have empty bodies and do nothing, as does
     * any type that matches no branch. position_tj and screen_tj are used only in login bundles.
     */
    fun jumpByType(context: Context, position_tj: String, screen_tj: String, type: String) {
        if (type.contains("gongkaikeliebiao")) { //跳原生的公开课列表页面
            try {
                // Example: "gongkaikeliebiao12" splits to ["", "12"], so the last element gives
                // skuId 12. The bare marker splits to ["", ""], and toLong on "" throws; the catch
                // below drops the click. split always returns at least one element, so the
                // isNotEmpty test is always true.
                val types = type.split("gongkaikeliebiao").toTypedArray()
                if (types.isNotEmpty()) {
                    val intent = ActionDispatcher.getSchemeIntent(ActionDispatcher.OPEN_CLASSES, null)
                    intent.putExtra("skuId", types[types.size - 1].toLong())
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
            }
        } else if (type == "duia_videolist") {
        } else if (type.contains("up_result@")) { //查看转化结果
            // This login bundle uses task "finish" and has no taskdata. Unlike duia_cash, it does
            // not carry this type string into the login flow.
            if (!UserSession.isLogin()) {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            } else {
                try {
                    // Example: "up_result@3@7" gives ["up_result", "3", "7"], so toQueryResult(3,
                    // 7) is called. Any text before the marker stays in types[0] and is ignored.
                    // With fewer than three segments, indexing throws, and the catch swallows it.
                    val types = type.split("@").toTypedArray()
                    if (types.isNotEmpty()) {
                        AiClassFrameHelper.toQueryResult(types[1].toInt(), types[2].toInt())
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        } else if (type.contains("check@")) { //查看分析
            if (!UserSession.isLogin()) {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            } else {
                // Only the last "@" segment is used, and the second argument is fixed at 1. A
                // non-numeric last segment throws inside the try, and the click is dropped.
                try {
                    val checkArray = type.split("@").toTypedArray()
                    if (checkArray.isNotEmpty()) {
                        AiClassFrameHelper.toQueryResult(checkArray[checkArray.size - 1].toInt(), 1)
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        } else if (type == "duia_cash") { //提现页
            // Logged out, the bundle uses task "scheme" with taskdata set to this same type
            // string, unlike the "finish" bundles elsewhere in this method.
            if (UserSession.isLogin()) {
                IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(false)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "scheme")
                bundle.putString("taskdata", "duia_cash")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        } else if (type == "duia_luckdraw") { //抽奖
            if (UserSession.isLogin()) {
                // The user id is turned into a string by concatenating it with "".
                IntegralAExportHelper.getInstance().jumpToIntegralExchangeCJ(context, "" + UserSession.getUserId())
            } else {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "scheme")
                bundle.putString("taskdata", "duia_luckdraw")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        } else if (type == "duia_resumewriting") { //简历
            if (UserSession.isLogin()) {
                // This branch and duia_employmentrecommendation call the same helper with the same
                // placeholder arguments. Only the second argument differs: "resume" here and
                // "jobs" there.
                IntegralAExportHelper.getInstance().jumpToIntegralExchangeDetails(context, "resume", "", "" + UserSession.getUserId(), "", 0, 0, "")
            } else {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        } else if (type == "duia_employmentrecommendation") { //荐岗
            if (UserSession.isLogin()) {
                IntegralAExportHelper.getInstance().jumpToIntegralExchangeDetails(context, "jobs", "", "" + UserSession.getUserId(), "", 0, 0, "")
            } else {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        } else if (type == "duia_partner") {

        } else if (type == "duia_Invitefriends") { //邀请好友
            if (UserSession.isLogin()) {
                IntegralAExportHelper.getInstance().jumpToInviteFriend(context)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "finish")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        } else if (type == "duia_integral") { //积分中心
            if (UserSession.isLogin()) {
                IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                // Like duia_cash, this carries its own type string as taskdata. The order of the
                // puts does not matter in a Bundle.
                bundle.putString("task", "scheme")
                bundle.putString("scene", screen_tj)
                bundle.putString("position", position_tj)
                bundle.putString("taskdata", "duia_integral")
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        } else if (type == "duia_job") { //就业岗 友情屏蔽
        } else if (type == "duia_jobduia") { //职岗 友情屏蔽
        } else if (type == "duia_teachersay") {
        } else if (type == "duia_gkk") { //公开课列表
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
            context.startActivity(Intent(context, OpenLiveActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (type == "SSXFeedBack") { //吐槽
            // Without a network, only a toast is shown and the feedback screen is not started.
            if (!NetworkUtils2.hasNetwork()) {
                Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show()
                return
            } else {
                FeedbackManager.getInstance().startFeedback(context, false)
            }
        } else if (type == "duia_mockhome") { //模考
            // The second argument is fixed at 0, and the device's sku id is converted to Int.
            MockHelper.getInstance().jumpToMockExamOrder(context, 0, DeviceInfo2.getSkuId(context).toInt())
        }
    }

    /**
     * The request delivers its result to LivingDateCallback. The catch covers only exceptions
     * thrown by the call itself, and it logs the id that was passed.
     */
    fun jumpToLivingAd(livingId: Long, shareView: ShareView?) {
        try {
            ReuseCoreApi.getLivingDateById(livingId, LivingDateCallback(), shareView)
        } catch (e: Exception) {
            Log.e("LG", "跳转公开课广告的参数转换异常$livingId")
        }
    }

    fun onPosterClick(context: Context, posterBean: PosterBean) {
        var position = ""
        var scene = ""
        android.util.Log.e("LG", "广告点击" + posterBean.jumpType)
        // The JSONObject constructor throws if jumpParam is not valid JSON. Nothing here catches
        // that, so the exception leaves onPosterClick.
        val jsonObject = JSONObject(posterBean.jumpParam)
        // One Intent is shared by the web-view branches, each of which fills it in before starting
        // it.
        val intent = Intent()
        // The poster slot decides the scene and position labels. These are sent with
        // login redirects and with jumpByType for statistics.
        when (posterBean.position) {
            1, 6, 7, 8 -> {
                scene = "home_page";
                position = "c_lbtggxn_consult"
            }
            2 -> {
                scene = "home_page";
                position = "r_syyxjzc_homeregister"
            }
            3 -> {
                scene = "home_page";
                position = "c_xzskuyggxn_consult"
            }
            4, 5 -> {
                scene = "other";
                position = "c_bjyggxn_othersconsult"
            }
            9 -> {
                scene = "other";
                position = "c_xn_ad"
            }
            else -> {
                scene = "r_other";
                position = "r_other"
            }
        }
        // optString returns "" when "param" is missing. Unless param contains "http", the URL
        // becomes the base URL plus appJpushMessage/view/?id=<poster id>. For example, a course id
        // "88" is replaced by that path. The URL is computed for every jumpType but read only by
        // types 1 to 4.
        var url = jsonObject.optString("param")
        if (!(StringUtils2.isNotEmpty(url) && url.contains("http"))) {
            url = "${UrlHelper.getBaseUrl()}appJpushMessage/view/?id=${posterBean.id}"
        }
        when (posterBean.jumpType) {
            // Types 1 to 4 all open the same web view with CLEAR_TOP and NEW_TASK. Types 1 and 4
            // also pass the title, type 4 turns sharing off, and type 3 first requires login.
            1 -> {
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", posterBean.title)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", true)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }

            2 -> {
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", true)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }

            3 -> {
                // Logged out, the URL and the full image URL go into a "webview" login task. The
                // return keeps the web view from opening now.
                if (!UserSession.isLogin()) {
                    val bundle = Bundle()
                    bundle.putString("type", "duiaapp")
                    bundle.putString("task", "webview")
                    bundle.putString("taskurl", url)
                    bundle.putString("taskimage", StringUtils2.getFullUrl(posterBean.imgUrl))
                    bundle.putString("scene", scene)
                    bundle.putString("position", position)
                    ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
                    return
                }
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", true)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }

            4 -> {
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", posterBean.title)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", false)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }

            5 -> {
                val courseId = jsonObject.optString("param")
                // An empty id or "0" makes this branch do nothing.
                if (!TextUtils.isEmpty(courseId) && courseId != "0") ClassJumpHelper.jumpToCourseDetail(context, "" + courseId, false, scene)
            }

            6 -> {
                val categoryId = jsonObject.optString("param")
                ClassJumpHelper.jumpToCategory(context, categoryId, false, scene)
            }

            7 -> {
                val bookId = jsonObject.optString("param")
                // The book branch passes a fixed "other" rather than the slot-derived scene.
                WapJumpUtils.jumpToBookDetail(context, bookId, "other")
            }

            9 -> {
                ClassJumpHelper.jumpToClassHome(context)
            }
            11 -> {
                // optLong returns 0 when param is missing or not a number. No share view is
                // passed.
                jumpToLivingAd(jsonObject.optLong("param"), null)
            }
            13 -> {
                try {
                    // The class and method are found by name at runtime. Long::class.java is the
                    // primitive long type, so the lookup matches a (Context, long, String, String)
                    // signature. A missing class or method is caught and only logged.
                    val luntanAppUtilsClass = Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils")
                    val openTopicDetailMethod = luntanAppUtilsClass.getMethod("openTopicDetail", Context::class.java, Long::class.java, String::class.java, String::class.java)
                    openTopicDetailMethod.invoke(luntanAppUtilsClass, context, jsonObject.optLong("param"), "", "")
                } catch (e: java.lang.Exception) {
                    android.util.Log.e("LG", "帖子详情" + e.message)
                }
            }

            14 -> {
                val param = jsonObject.optString("param")
                // Example: "12345,2" gives topicId 12345 and type 2, so the label is the one for
                // 2. Type 3 gets its own label, and any other number gets the default. This
                // parsing sits outside the try, so a missing comma or a non-numeric part throws
                // out of onPosterClick.
                val split = param.split(",")
                val topicId = split[0].toLong()
                val type = split[1].toInt()
                val topicFrom = when (type) {
                    2 -> "活动"
                    3 -> "辅材"
                    else -> "电台"
                }
                try {
                    val luntanAppUtilsClass = Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils")
                    val openTopicDetailMethod = luntanAppUtilsClass.getMethod("openTopicDetail", Context::class.java, Long::class.java, String::class.java, String::class.java)
                    openTopicDetailMethod.invoke(luntanAppUtilsClass, context, topicId, topicFrom, "")
                } catch (e: java.lang.Exception) {
                    android.util.Log.e("LG", "分享贴帖子详情" + e.message)
                }
            }

            16 -> {
                try {
                    // Throwable is caught here, not only Exception, so even errors from the jump
                    // are dropped.
                    AdJumpHelper.jumpById(context, "other", "c_xn_ad", jsonObject.optInt("param"))
                } catch (e: Throwable) {
                }
            }
            17 -> {
                if (UserSession.isLogin()) {
                    // Both the page parameter and originalId are read from the same jumpParam
                    // JSON.
                    MiniProgramHelper.open(context, jsonObject.optString("param"), jsonObject.optString("originalId"))
                } else {
                    // Logged out, a toast is shown and then a login with task "finish" starts, so
                    // the mini program is not opened afterwards.
                    ToastUtil.showToast("请先登录再尝试")
                    val bundle = Bundle()
                    bundle.putString("type", "duiaapp")
                    bundle.putString("task", "finish")
                    bundle.putString("scene", scene)
                    bundle.putString("position", position)
                    ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
                }
            }
            18 -> {
                val type = jsonObject.optString("param")
                // This re-enters the type-string dispatcher. position goes in as position_tj and scene as
                // screen_tj, matching that method's parameter order.
                jumpByType(context, position, scene, type)
            }
            25 -> {
                if (UserSession.isLogin()) {
                    // Unlike the other branches, the logged-out path here sends a fixed scene and
                    // position instead of the slot-derived ones.
                    CourseJumpHelper.openCourse(context)
                } else {
                    ToastUtil.showToast("请先登录再尝试")
                    val bundle = Bundle()
                    bundle.putString("type", "duiaapp")
                    bundle.putString("task", "finish")
                    bundle.putString("scene", "home_page")
                    bundle.putString("position", "c_lbtggxn_consult")
                    ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
                }
            }
        }
    }

    /**
     * The no-data and no-network callbacks are empty, so those outcomes give the user no feedback.
     */
    private class LivingDateCallback : InsuranceCallback<Any> {
        override fun noDataCallBack(index: Int, flag: Boolean) {}
        override fun noNetCallBack(index: Int, flag: Boolean) {}
        override fun successCallBack(o: Any?, index: Int, flag: Boolean) {
            // A null result does nothing. State 0 shows a not-started toast, 1 plays the live
            // stream, 2 plays the recording, and any other state does nothing. A non-null result
            // of another type makes the cast throw.
            val entity = o as OpenClassesEntity?
            if (entity != null) {
                if (entity.states == 0) ToastUtil.showToast("直播未开始") else if (entity.states == 1) AiClassFrameHelper.playOciLiving(entity) else if (entity.states == 2) AiClassFrameHelper.playOciRecord(entity)
            }
        }
    }
}
