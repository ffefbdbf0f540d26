/*
 * Singleton that fetches the app version info and the internal-test info from the server and
 * caches both as JSON in the "online_update" key-value store. refreshConfig clears that cache and
 * starts both requests. createUpdateDialog later reads only the cached version to decide whether
 * to show a VersionDialog. A successful internal-test fetch also reports the current Beta build to
 * the server at most once per version name, using a flag in the "local-config" SharedPreferences.
 * The agent unregisters itself from EventBus on the first OnlineEvent it receives.
 */
package com.evdanix.onlineconfig.api

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.bean.VersionBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.unique_id.UniqueIdManager
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.evdanix.tool_core.helper.UserSession
import dialog.VersionDialog
import network.ResultResponse
import network.ResultResponseSubscriber
import network.RetrofitServiceManager
import utils.ContextHolder
import utils.KeyValueStore
import utils.VersionUtils

class OnlineUpdateAgent private constructor() {

    /**
     * 更新信息的本地缓存
     */
    private var store: KeyValueStore? = null

    var internalUpdate = false

    private val modeOne = 1
    private val modeTwo = 2
    private val modeThree = 3
    private val modeFour = 4

    interface UpdateStatus

    /**
     * Both the VIP filter and the version comparison must pass. For example, with vipState 1 and a
     * VIP user the result is false whatever the versions are. Any vipState outside 0–2 also gives
     * false.
     */
    private fun isUpdateRequired(versionBean: VersionBean): Boolean {
        val localVersionName = AppUtils.getAppVersionName()
        val isUpdatable = VersionUtils.isUpdatable(versionBean.version, localVersionName)
        // vipState: 0 所有用户；1 仅非 VIP 用户；2 仅 VIP 用户
        return if ((versionBean.vipState == 0 || versionBean.vipState == 1 && !UserSession.isVip() || versionBean.vipState == 2 && UserSession.isVip())) {
            isUpdatable
        } else {
            false
        }
    }

    /**
     * Returns null while DownLoadService is running, so no prompt appears during a download. It
     * also returns null when nothing is cached or no update applies. The cache is read a second
     * time to build the dialog.
     */
    fun createUpdateDialog(context: Context): Dialog? {
        if (!ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            val versionBean = loadCachedVersion()
            if (versionBean != null && isUpdateRequired(versionBean)) {
                return VersionDialog(context, loadCachedVersion())
            }
        }
        return null
    }

    /**
     * 获取内测信息并缓存
     */
    private fun fetchInternalConfig() {
        // Caches the content only when resInfo is 1 and the content is non-null. It then reports
        // with the current internal id, which may be null.
        RetrofitServiceManager.getInstance().InternalTest(EnvConfig.getEnvType(), 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultResponseSubscriber<OnlineInternalBean>() {
                override fun onResult(t: ResultResponse<OnlineInternalBean>?) {
                    if (t == null || t.resInfo != 1)
                        return
                    val internalBean = t.resContent
                    if (internalBean == null) {
                        return
                    }
                    val json = Gson().toJson(internalBean)
                    store?.put("appinternal", json)
                    requestInternalUpdate(internalBean.curInternalInfo?.id)
                }
            })
    }

    /**
     * 读取本地缓存的版本信息
     */
    private fun loadCachedVersion(): VersionBean? {
        // An empty cache, a null store or malformed JSON all end here as null, because every
        // exception is swallowed.
        try {
            val json: String? = store!!.get("appversion")
            if (!TextUtils.isEmpty(json)) return Gson().fromJson(json, VersionBean::class.java)
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * 获取版本信息并缓存
     */
    private fun fetchVersionInfo() {
        // On failure or an empty response the cache is left untouched; after refreshConfig that
        // means it stays empty.
        RetrofitServiceManager.getVersionService().VersionUpdate(EnvConfig.getEnvType(), 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultResponseSubscriber<VersionBean>() {
                override fun onResult(t: ResultResponse<VersionBean>?) {
                    if (t == null || t.resInfo != 1)
                        return
                    val versionUpdate = t.resContent
                    if (versionUpdate == null)
                        return
                    val json = Gson().toJson(versionUpdate)
                    store?.put("appversion", json)
                }
            })
    }

    /**
     * 上报内测更新：仅 Beta 版本，且当前版本尚未上报成功时
     */
    private fun requestInternalUpdate(id: Int?) {
        // The flag key appends the version name, for example "2.1.0Beta" gives
        // "is_internal_update2.1.0Beta". Only InternalUpdateCallback sets that flag, and only on
        // success. A failed report is therefore retried on the next refresh, and a new version
        // reports again.
        val versionName = AppUtils.getAppVersionName()
        if (versionName.contains("Beta") && !com.blankj.utilcode.util.SPUtils.getInstance("local-config")
                .getBoolean("is_internal_update" + AppUtils.getAppVersionName())
        ) {
            RetrofitServiceManager.getInstance().InternalTestUpdate(
                id,
                1,
                UniqueIdManager.instance.uniqueId,
                AppUtils.getAppVersionName()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InternalUpdateCallback())
        }
    }


    fun refreshConfig() {
        // Clearing first means createUpdateDialog returns null until the version response arrives.
        // The two requests run independently, and their completion order is not fixed.
        store?.clear()
        fetchVersionInfo()
        fetchInternalConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun internalResult(vo: OnlineEvent) {
        if (vo.isInternal) {
            Handler().postDelayed({
                // 延迟任务，当前无处理
            }, 2 * 60 * 1000L)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 上报成功后记录当前版本已上报
     */
    class InternalUpdateCallback : ResultResponseSubscriber<Int>() {
        override fun onResult(t: ResultResponse<Int>?) {
            if (t == null || t.resInfo != 1) {
                return
            }
            com.blankj.utilcode.util.SPUtils.getInstance("local-config")
                .put("is_internal_update" + AppUtils.getAppVersionName(), true)
        }
    }

    companion object {
        /**
         * Created once, under a lock, on the first getInstance call. That call runs init, which
         * needs ContextHolder to already hold a context.
         */
        private val instance: Lazy<OnlineUpdateAgent> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OnlineUpdateAgent()
        }

        fun getInstance(): OnlineUpdateAgent {
            return instance.value
        }
    }

    /**
     * Property initializers and init blocks run in declaration order. The store = null initializer
     * therefore runs before this block; moving the block above that declaration would leave store
     * null.
     */
    init {
        store = KeyValueStore.open(ContextHolder.context(), "online_update")
    }
}
