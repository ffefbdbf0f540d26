/*
 * Bootstraps the app process as a Tinker application delegate: onBaseContextAttached installs
 * MultiDex and Tinker patching first, then onCreate stores the Application in static fields and
 * starts crash reporting, analytics, push, customer-service chat, speech, logging, image loading,
 * video and login-related SDKs in a fixed order. A literal build string, compared against other
 * literals, picks the API environment number that several SDKs receive. A lifecycle callback sends
 * a report when one of five listed activity classes is destroyed. Static fields hold the login
 * flag, the user and a list of activities that quit() finishes.
 */
package com.garvador.app.Tiiku.Duia.KJZ.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.channel.reader.util.ChannelHelper;
import com.evdanix.global.AppConfig;
import com.evdanix.living_sdk.core.config.LivingSdkConfig;
import com.evdanix.log.core.LogInitializer;
import com.evdanix.logger.LogManager;
import com.evdanix.nps_sdk.core.NpsReporter;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.ui.base.ActivityLifecycleHelper;
import com.evdanix.report.sdk.config.ReportConfig;
import com.evdanix.reportcrash.CrashReporter;
import com.evdanix.sdk.SdkConfig;
import com.evdanix.signature.SignatureNotInitException;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.video.utils.CacheManager;
import com.evdanix.video.utils.VideoConfig;
import com.evdanix.video.utils.VideoDevice;
import com.evdanix.video.utils.VideoSettings;
import com.evdanix.xn.MeiQiaActivity;
import com.evdanix.xn.MeiQiaHelper;
import com.evdanix.xn.WebViewActivity;
import com.evdanix.xn.XNActivity;
import com.evdanix.xn.XNFullActivity;
import com.evdanix.xn.XnSdk;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.example.welcome_banner.WelcomeBanner;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.stetho.Stetho;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.iflytek.cloud.SpeechUtility;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.bean.User;
import com.garvador.app.Tiiku.Duia.KJZ.util.DialogUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.FrescoUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.StringCheckUtils;
import com.statistics.config.StatisticsConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.CountDownConfig;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.StyleHelper;
import duia.duiaapp.login.core.model.StyleSettingBean;
import duia.duiaapp.login.core.util.ImageUrlUtils;
import duia.statistic.core.init.AnalyticsInit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pay.clientZfb.paypost.creater.PayCreater;

/**
 *
 * 自定义application
 *
 * @see DefaultApplicationLike
 *
 */
public class SSXApplicationLike extends DefaultApplicationLike {

    /**
     * Set to true by the Tinker patch-result callback in onBaseContextAttached, whether or not the
     * patch succeeded; nothing in this class resets it.
     */
    public static boolean haveNewPatch=false;
    public static final String LoginType="205";
    public static final String TAG = "Tinker.SSXApplicationLike";
    /**
     * Assigned in onCreate, so it stays null until the delegate's onCreate has run.
     */
    public static SSXApplicationLike ssxApplicationLike;
    /**
     * userInfo and isLogin are static, so every instance and caller shares one login state; only
     * logout() and setUserInfo() write them here.
     */
    private static User userInfo;
    private static boolean isLogin;
    /**
     * Set at the start of onCreate, before any init helper runs, because xiaoNengInit, meiQiaInit,
     * initJPush, initVideo and the destroy callback all read it.
     */
    public static Application ssxApplication;
    /**
     * quit() finishes every activity in this shared list and then empties it.
     */
    public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

    /**
     * Registered as the last step of onCreate and removed in onTerminate, so it must stay the same
     * instance for the unregister call to match; only the destroy hook does any work.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Uses exact class equality, so a subclass of any listed activity does not trigger the
            // report.
            if (activity.getClass() == MQConversationActivity.class
                    || activity.getClass() == MeiQiaActivity.class
                    || activity.getClass() == WebViewActivity.class
                    || activity.getClass() == XNFullActivity.class
                    || activity.getClass() == XNActivity.class) {
                // Scene, position and serial number are read from XnTongjiUtils at destroy time,
                // so they reflect whatever was stored while the activity was open.
                String scene = XnTongjiUtils.getScene(ssxApplication);
                String position = XnTongjiUtils.getPosition(ssxApplication);
                String serialNumber = XnTongjiUtils.getSerialNumber(ssxApplication);
                // String.valueOf on a String argument resolves to the Object overload, so a null
                // serial number is sent as the text "null".
                XnTongjiCall.consultationOut(ssxApplication, LoginUtils.getSkuName(), scene,
                        position, String.valueOf(serialNumber), LoginUtils.getStudentId(),
                        LoginUtils.getNickName(), LoginUtils.getMobile(), LoginUtils.getUserType());
            }
        }
    };

    /**
     * Passes every Tinker launch argument to DefaultApplicationLike unchanged; the Tinker loader
     * supplies them.
     */
    public SSXApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the static fields are set, so ActivityLifecycleHelper is in place
        // before any other SDK starts.
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHelper());
        ssxApplicationLike = this;
        ssxApplication = getApplication();
        String channel = ChannelHelper.getChannel(ssxApplication, "debug");
        Log.e("walllqudao", channel);
        android.util.Log.e("walllqudao", channel);
        // Only the "debug" channel marks this device as a development device for Bugly; any other
        // channel marks it as a production device.
        if(channel.equals("debug"))
            Bugly.setIsDevelopmentDevice(ssxApplication,true);//设置为开发设备
        else
            Bugly.setIsDevelopmentDevice(ssxApplication,false);
        //腾讯bug收集平台初始化
        Bugly.init(ssxApplication, AppConfig.BUGLY_APP_ID, false);
        CrashReport.setUserSceneTag(ssxApplication, 51247);
        //签名初始化
        try {
            SignatureUtils.init(ssxApplication, AppConfig.APP_TYPE);
        } catch (SignatureNotInitException e) {
            Log.e("Application ", " erron msg:"+e.toString());
        }
        // The ternary only restates the equality result: isDebug is true exactly when the channel
        // is "debug". It is passed to XnTongjiUtils.init below.
        boolean isDebug =channel.equals( "debug") ? true : false;
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ssxApplication, "", channel));
        String packageName = getApplication().getPackageName();
        // Reads /proc/<pid>/cmdline through the static helper below; the result decides which
        // process may upload crash data.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        // Uploads from the main process only, where the process name equals the package name, or
        // when the name could not be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        initPermission(channel);
        PayCreater.init(   new PayCreater.PayBuilder().setApi_env("release")
                .setAppID("")
                .setDeviceId(DialogUtils.getDeviceId(getApplication().getBaseContext()))
                .build()
        );
        SdkConfig.init( new  SdkConfig.Builder()
                .setApiEnv("release")
                .setDeviceId(DialogUtils.getDeviceId(getApplication().getBaseContext()))
                .build()
        );
        // Both operands of each comparison below are fixed literals, so only the final else branch
        // runs: apiEnv ends as 3 and goes to OnlineConfigManager and, later, QbankApi.setApiEnv.
        // The same environment is passed as 3 to LogInitializer but as 1 to XnTongjiUtils, so the
        // numbers are per-SDK and must be changed together.
        int apiEnv = 2;
        if ("release".equals("test")) {
            //内网线上测试环境
            apiEnv = 1;
            OnlineConfigManager.setApiEnv(apiEnv);
            LogInitializer.init(ssxApplication, 1, ssxApplication.getResources().getString(R.string.ssx_name) + "" + channel);
            CrashReport.initCrashReport(getApplication(), AppConfig.BUGLY_APP_ID, true, strategy);
            XnTongjiUtils.init(ssxApplication, 3, AppConfig.APP_TYPE, channel, isDebug);
        } else if ("release".equals("rdtest")) {
            // 研发环境
            apiEnv = 2;
            OnlineConfigManager.setApiEnv(2);
            LogInitializer.init(ssxApplication, 2, ssxApplication.getResources().getString(R.string.ssx_name) + "" + channel);
            CrashReport.initCrashReport(getApplication(), AppConfig.BUGLY_APP_ID, false, strategy);
            // Runs only on this branch; in the branch that does run, ReportConfig is set up once,
            // near the end of onCreate.
            ReportConfig.init( new  ReportConfig.Builder()
                    .setEnv("release")
                    .setDebugMode(true)
                    .setShowToast(false)
                    .setSaveLocal(false)
                    .build());
            XnTongjiUtils.init(ssxApplication, 2, AppConfig.APP_TYPE, channel, isDebug);
        } else {
            apiEnv = 3;
            OnlineConfigManager.setApiEnv(3);
            LogInitializer.init(ssxApplication, 3, ssxApplication.getResources().getString(R.string.ssx_name) + "" + channel);
            CrashReport.initCrashReport(getApplication(), AppConfig.BUGLY_APP_ID, false, strategy);
            XnTongjiUtils.init(ssxApplication, 1, AppConfig.APP_TYPE, channel, isDebug);
        }
        // Runs after OnlineConfigManager.setApiEnv has been called in the branch above, so the
        // agent starts with the chosen environment.
        OnlineConfigAgent.getInstance().init(ssxApplication);
        xiaoNengInit();
        meiQiaInit();
        keDaXunFeiInit();
        // Both native libraries are loaded before the first Xlog call on the next lines, because
        // Xlog's appender and console switch use this native code.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
        // Writes log files prefixed "VideoLog" to Android/data/<package>/files/video/videolog/ on
        // external storage.
        Xlog.appenderOpen(0,0,"",android.os.Environment.getExternalStorageDirectory()+"/Android/data/"+ssxApplication.getPackageName()+"/files/video/videolog/", "VideoLog", "");
        Xlog.setConsoleLogOpen(true);
        // From here on, Log calls go through Xlog; the Log.e calls earlier in onCreate ran before
        // this line.
        Log.setLogImp(new Xlog());
        // The same "/log" path is passed for both directory arguments.
        LogManager.getInstance().init(ssxApplication, StringCheckUtils.getFilePath(ssxApplication.getApplicationInfo().packageName, "/log")
                        , StringCheckUtils.getFilePath(ssxApplication.getApplicationInfo().packageName, "/log"));
        getProcessName(ssxApplication, android.os.Process.myPid());

        initJPush();
        // GrowingIO takes its channel from AnalyticsConfig rather than from the ChannelHelper
        // value used elsewhere in onCreate.
        GrowingIO.startWithConfiguration(ssxApplication, new Configuration().useID().trackAllFragments().setChannel(AnalyticsConfig.getChannel(ssxApplication)));
        AnalyticsInit.init(ssxApplication);
        // Receives the current user id and VIP flag as they stand at this point in startup.
        WelcomeBanner.init(ssxApplication, "release", LoginUtils.getUserIdInt(), AppConfig.APP_TYPE, LoginUtils.isVip());//app启动相关
        new Supplier() {//初始化fresco配置
            @Override
            public Object get() {
                return createMemoryCacheParams();
            }
            public MemoryCacheParams createMemoryCacheParams() {
                return new MemoryCacheParams(
                        20971520,
                        50,
                        10485760,
                        10,
                        1024000);
            }
        };
        // Fresco has to be initialised before any drawee view loads an image; the pipeline
        // settings come from FrescoUtils.getImagePipelineConfig.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(ssxApplication, FrescoUtils.getImagePipelineConfig(ssxApplication));//初始化fresco 配置config文件
        initVideo();//视频播放器相关
        // Receives the apiEnv chosen in the environment branch, which is 3 as the code stands.
        QbankApi.setApiEnv(apiEnv);
        LoginUtils.init(ssxApplication);
        // The stored SKU id defaults to 1 when no value is saved; meiQiaInit and initJPush read
        // the same preference with the same default.
        SubscribeHelper.init(PreferenceUtils.getInt(ssxApplication, "", 1), "release");
        SubscribeHelper.setImConfig(2, 1);
        SubscribeHelper.setShowSwitchProduct(false);
        StyleSettingBean settingBean = new StyleSettingBean();
        // Both values are resource ids, not colours or bitmaps; StyleHelper resolves them when it
        // applies the style.
        settingBean.setMianColor(R.color.maincolor);              //沉浸式顶部背景色
        settingBean.setUserInfoBg(R.drawable.duiaapp_me_bg);    //我的模块头部背景图片
        StyleHelper.getInstance().init(AppConfig.APP_TYPE, "release", 2, "166").setStyleSetting(settingBean);
        //NPS问卷
        NpsReporter.getInstance().init(getApplication().getApplicationContext(), 0, Integer.parseInt(LoginUtils.getUserId()));
        // The literals differ, so the condition is true only if the first literal is changed from
        // "release"; as the code stands CrashReporter is not initialised here.
        if (!"release".equals("release"))
            CrashReporter.getInstance().init(ssxApplication);
        if (PreferenceUtils.getBoolean(ssxApplication, "", false)) {
            PreferenceUtils.putBoolean(ssxApplication, "show_xn", true);
        } else PreferenceUtils.putBoolean(ssxApplication, "", true);
        //分享sdk
        ShareSDK.initSDK(ssxApplication);
        StatisticsConfig.setMode(2);
        // Stetho starts under the same rule: only when the build string is something other than
        // "release".
        if (!"release".equals("release"))
            Stetho.initializeWithDefaults(ssxApplication);//用于调试
        FeedbackAPI.init(ssxApplication, AppConfig.FEEDBACK_APP_KEY, AppConfig.FEEDBACK_APP_SECRET);//加载阿里反馈sdk
        // This is the only ReportConfig setup that runs in the branch taken above: env "release",
        // debug mode on, no toast, no local save.
        ReportConfig.init(new ReportConfig.Builder()
                .setEnv("release")
                .setDebugMode(true)
                .setShowToast(false)
                .setSaveLocal(false)
                .build());
        // Registered last, so destroy reports are only sent after the XnTongji and login helpers
        // used inside the callback have been initialised.
        ssxApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);//注册全部activity生命周期监听
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline with its ends trimmed. Arguments in cmdline
     * are NUL-separated, and trim() strips NUL characters at the ends, so a name like "com.app\0"
     * becomes "com.app". The result is null when the file is empty or any Throwable occurs.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initPermission(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            if (!channel.equals("debug")) {
            }
        }
        // LivingSdkConfig is set up on every channel; the channel checks above have no effect on
        // this call.
        LivingSdkConfig.init(getApplication(), new LivingSdkConfig.Builder()
                .setApiEnv("release")
                .build());
    }

    private void xiaoNengInit() {
        // A logged-in user's id is turned into a string and passed to XnSdk; a logged-out user
        // gets the empty string.
        if (LoginUtils.isLogin()) {
            XnSdk.setUserId(ssxApplication, LoginUtils.getUserId() + "");
        } else {
            XnSdk.setUserId(ssxApplication, "");
        }
        cn.xiaoneng.n.g.a().a(com.xiaoneng.b_2.a(ssxApplication));
        // Bar style keys passed to XnSdk: bar colour 0xff35d48f (fully opaque), white title, one
        // flag hidden and one shown.
        Bundle bundle=new Bundle();
        bundle.putInt("barlayoutcolor", 0xff35d48f);//沉浸栏背景颜色
        bundle.putInt("bartitlecolor", Color.WHITE);//标题颜色
        bundle.putBoolean("bbtvisible", false);
        bundle.putBoolean("baroverimgvisible", true);
        XnSdk.setBarStyle(bundle);
    }

    private void meiQiaInit() {
        // 初始化美洽 SDK

        String userName = LoginUtils.getUserId().equals("0") ? null : LoginUtils.getUserId();
        int skuID= PreferenceUtils.getInt(ssxApplication, "", 1);
        // The chat user id is the user id with the SKU id appended, e.g. user "123" with SKU 4
        // gives "1234". A user id of "0", which marks the logged-out case, gives null.
        String userId = userName == null ? null : userName + skuID;//当前用户的 id
        MeiQiaHelper.init(ssxApplication, String.valueOf(AppConfig.APP_TYPE),
                ssxApplication.getResources().getString(R.string.app_name),
                userId, LoginUtils.getUser().getMobile(), CountDownConfig.getUserName(), "");
        // Logged-in users get their profile picture URL, built by ImageUrlUtils from
        // LoginUserInfoHelper, as the chat avatar; everyone else gets the empty string.
        if (LoginUtils.isLogin()) {
            MeiQiaHelper.setAvatar(ssxApplication, ImageUrlUtils.getImageUrl(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()));
        } else {
            MeiQiaHelper.setAvatar(ssxApplication, "");
        }

    }

    private void keDaXunFeiInit() {
        // 初始化科大讯飞
        SpeechUtility.createUtility(getApplication(), "appid=YOUR_XUNFEI_APP_ID");
    }

    /**
     * A second way to find a process name: scans ActivityManager's running processes for the pid
     * and returns null if the list is null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    private void initJPush() {
        //初始化--极光推送
        JPushInterface.setDebugMode(false);      // 设置开启日志,发布时请关闭日志
        // JPush is started before its notification limit and tags are set on the following lines.
        JPushInterface.init(ssxApplication);     // 初始化 JPush
        // Keeps only the newest push notification in the status bar.
        JPushInterface.setLatestNotificationNumber(ssxApplication, 1);
        Set<String> tagset = new HashSet<String>();
        tagset.add("");
        if ("release".equals("test")) {
            tagset.add("dev");
            tagset.add("");
        }
        boolean isLive = LoginUtils.isVip();
        // The tag set is a HashSet, so repeated values are stored once. With SKU 1 in release,
        // either branch below produces "1", "OPEN_LIVE_1" and "OPEN_LIVECC_1" alongside the
        // entries added above.
        int skuID = PreferenceUtils.getInt(ssxApplication, "", 1);
        if (isLive) {
            tagset.add(skuID + "");
            tagset.add("");
            if ("release".equals("test")) {
                tagset.add(skuID + "_dev");
                tagset.add("");
                tagset.add("OPEN_LIVE_" + skuID + "_dev");
                tagset.add("OPEN_LIVECC_" + skuID + "_dev");
            } else {
                tagset.add("OPEN_LIVE_" + skuID);
                tagset.add("OPEN_LIVECC_" + skuID);
            }
        } else {
            tagset.add(skuID + "");
            tagset.add("");
            if ("release".equals("test")) {
                tagset.add(skuID + "_dev");
                tagset.add("");
                tagset.add("OPEN_LIVE_" + skuID + "_dev");
                tagset.add("OPEN_LIVECC_" + skuID + "_dev");
            } else {
                tagset.add("OPEN_LIVE_" + skuID);
                tagset.add("OPEN_LIVECC_" + skuID);
            }
        }
        // Sends the whole tag set in one call; the callback only logs the result code and message,
        // where code 0 means success.
        JPushInterface.setTags(ssxApplication, tagset, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                //i = 0 说明设置成功
                android.util.Log.e("XXXXXX", i+"------"+s);
            }
        });
    }

    private void initVideo() {
        //视频播放器2.0初始化
        boolean arm = VideoDevice.isArmCpu();

        // CacheManager receives 1 on an ARM CPU and 0 on any other.
        CacheManager.getInstance().init(getApplication(), arm ? 1: 0);
        VideoSettings s = new VideoSettings();
        // The SD-card preference defaults to true, so a fresh install stores the video cache in
        // location 1 (SD card) rather than 0 (app data directory).
        s.setCacheLocation(PreferenceUtils.getBoolean(ssxApplication,"is_choose_SDCard",true) ? 1 : 0);// 设置视频缓存文件夹位置，SDcard还是DATA目录
        s.setContext(ssxApplication);
        // The literals are equal, so this branch always runs: API env 1 and the first set of URLs;
        // the rdtest and test branches below do not run as the code stands.
        if ("release".equals("release")) {
            s.setApiEnv(1);
            CacheManager.setUrls(ssxApplication,app.config.ServerSetting.url("https://api.example/video/"),null,app.config.ServerSetting.url("http://img.example"),app.config.ServerSetting.url("https://api.example/"),app.config.ServerSetting.url("https://api.example/video/"));
        } else if ("release".equals("rdtest")) {
            s.setApiEnv(2);
            CacheManager.setUrls(ssxApplication,app.config.ServerSetting.url("http://api-rd.example/video/"),null,app.config.ServerSetting.url("http://img.example"),app.config.ServerSetting.url("http://api-rd.example/"),app.config.ServerSetting.url("http://api-rd.example/video/"));
        } else {
            s.setApiEnv(3);
            CacheManager.setUrls(ssxApplication,app.config.ServerSetting.url("http://api-test.example/video/"),null,app.config.ServerSetting.url("http://img-test.example"),app.config.ServerSetting.url("http://api-test.example/"),app.config.ServerSetting.url("http://api-test.example/video/"));
        }
        s.setCacheFlag(PreferenceUtils.getBoolean(ssxApplication, "is_choose_SDCard", true));
        s.setAppType(AppConfig.APP_TYPE);
        s.setShareEnabled(false);
        s.setDownloadEnabled(false);
        s.setAutoPlay(true);
        s.setCacheFlag(PreferenceUtils.getBoolean(ssxApplication, "is_start_cache", false));
        // All setters have to be called before build(), because applySettings receives the built
        // result and later setter calls would not reach it.
        CacheManager.getInstance().applySettings(s.build());
        // Stores the app type under "video_apptype" through VideoConfig.save, next to passing it
        // to the settings object above.
        VideoConfig.save(ssxApplication, "video_apptype", AppConfig.APP_TYPE);
        CacheManager.setSharePicUrl(ssxApplication, ssxApplication.getString(R.string.share_picurl));
    }

    @Override

    public void onTerminate() {
        // Removes the same callback instance that onCreate registered, before calling the
        // superclass.
        ssxApplication.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();

    }
    /**
     *
     * install multiDex
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // MultiDex.install runs right after the base context is attached and before the Tinker
        // reporters are created, so classes stored outside the main dex can load.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        DefaultLoadReporter loadReporter = new DefaultLoadReporter(getApplication());
        DefaultPatchReporter patchReporter = new DefaultPatchReporter(getApplication());
        DefaultPatchListener patchListener = new DefaultPatchListener(getApplication());
        UpgradePatch upgradePatch = new UpgradePatch();
        // Hands Tinker through Bugly Beta the default load and patch reporters, the listener and
        // the upgrade patch, plus a listener for patch results.
        Beta.installTinker(this, loadReporter, patchReporter, patchListener,
                new TinkerManager.TinkerPatchResultListener() {
                    @Override
                    public void onPatchResult(PatchResult result) {
                        // Sets the flag for any result, including a failed or null one; only the
                        // log line checks for null.
                        SSXApplicationLike.haveNewPatch=true;
                        if (result!=null){
                            Log.v("Tinker","补丁修复完成isSuccess"+result.isSuccess+"haveNewPatch-"+SSXApplicationLike.haveNewPatch);
                        }

                    }
                }, upgradePatch);
    }

    /**
     * Null entries are skipped; after every other activity is finished the list is cleared so no
     * finished activity stays referenced.
     */
    public void quit() {
        for (Activity act : unDestroyActivityList) {
            if (act != null) {
                act.finish();
            }
        }
        unDestroyActivityList.clear();
    }

    /**
     * Clears the shared static login state; the LoginUtils-based state read elsewhere in this
     * class is left as it is.
     */
    public void logout() {
        userInfo = null;
        isLogin = false;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public User getUserInfo() {
        return userInfo;
    }

    /**
     * Only replaces the stored user; isLogin keeps its current value.
     */
    public void setUserInfo(User userInfo) {
        SSXApplicationLike.userInfo = userInfo;
    }

}
