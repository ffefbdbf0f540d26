/*
 * Application subclass that starts the user session first and then brings up every SDK the app
 * uses. These cover push, hot-fix, chat, update, signature, image loading, analytics, debugging,
 * online config, log collection, banner, live and app config. The constant environment selector
 * yields the release name that is passed to the banner, live and app configs. Those configs also
 * receive the current SKU code from UserSession, the login state and VIP flag from LoginUtils, and
 * a group-id string built from a resource array. Static fields expose the application instance and
 * a shared activity list.
 */
package com.example.duia.olqbank.application;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evdanix.droidfix.DroidHotFix;
import com.evdanix.duiba.kjb_lib.config.AppConfig;
import com.evdanix.onlineconfig.core.OnlineConfigEnv;
import com.evdanix.r_zhibo.config.LiveConfig;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.xn.XnChat;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.utils.LoginUtils;
import com.example.welcome_banner.BannerConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.stetho.Stetho;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateConfig;

import duia.com.resources_library.api.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoftApplication extends MultiDexApplication {
    public static List<Activity> activities = new ArrayList<>();

    private static Users currentUser;
    private static SoftApplication application;
    private static String appTag = "";
    /**
     * Always true here, so configureLogging turns every LogUtils level on.
     */
    private static boolean logEnabled = true;
    public static boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public void onCreate() {
        // UserSession is initialised before everything else because the SKU code, class type and
        // user are read from it later in this method.
        UserSession.init(getApplicationContext());//注册用户信息
        instance = this;
        super.onCreate();
        OnlineConfigEnv.setEnvironment(3);
        DroidHotFix.getInstance()
                .setDebugMode(false, DroidHotFix.DEBUG_PATCH_MODE.SD).init(this);
        application = this;
        // 初始化极光
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        XnChat.init(getApplicationContext(), "");
        // Keeps at most one JPush notification in the notification bar at a time.
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
        UpdateConfig.setDebug(false);
        //日志
        configureLogging();
        Log.i("xyz===islogin","" + LoginUtils.isLogin(SoftApplication.this));
        SignatureUtils.init(getApplicationContext(), 9);

        com.evdanix.common.init.AppRegister.register(this, 3, getResources().getString(R.string.qbank_app_name));

        duia.com.base.config.BaseConfig.init(getApplicationContext());

        //清空tag
        JPushInterface.setTags(this, new HashSet<String>(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

        Supplier<MemoryCacheParams> sup = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // The bitmap cache holds 20 MB (20 * 1024 * 1024 = 20,971,520 bytes) in at most 50
                // entries, with an eviction queue of 10 MB and 10 entries; no single entry may
                // exceed 1000 * 1024 = 1,024,000 bytes.
                MemoryCacheParams build = new MemoryCacheParams(20 * 1024 * 1024, 50, 10 * 1024 * 1024, 10, 1000 * 1024);
                return build;
            }
        };
        //初始化
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setBitmapMemoryCacheParamsSupplier(sup).build());

        com.evdanix.andfix.HotFixManager.getInstance().init(this);

        //友盟统计，Debug状态
        MobclickAgent.setDebugMode(true);
        //Stetho_Facebook 调试扩展
        Stetho.initializeWithDefaults(this);
        String EnvironmentType = "";
        // The selector is the constant 3, so only the release case runs and the crash reporter in
        // case 1 is not initialised.
        switch (3) {
            case 1:
                EnvironmentType = "test";
                com.evdanix.reportcrash.CrashReporter.getInstance().init(getApplicationContext());

                break;
            case 2:
                EnvironmentType = "rdtest";
                break;
            case 3:
                EnvironmentType = "release";
                break;
            default:
                EnvironmentType = "release";
        }
        //初始化在线配置
        com.evdanix.onlineconfig.core.OnlineConfigManager.getInstance().init(this);

        // Both names come from the qbank_app_letter_name string; the first one gets a Log suffix.
        com.evdanix.logs.LogCollector.getInstance().init(this, getString(R.string.qbank_app_letter_name)+"Log", getString(R.string.qbank_app_letter_name));

        int colorPrimaryDark = getResources().getColor(R.color.orange);
        int color = getResources().getColor(R.color.olqbank_titlebar_text_color);

        // Joins the group ids with a comma after each one, e.g. {3, 7} becomes "3,7," with a
        // trailing comma, which AppConfig receives below.
        int[] groups = getResources().getIntArray(R.array.olqbank_groupIDArray);
        StringBuilder groupId = new StringBuilder();
        for (int group : groups) {
            groupId.append(group + ",");
        }
        // Looked up under the current SKU code plus _XN_ID; an empty result falls back to
        // Constants.XN_ID in both LiveConfig calls below.
        String xnId = com.evdanix.onlineconfig.core.OnlineConfigManager.getInstance().getValue(this, UserSession.getInstance().getSkuCode() + "_XN_ID");//获取在线配置
        // Logged-in users pass their VIP flag, which is true only when getVip() is exactly "1",
        // and the session class type; logged-out users pass false and class type 0.
        if (LoginUtils.isLogin(SoftApplication.this)) {
            BannerConfig.init(this,EnvironmentType, UserSession.getInstance().getSkuCode(), 9, LoginUtils.getUserInfo().getVip().equals("1"));
            LiveConfig.init(getApplicationContext(), UserSession.getInstance().getSkuCode(), 9, UserSession.getClassType(), LoginUtils.getUserInfo().getVip().equals("1"),EnvironmentType,"".equals(xnId) ? Constants.XN_ID : xnId);
        } else {
            BannerConfig.init(this,EnvironmentType, UserSession.getInstance().getSkuCode(), 9, false);
            LiveConfig.init(getApplicationContext(), UserSession.getInstance().getSkuCode(), 9, 0, false,EnvironmentType,"".equals(xnId) ? Constants.XN_ID : xnId);
        }
        LiveConfig.configure(this, 0, null);

        // Username and avatar URL default to empty strings when the session has no user.
        AppConfig.init(getApplicationContext(), UserSession.getInstance().getSkuCode(), groupId.toString(), 9, UserSession.getClassType(), EnvironmentType, colorPrimaryDark, color, -1, UserSession.getUser() == null ? "" : UserSession.getUser().getUsername(), UserSession.getUser() == null ? "" : UserSession.getUser().getPicUrl(), true);

        LiveHelper.init(UserSession.getUser());

    }
    public SoftApplication() {
    }
    /**
     * Sets all six LogUtils levels together from logEnabled, so they are either all on or all off.
     */
    private void configureLogging() {
        if (!isLogEnabled()) {
            LogUtils.allowD = false;
            LogUtils.allowE = false;
            LogUtils.allowI = false;
            LogUtils.allowV = false;
            LogUtils.allowW = false;
            LogUtils.allowWtf = false;
        } else {
            LogUtils.allowD = true;
            LogUtils.allowE = true;
            LogUtils.allowI = true;
            LogUtils.allowV = true;
            LogUtils.allowW = true;
            LogUtils.allowWtf = true;
        }
    }

    /**
     * Returns 0 if the package lookup throws NameNotFoundException.
     */
    public int getVersionCode() {
        int versionCode = 0;
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * currentUser is static, so this replaces the user for the whole process, not just for this
     * instance.
     */
    public void setUser(Users user) {
        this.currentUser = user;
    }

    public static SoftApplication instance;
}
