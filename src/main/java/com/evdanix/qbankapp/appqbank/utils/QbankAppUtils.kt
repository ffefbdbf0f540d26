/*
 * One process-wide instance from getInstance carries the startup calls. attachApplication stores
 * the Application and registers the older question bank's session. The init methods set up WeChat,
 * Fresco, the pay module and the question bank's data sync. courseTab is in-memory state shared by
 * whoever reads and writes it, and it is lost when the process ends.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.app.Application
import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.AppConfig
import com.evdanix.qbank_transfer.SyncResultCallback
import com.evdanix.qbank_transfer.init.QbankInitConfig
import com.evdanix.qbank_transfer.init.QbankTransferHelper2
import com.evdanix.tool_core.helper.UserSession
import config.ApiConfig
import com.evdanix.qbankapp.AQbankPayCallBack
import pay.clientZfb.paypost.creater.PayCreater
import app.utils.StringUtils2
import app.config.ServerSetting
import com.evdanix.sync.DataSyncHelper
import com.evdanix.sync.SyncCallback
import com.evdanix.tool_core.helper.AppContextHelper

/**
 * 题库App的初始化与全局状态，由AQbankApplication.initApp在隐私声明同意后调用。
 * 这里没有的第三方SDK（统计、推送、热修复、人脸、一键登录等）不在本构建中，其初始化方法不做任何事。
 */
class QbankAppUtils private constructor() {
    /**
     * Null until attachApplication runs; only this class can set it.
     */
    var application: Application? = null
        private set

    /**
     * 课程页当前选中的标签：0 选课，1 班级
     */
    private var courseTab = 0

    /**
     * 把登录状态交给题库模块并同步题库数据（QbankTransferHelper2.syncData）：题库模块的startSync跑做题数据同步
     * （DataSyncHelper），同步成功时题库首页刷新。
     */
    fun initCommon() {
        // appId, appType, userToken, isLoggedIn and userId are custom getters, so the transfer
        // module gets the values current when it reads them, not the ones at the time initCommon
        // ran.
        QbankTransferHelper2.syncData(object : QbankInitConfig {
            override val isSyncEnabled = true
            override val appId get() = AppConfig.getEnvironment()
            override val appType get() = AppConfig.getAppType()
            // A finished sync reports true to the transfer module; a failed one calls onError with
            // no detail, because SyncCallback.onFail carries none.
            override fun startSync(callback: SyncResultCallback<Boolean?>) = DataSyncHelper.sync(AppContextHelper.getContext(), object : SyncCallback {
                override fun onSuccess() = callback.onSuccess(true)
                override fun onFail() = callback.onError()
            })
            // A missing token is passed on as an empty string because userToken is a non-null
            // String.
            override val userToken: String get() = UserSession.getToken() ?: ""
            override val isLoggedIn get() = UserSession.isLogin()
            override val userId get() = UserSession.getUserId().toInt()
        })
    }

    /**
     * 各模块取用的应用：旧题库的用户信息（UserSession）也由此注册
     */
    fun attachApplication(application: Application) {
        this.application = application
        // Fully qualified because the tool_core UserSession is imported under the same name; this
        // is the older question bank's session.
        com.example.duia.olqbank.session.UserSession.init(application)
    }

    fun initWeChat(context: Context?) {
        val appId = ApiConfig.getInstance().wxAppId
        // The third argument turns on the WeChat SDK's signature check; the same app id is then
        // registered.
        WXAPIFactory.createWXAPI(context, appId, true).registerApp(appId)
    }

    fun autoLogin(context: Context?, background: Boolean) {}

    fun setCourseTab(tab: Int) {
        // Any Int is kept as it is; getCourseTab hands it back unchanged.
        courseTab = tab
    }

    fun getCourseTab() = courseTab

    fun initMta() {}
    fun initZxing(application: Application) {}
    fun initBaiduFace(context: Context?) {}
    fun initGewara(context: Context?, appKey: String, appSecret: String) {}
    /**
     * 图片加载（Fresco），各页面的SimpleDraweeView都依赖它
     */
    fun initImageUrlFormat(context: Context?) {
        // Fresco must be initialized before the first SimpleDraweeView is inflated, or the
        // inflation fails.
        Fresco.initialize(context)
    }
    fun initAliHotfix(context: Context?, environment: String?) {}
    fun initBuglyDingTalk(application: Application, channel: String?) {}
    fun initBigSlice(context: Context?) {}
    /**
     * 购物车与支付模块（PayCreater）：接口环境、免登录wap页面的前缀（商城的地址）、设备号与宿主回调；appType与渠道由PayCreater取自AppConfig
     */
    fun initShoppingCartProxy(application: Application) {
        // The builder gathers the API environment, the wap prefix passed through
        // ServerSetting.url, the device id and the host's pay callback, and build() hands them to
        // PayCreater.init in one go.
        PayCreater.init(PayCreater.PayBuilder().setApi_env(ApiConfig.getInstance().environment)
            .setH5_Prefix(ServerSetting.url("https://sku.shop.example/wap/"))
            .setDeviceId(StringUtils2.getDeviceId(application))
            .setCallBack(AQbankPayCallBack(application))
            .build())
    }
    fun initDebugConfig(context: Context?, debug: Boolean) {}
    fun initUmengCampusSdk(context: Context?, debug: Boolean) {}
    fun initUmengPush(appType: Int, context: Context?) {}
    fun initHttpCache(context: Context?) {}
    fun initStatisticsRole(context: Context?) {}
    fun initXhb(context: Context?) {}
    fun saveDeviceInfo(context: Context?) {}
    fun initJiguangIm(context: Context?) {}
    fun initChuanglan(context: Context?) {}
    fun updateSdkConfigs(context: Context?) {}
    fun initVideoPlayer(context: Context?) {}
    fun initDefaults() {}
    fun initPushSdks(context: Context?) {}
    fun enablePerformanceMonitor(application: Application, enable: Boolean) {}

    companion object {
        /**
         * Created eagerly with the companion object, so getInstance needs no lock and is never
         * null.
         */
        private val instance = QbankAppUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
