/*
 * Holds process-wide settings in static fields: startup code writes them through the setters, and
 * any class reads them through the getters. There is never an instance. Until a setter runs, the
 * environment is the release one, the app type is 9, channel and key are empty, and version and
 * name are unset. The version and name getters cover the unset case by asking AppUtils instead.
 * Many getters are aliases of one field, so changing that field changes every alias that reads it.
 */
package app.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 应用配置：运行环境(测试 127474 / rd 193010 / 正式 258546)、应用类型、渠道、版本、设备号。
 * 由Application启动时写入，未写入时为正式环境。
 */
public class AppConfig {

    public static final int ENV_TEST = 127474;
    public static final int ENV_RD = 193010;
    public static final int ENV_RELEASE = 258546;

    private static int environment = ENV_RELEASE;
    private static int appType = 9;
    private static String channel = "";
    private static boolean debug;
    private static int versionCode;
    private static String versionName;
    private static String appName;
    private static String appKey = "";
    private static int sdkVersion;

    // ---- 启动时写入 ----

    /** "test" / "rdtest" / 其他为正式 */
    public static void setEnvironment(String env) {
        // Only these exact lower-case strings match. null, "", "RD" or any other text all fall to
        // ENV_RELEASE, because equals on a literal is false for them.
        environment = "test".equals(env) ? ENV_TEST : "rdtest".equals(env) || "rd".equals(env) ? ENV_RD : ENV_RELEASE;
    }

    public static void setAppType(int type) {
        appType = type;
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static void setDebug(boolean d) {
        debug = d;
    }

    public static void setVersion(int code, String name) {
        versionCode = code;
        versionName = name;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setSdkVersion(int version) {
        sdkVersion = version;
    }

    // ---- 环境 ----

    public static int getEnvironment() {
        // The seven environment getters from here on all return this same field, so they differ
        // only in the name callers use.
        return environment;
    }

    public static int getEnvironmentCode() {
        return environment;
    }

    public static int environmentId() {
        return environment;
    }

    public static int environment() {
        return environment;
    }

    public static int getEnvType() {
        return environment;
    }

    public static int getEnvCode() {
        return environment;
    }

    public static int getApiEnv() {
        return environment;
    }

    /** 构建类型：调试包为"debug"，否则"release" */
    public static String getBuildType() {
        return debug ? "debug" : "release";
    }

    public static boolean isDebug() {
        return debug;
    }

    // ---- 应用 ----

    public static int getAppType() {
        return appType;
    }

    public static int appType() {
        return appType;
    }

    public static int mobileAppType() {
        return appType;
    }

    /** 产品号：正式环境为258546，用来区分小程序的正式/体验版 */
    public static int getAppId() {
        // Returns the environment value, not appType, as productId and getAppCode also do.
        // getProductCode and getRequestParam are the ones that return appType.
        return environment;
    }

    public static int productId() {
        return environment;
    }

    public static int getAppCode() {
        return environment;
    }

    public static int getProductCode() {
        return appType;
    }

    public static int getClientType() {
        // A constant 1, which no setter changes.
        return 1;
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    public static String getChannel() {
        return channel;
    }

    public static String channel() {
        return channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getAppVersionCode() {
        // A versionCode of 0 means it was never set, so the installed package's code from AppUtils
        // is used instead.
        return versionCode != 0 ? versionCode : AppUtils.getAppVersionCode();
    }

    public static String getVersion() {
        // Falls back to the installed version name when versionName is null or empty; getAppName
        // does the same for the name.
        return !TextUtils.isEmpty(versionName) ? versionName : AppUtils.getAppVersionName();
    }

    public static String getAppName() {
        return !TextUtils.isEmpty(appName) ? appName : AppUtils.getAppName();
    }

    /** 设备号：ANDROID_ID */
    public static String getDeviceId() {
        // AppContextHelper must already hold a context. The ANDROID_ID lookup can return null,
        // which becomes an empty string.
        Context context = AppContextHelper.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String deviceId() {
        return getDeviceId();
    }

    /** 公共请求参数：应用类型 */
    public static int getRequestParam() {
        return appType;
    }
}
