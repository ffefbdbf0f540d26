/*
 * Fetches poster lists for a display area and position, filters them by login state, and routes a
 * tapped poster to an in-app page, another app or a local broadcast. Network calls go through
 * PosterHelper. They run on an IO thread and deliver results on the main thread, so callbacks may
 * touch views. loadPosters and requestPosters wrap requestPosterByPosition and turn the raw model
 * into a filtered list or an error string. The three report methods send fire-and-forget
 * statistics, each signed with an MD5 hash.
 */
package app.poster

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterAgentWebActivity
import com.evdanix.posters.ui.PosterHtmlActivity
import com.evdanix.posters.ui.PosterWebActivity
import com.evdanix.signature.MD5
import com.google.gson.GsonBuilder
import common.ClientInfo
import app.common.AppConfig
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

object PosterManager {

    /**
     * Same as requestPosters but drops the Disposable, so the caller cannot cancel the request.
     */
    fun loadPosters(
        context: Context,
        displayArea: String,
        position: Int,
        onSuccess: (List<PosterBean>) -> Unit,
        onError: (String) -> Unit
    ) {
        requestPosters(context, displayArea, position, onSuccess, onError)
    }

    /**
     * Returns the Disposable so the caller can cancel the request, for example when its screen
     * goes away.
     */
    fun requestPosters(
        context: Context,
        displayArea: String,
        position: Int,
        onSuccess: (List<PosterBean>) -> Unit,
        onError: (String) -> Unit
    ): Disposable {
        // Failures reach onError only when the throwable has a message; a message-less error
        // produces no callback at all.
        return requestPosterByPosition(context, displayArea, position, Consumer { model ->
            var posterBannerList: MutableList<PosterBean>?
            if (model.resInfo == null) {
                posterBannerList = null
            } else {
                // Every bean is stamped with the requested position before filtering, so the beans
                // passed to onSuccess carry it.
                model.resInfo?.forEach {
                    it.position = position
                }

                // When logged in, beans with loginStatus 1 are dropped; otherwise beans with
                // loginStatus 2 are dropped, and every other value passes in both states. Example:
                // statuses [0, 1, 2] give [0, 2] when logged in and [0, 1] when logged out. An
                // empty resInfo yields an empty list that still reaches onSuccess.
                posterBannerList = if (UserSession.isLogin()) {
                    val list = ArrayList<PosterBean>()
                    model.resInfo?.forEach {
                        if (it.loginStatus != 1) {
                            list.add(it)
                        }
                    }
                    list
                } else if (!UserSession.isLogin()) {
                    val list = ArrayList<PosterBean>()
                    model.resInfo?.forEach {
                        if (it.loginStatus != 2) {
                            list.add(it)
                        }
                    }
                    list
                } else {
                    null
                }
            }

            // The success path reports through onError only when resInfo was null.
            if (posterBannerList != null) {
                onSuccess(posterBannerList)
            } else {
                onError("posterBannerList is null")
            }
        }, Consumer { throwable ->
            throwable.message?.let { onError(it) }
        })
    }

    /**
     * Sends the app type, area, position, numeric device code, a fixed 1 and a VIP flag (2 for VIP
     * users, else 1); subscribing starts the request immediately.
     */
    fun requestPosterByPosition(context: Context, displayArea: String, position: Int, onNext: Consumer<BaseModel<List<PosterBean>>>, onError: Consumer<in Throwable>): Disposable {
        val disposable = PosterHelper.makeRequest()
                .getPosterByPosition(AppConfig.getAppType(), displayArea, position, DeviceInfo2.getDeviceCode(context).toInt(), 1, if (UserSession.isVip()) 2 else 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
        return disposable
    }

    /**
     * A null bean, or a type other than 1 or 2, does nothing. Type 2 opens a web page, and only
     * jumpType 22 uses PosterAgentWebActivity.
     */
    fun onPosterClick(context: Context, bean: PosterBean?) {
        bean?.let {
            when (bean.type) {
                1 -> {
                    handleJump(context, bean)
                }
                2 -> {
                    if (bean.jumpType == 22) {
                        PosterAgentWebActivity.start(context, bean)
                    } else {
                        PosterWebActivity.start(context, bean)
                    }
                }
            }
        }
    }


    fun handleJump(context: Context, bean: PosterBean?) {
        bean?.let {
            // jumpParam is parsed once, outside any try, and each branch reads its own key from
            // the result.
            val jsonObject = JSONObject(bean.jumpParam)
            when (bean.jumpType) {
                19 -> {
                    // jumpType 19 and 21 both pass the "param" string to PosterHtmlActivity as
                    // HTML; the only difference is the jumpType forwarded.
                    val htmlContent = jsonObject.optString("param")
                    PosterHtmlActivity.start(context, bean.jumpType, bean.topTitle, htmlContent, bean.appAdManageId)
                }

                20 -> {
                }
                21 -> {
                    val htmlContent = jsonObject.optString("param")
                    PosterHtmlActivity.start(context, bean.jumpType, bean.topTitle, htmlContent, bean.appAdManageId)
                }
                22 -> {
                    try {
                        // "tbcode" may be a string, or an array whose first element is used; any
                        // other value becomes an empty string, which is still copied. Exceptions
                        // here, such as from an empty array, are caught and the click is ignored.
                        val code = when (jsonObject.opt("tbcode")) {
                            is String -> jsonObject.opt("tbcode").toString()
                            is JSONArray -> jsonObject.optJSONArray("tbcode").getString(0)

                            else -> ""
                        }

                        TaobaoHelper.copyAndOpen(context, code)
                    } catch (e: Exception) {
                    }
                }
                23 -> {
                    try {
                        // If the package is installed, "param" is opened as a URI restricted to
                        // that package. Otherwise only schemes with the checked prefix get a web
                        // fallback.
                        val hasInstalled = com.blankj.utilcode.util.AppUtils.isAppInstalled("com.xingin.xhs")
                        val schema = jsonObject.optString("param")
                        if (hasInstalled) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schema))
                            intent.setPackage("com.xingin.xhs")
                            context.startActivity(intent)

                        } else {
                            //小红书没有安装
                            if (schema.startsWith("xhsdiscover://item/")) {
                                // 19 is the length of the prefix just checked, so exII is the rest
                                // of the scheme, appended to the fixed web path.
                                val exII = schema.subSequence(19, schema.length)
                                val openUrl = "https://www.xiaohongshu.com/discovery/item/" + exII
                                PosterAgentWebActivity.startWithUrl(context, openUrl)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                else -> {
                    /**
                     * 配置项中没有该类型，需要通知使用者
                     */
                    val intent = Intent("POSTER_CLICK_ACTION")
                    // Unhandled jump types are sent as a local broadcast with action
                    // POSTER_CLICK_ACTION. The bean, as Gson JSON, sits under POSTER_CLICK_DATA in
                    // a bundle stored as POSTER_BUNDLE_NAME. Only receivers registered with
                    // LocalBroadcastManager in this process receive it.
                    val bundle = Bundle()
                    //将海报数据传递下去
                    bundle.putString("POSTER_CLICK_DATA", GsonBuilder().create().toJson(bean, PosterBean::class.java))
                    intent.putExtra("POSTER_BUNDLE_NAME", bundle)
                    LocalBroadcastManager
                            .getInstance(context)
                            .sendBroadcast(intent)
                }
            }
            // Makes the let block end in Unit instead of the value of the when expression.
            Unit
        }
    }

    /**
     * Returns at once; success is ignored and errors are only printed. The signature is the MD5 of
     * the app key followed by the current epoch milliseconds, so it changes on every call.
     */
    fun reportNoticeStatistics(context: Context, id: Int, type: Int) {
        val augmented = AppConfig.getAppKey() + System.currentTimeMillis().toString()
        val signature = MD5.GetMD5Code(augmented)
        val disposable = PosterHelper.makeRequest()
                .posterNoticeStatistics(AppConfig.getAppType(), ClientInfo.getClientId(), id, DeviceInfo2.getDeviceCode(context).toInt(), type, UserSession.getUserId().toInt(), signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { it.printStackTrace() })
        disposable.isDisposed
    }


    /**
     * Same signing and fire-and-forget handling as reportNoticeStatistics, against the ad position
     * endpoint.
     */
    fun reportAdStatistics(context: Context, id: Int, type: Int) {
        val augmented = AppConfig.getAppKey() + System.currentTimeMillis().toString()
        val signature = MD5.GetMD5Code(augmented)
        val disposable = PosterHelper.makeRequest()
                .posterAdPositionStatistics(AppConfig.getAppType(), ClientInfo.getClientId(), id, DeviceInfo2.getDeviceCode(context).toInt(), type, UserSession.getUserId().toInt(), signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { it.printStackTrace() })
        disposable.isDisposed
    }

    /**
     * Here the device code comes before id in the argument list, unlike the other two report
     * calls.
     */
    fun reportStartupStatistics(context: Context, id: Int, type: Int) {
        val augmented = AppConfig.getAppKey() + System.currentTimeMillis().toString()
        val signature = MD5.GetMD5Code(augmented)
        val disposable = PosterHelper.makeRequest()
                .startupPageStatistics(AppConfig.getAppType(), ClientInfo.getClientId(), DeviceInfo2.getDeviceCode(context).toInt(), id, type, UserSession.getUserId().toInt(), signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { it.printStackTrace() })
        disposable.isDisposed
    }
}
