/*
 * Sets up the application process in two stages. onCreate does only light work: skin inflaters,
 * the application context, the channel (which also decides isDebug), an analytics pre-init and the
 * privacy module. initApp is marked @InitMethod and is not called from onCreate. It does the full
 * setup: ApiConfig values, local broadcast receivers, crash reporting, analytics and many helper
 * SDKs. initApp reads context and mChannel with !!, so it must run after onCreate.
 */
package com.evdanix.qbankapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDexApplication

import app.customerservice.CustomerServiceHelper
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.Utils
import com.evdanix.module_frame.ai_class.CourseRecordReceiver
import com.evdanix.nps_sdk.service.NpsReporter
import com.evdanix.privacyguide.PrivacyManager
import com.evdanix.privacyguide.annotation.InitMethod
import com.evdanix.qbankapp.appqbank.receiver.CourseActionReceiver
import com.evdanix.qbankapp.appqbank.receiver.FlashSaleReceiver
import com.evdanix.qbankapp.appqbank.receiver.LivingOutsideReceiver
import com.evdanix.qbankapp.appqbank.receiver.LoginSuccessReceive
import com.evdanix.qbankapp.appqbank.receiver.OpenCourseReceiver
import com.evdanix.qbankapp.appqbank.receiver.QbankReceiver
import com.evdanix.qbankapp.appqbank.receiver.SSXPosterReceiver
import com.evdanix.qbankapp.appqbank.receiver.VideoReceiver
import com.evdanix.qbankapp.appqbank.utils.MiniProgramHelper
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import com.evdanix.signature.SSLUtils
import com.evdanix.signature.SignatureUtils
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.unique_id.UniqueIdManager
import com.evdanix.xntongji.XnTongjiUtils
import com.example.welcome_banner.WelcomeBanner
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import adjump.AdJumpHelper

import config.ApiConfig

import devtools.DevToolHelper

import device.DeviceInfo2

import duia.duiaapp.login.core.view.NormalWebViewActivity

import event.ShowStateEvent

import java.io.BufferedReader
import java.io.FileReader
import java.io.File
import java.io.IOException

import logging.LogHelper

import org.greenrobot.eventbus.EventBus

import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

import com.channel.reader.util.ChannelHelper

//程序入口，主要用与一些第三方的初始化
class AQbankApplication : MultiDexApplication() {
    /**
     * Null until onCreate runs. An empty channel is replaced by "debug", so initApp can unwrap it
     * with !!.
     */
    private var mChannel: String? = null
    /**
     * Starts as true but is overwritten in onCreate: true for the "debug" fallback channel, false
     * for any real channel.
     */
    var isDebug = true
    /**
     * Called only from initApp. initBroadcast runs first and dereferences context, which onCreate
     * sets.
     */
    private fun init(context: Context) {
        initBroadcast()
        // Both branches pass the fixed environment "release" and app type 9. They differ only in
        // the Context they pass: the argument here, or the Application itself.
        if (isDebug) {
            ApiConfig.getInstance().init(context, "release", Integer.valueOf("9"))
        } else {
            ApiConfig.getInstance().init(this, "release", Integer.valueOf("9"))
        }
        ApiConfig.getInstance().setApplication(this) //Marketing_Channel 渠道
        ApiConfig.getInstance().setChannel(mChannel)
        // The version name here matches the appVersion hard-coded in initBugly, so the two must
        // change together.
        ApiConfig.getInstance().setVersion(326, "3.2.6") //duiaapp_version
        ApiConfig.getInstance().setAppName(resources.getString(R.string.aqbank_app_name))
        ApiConfig.getInstance().setWxAppId("YOUR_WX_APP_ID")
        ApiConfig.getInstance().setWxSecret("YOUR_WX_APP_SECRET")
        ApiConfig.getInstance().setDebug(isDebug)

        //百度
        ApiConfig.getInstance().setBaiduAppId("YOUR_BAIDU_APP_ID")
        ApiConfig.getInstance().setBaiduApiKey("YOUR_BAIDU_API_KEY")
        ApiConfig.getInstance().setBaiduSecretKey("YOUR_BAIDU_SECRET_KEY")

        //百度
        ApiConfig.getInstance().setBaiduType("11")
        // DevToolHelper is set up only when ApiConfig reports an environment other than "release".
        if ("release" != ApiConfig.getInstance().getEnvironment()) {
            DevToolHelper.getInstance().init(context)
        }
        AdJumpHelper.init(context)

        //get unique ID
        UniqueIdManager.instance.init(this)


        // 安全接口
        SignatureUtils.init(context, ApiConfig.getInstance().getAppType())
        SSLUtils.setSSLState(false)
        //初始化日志路径
        LogHelper.getInstance().init(
            context, context.packageName + File.separator + "log", context //第二个参数为自定义的日志名称，可默认
                    .packageName + File.separator + "log"
        )

        // 初始化反馈服务
        try {
            // Any exception from the feedback SDK is printed and ignored, so the lifecycle tracker
            // below is still registered.
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    /**
     * Posts FORBID_SHOW when one of three privacy or login activities is created and ALLOW_SHOW
     * when it is destroyed, so a subscriber can block its display while these screens exist. A
     * null component name matches none of them, because the nullable equals returns false.
     */
    class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            val className = activity.componentName?.className

            // 进入登录相关页面时禁止显示
            if (className.equals("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity") ||
                className.equals("duia.duiaapp.login.core.view.NormalWebViewActivity") ||
                className.equals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity")){

                EventBus.getDefault().post(ShowStateEvent(ShowStateEvent.State.FORBID_SHOW))
            }

        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            // Every resumed activity, whatever its class, is stored as the current activity under
            // the tag "AQbankMainActivity", and the app is marked as in the foreground.
            UserSession.getInstance().setCurrentActivity(activity, "AQbankMainActivity")
            UserSession.getInstance().setForeground(true)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {

            val className = activity.componentName?.className

            if (className.equals("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity") ||
                className.equals("duia.duiaapp.login.core.view.NormalWebViewActivity") ||
                className.equals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity")){

                EventBus.getDefault().post(ShowStateEvent(ShowStateEvent.State.ALLOW_SHOW))
            }

        }

    }

    //初始化广播
    private fun initBroadcast() {
        // All receivers use LocalBroadcastManager, so only broadcasts sent inside this process
        // reach them. Each call registers new receiver instances.
        val video_intentFilter = IntentFilter() //创建IntentFilter对象
        video_intentFilter.addAction("POSTER_CLICK_ACTION") //注册广播侦听的Action
        LocalBroadcastManager.getInstance(context!!).registerReceiver(SSXPosterReceiver(), video_intentFilter)
        val intentFilterOut = IntentFilter()
        // Actions built with the package name only match senders that build the same string. For
        // package a.b the action is "a.b.loginSuccess".
        intentFilterOut.addAction(context!!.packageName + ".loginSuccess")
        intentFilterOut.addAction("duia.login.outside.logout.success")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(LoginSuccessReceive(), intentFilterOut)
        //qbank登录
        val intentFilterQbank = IntentFilter()
        // The suffix is the same string as actionPrefix in QbankActionConstants.
        intentFilterQbank.addAction(context!!.packageName + ".QBANK_ACTION")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(QbankReceiver(), intentFilterQbank)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            CourseRecordReceiver(),
            IntentFilter(
                context!!.packageName + ".intent.record"
            )
        )
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            OpenCourseReceiver(),
            IntentFilter(
                context!!.packageName + ".opencourse.share"
            )
        )

        //分享视频
        val videoIntentFilter = IntentFilter()
        videoIntentFilter.addAction(context!!.packageName + ".videoReceiver.action")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(VideoReceiver(), videoIntentFilter)

        //限时抢购广播
        val flashSaleFilter = IntentFilter()
        flashSaleFilter.addAction("FLASH_HOME_ACTION")
        flashSaleFilter.addAction("FLASH_GOODS_DETAIL_ACTION")
        flashSaleFilter.addAction("FLASH_PAID_USER_JUMP_ACTION")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(FlashSaleReceiver(), flashSaleFilter)

        //课程中心的跳转广播
        LocalBroadcastManager.getInstance(context!!).registerReceiver(CourseActionReceiver(), IntentFilter("COURSE_ACTION").apply { addAction("COURSE_LOGIN_ACTION") })

        //直播间发给宿主的广播：登录、注册、咨询、分享
        val livingFilter = IntentFilter()
        // Expands to seven actions, from "duia.living.outside.JUMP_LOGIN" to
        // "duia.living.outside.SHARE_QQ".
        listOf("JUMP_LOGIN", "JUMP_REGISTER", "JUMP_CONSULTATION", "SHARE_WECHAT", "SHARE_FRIENDCIRCLE", "SHARE_SINA", "SHARE_QQ")
            .forEach { livingFilter.addAction("duia.living.outside.$it") }
        LocalBroadcastManager.getInstance(context!!).registerReceiver(LivingOutsideReceiver(), livingFilter)
    }

    //bugly初始化
    private fun initBugly(debug: Boolean, channel: String) {
        Bugly.setIsDevelopmentDevice(this, debug)
        val context = applicationContext
        val packageName = context.packageName
        val processName = getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(context)
        // Uploads crash data only from the main process, or when the process name cannot be read.
        // A process named "<package>:push" gets false, and the bare package name gets true.
        strategy.isUploadProcess = processName == null || processName == packageName
        strategy.appChannel = channel //设置渠道
        strategy.appVersion = "3.2.6" //应用的版本
        strategy.appPackageName = packageName //设置包名
        Bugly.init(context, "YOUR_BUGLY_APP_ID", debug, strategy)
        // Bugly.init and CrashReport.initCrashReport both receive the same strategy, with channel,
        // version and package already set.
        CrashReport.initCrashReport(context, strategy)
        if ("test" == ApiConfig.getInstance().getEnvironment()) {
        }
        CrashReport.setUserSceneTag(context, 141995)
    }

    //初始化极光推送
    private fun initJPush(debug: Boolean, channel: String) {

    }

    //初始化友盟统计
    private fun initUmeng(debug: Boolean, channel: String) {
        // The scenario type is set before UMConfigure.init. onCreate has already run preInit with
        // the same app key and channel.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
        //优先使用传入的appkey进行初始化
        //appkey是友盟给与应用的唯一标记。
        //init方法会同步调用device_token接口。SDK会根据预置的appkey和channel读取
        //缓存中的device_token，并在每次启动时将 {device_token， appkey，channel} 发送到服务器
        UMConfigure.init(
            context, "YOUR_UMENG_APP_KEY",  //appkey
            channel,  //channel
            UMConfigure.DEVICE_TYPE_PHONE,  //device_type
            null
        )
        UMConfigure.setLogEnabled(debug)
    }

    /**
     * /proc/<pid>/cmdline is NUL-separated, so the trim (every char <= ' ') strips the trailing
     * NUL padding as well as spaces. An empty file gives null from readLine, and any read error
     * also returns null, which initBugly treats as the main process.
     */
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        } finally {
            // The reader is closed even when reading fails. A failure while closing is printed and
            // does not change the result.
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Set in onCreate. initBroadcast and initApp unwrap it with !!, so both depend on onCreate
     * having run.
     */
    private var context: Context? = null

    override fun onCreate() {
        super.onCreate()
        // Skinning is set up first, with four view inflaters. Status-bar and window-background
        // skinning are turned off.
        SkinCompatManager.withoutActivity(this)
            .addInflater(SkinAppCompatViewInflater())
            .addInflater(SkinMaterialViewInflater())
            .addInflater(SkinConstraintViewInflater())
            .addInflater(SkinCardViewInflater())
            .setSkinStatusBarColorEnable(false)
            .setSkinWindowBackgroundEnable(false)
            .loadSkin()

        context = applicationContext
        // An empty channel (for example "") becomes "debug" with isDebug = true. Any other value,
        // such as "store1", is kept and sets isDebug = false.
        mChannel = ChannelHelper.getChannel(applicationContext, "")
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = "debug"
            isDebug = true
        } else {
            isDebug = false
        }
        // Only a pre-init with the app key and channel runs here. Full UMConfigure.init waits for
        // initUmeng in initApp.
        UMConfigure.preInit(
            applicationContext,
            "YOUR_UMENG_APP_KEY",  //appkey
            mChannel
        )

        // 初始化隐私模块
        PrivacyManager.instance.init(this)
    }



    /**
     * The order matters. init must come before every call that reads ApiConfig (environment, app
     * type), and initBugly, initUmeng and initJPush unwrap mChannel, which onCreate sets.
     */
    @InitMethod
    fun initApp() {
        Utils.init(this)
        // Configures ApiConfig and registers the broadcast receivers before any helper below asks
        // ApiConfig for the environment or app type.
        init(context!!)
        QbankAppUtils.getInstance().initCommon()
        //初始化bugly
        initBugly(isDebug, mChannel!!)
        //初始化友盟
        initUmeng(isDebug, mChannel!!)
        QbankAppUtils.getInstance().attachApplication(this)
        //初始化mta(腾讯统计异步)
        QbankAppUtils.getInstance().initMta()
        //初始化zxing
        QbankAppUtils.getInstance().initZxing(this)
        //百度活体
        QbankAppUtils.getInstance().initBaiduFace(context)
        //初始化格瓦拉
        QbankAppUtils.getInstance().initGewara(
            context,
            "YOUR_SDK_APP_KEY",
            "YOUR_SDK_APP_SECRET"
        )
        //初始化图片url格式
        QbankAppUtils.getInstance().initImageUrlFormat(context)
        //阿里热修复
        QbankAppUtils.getInstance().initAliHotfix(context, ApiConfig.getInstance().getEnvironment())
        //bugly钉钉
        QbankAppUtils.getInstance().initBuglyDingTalk(this, mChannel)
        //大切片
        QbankAppUtils.getInstance().initBigSlice(context)
        //初始化购物车代理
        QbankAppUtils.getInstance().initShoppingCartProxy(this)
        QbankAppUtils.getInstance().initDebugConfig(context, isDebug)
        //友盟今日校园sdk必须在主线程
        QbankAppUtils.getInstance().initUmengCampusSdk(context, isDebug)
        //极光推送
        initJPush(isDebug, mChannel!!)
        //自动登录
        if (DeviceInfo2.getUserId(context) > 0) {
            // Runs only when a stored user id is above 0; 0 or a negative id skips auto login.
            QbankAppUtils.getInstance().autoLogin(context, true) //后台执行自动登录
        }
        //微信
        QbankAppUtils.getInstance().initWeChat(context)
        //友盟推送
        QbankAppUtils.getInstance().initUmengPush(ApiConfig.getInstance().getAppType(), context)
        //HttpCache初始化
        QbankAppUtils.getInstance().initHttpCache(context)
        //更改各端的统计角色
        QbankAppUtils.getInstance().initStatisticsRole(context)
        //xhb
        QbankAppUtils.getInstance().initXhb(context)
        //将设备信息存到EventBus中，用来给网易云使用
        QbankAppUtils.getInstance().saveDeviceInfo(context)

        //注册极光IM
        QbankAppUtils.getInstance().initJiguangIm(context)
        //创蓝
        QbankAppUtils.getInstance().initChuanglan(context)
        //更换sdk的多个配置
        QbankAppUtils.getInstance().updateSdkConfigs(context)
        //初始化第三方视频播放器(金山播放器)
        QbankAppUtils.getInstance().initVideoPlayer(context)

        QbankAppUtils.getInstance().initDefaults()
        //初始化阿里云和华为云pushSDK
        QbankAppUtils.getInstance().initPushSdks(context)

        //开启性能访问
        QbankAppUtils.getInstance().enablePerformanceMonitor(this, true)

        // These values are read once, here. Plain ints are passed on, so WelcomeBanner and
        // NpsReporter keep the sku and user id seen at startup even if the login changes later.
        val skuId = DeviceInfo2.getSkuId(context).toInt()
        val userId = UserSession.getUserId().toInt()
        val appType = ApiConfig.getInstance().getAppType()
        val environment = ApiConfig.getInstance().getEnvironment()
        //论坛（颜色为0时用论坛的默认颜色）
        com.evdanix.duiba.kjb_lib.util.AppConfig.init(context, skuId, "", appType, 0, environment, 0, 0, -1,
            UserSession.getUserName(), UserSession.getAvatarUrl(), true)
        //启动页广告
        WelcomeBanner.init(context, environment, userId, appType, UserSession.isVip(skuId))
        //NPS问卷
        NpsReporter.getInstance().init(context, 0, userId)
        //咨询统计（1为正式环境）
        XnTongjiUtils.init(context, 1, appType, mChannel, isDebug)
        //智能客服：当前sku与宿主的跳转（小程序、网页、登录）
        CustomerServiceHelper.init(skuId, object : CustomerServiceHelper.CustomerServiceCallback {
            override fun openChat(context: Context, path: String, miniProgramId: String) = MiniProgramHelper.open(context, path, miniProgramId)
            // The type argument is ignored; every typed chat opens as a plain url.
            override fun openChatWithType(context: Context, url: String, type: Int) = openChatByUrl(context, url)
            // FLAG_ACTIVITY_NEW_TASK is needed because the given context may not be an Activity.
            // NormalWebViewActivity is one of the screens the lifecycle tracker watches, so
            // opening it posts FORBID_SHOW until it is destroyed.
            override fun openChatByUrl(context: Context, url: String) = context.startActivity(Intent(context, NormalWebViewActivity::class.java)
                .putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            override fun login(bundle: Bundle) {
                ActionDispatcher.jumpByScheme(ActionDispatcher.LOGIN, bundle)
            }
        })
    }
}
