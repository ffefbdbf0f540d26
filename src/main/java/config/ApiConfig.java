/*
 * One shared, eagerly created holder for start-up settings. init must run first: it keeps the
 * application context, the environment and the app type. The channel, version, app name and debug
 * setters also forward their value to AppConfig, while the application and the remaining ids and
 * keys stay only here. Until a value is set, its getter returns null, 0 or false.
 */
package config;

import android.app.Application;
import android.content.Context;

import app.common.AppConfig;

/**
 * The app's settings given at start (AQbankApplication.initApp): environment, app type, channel,
 * version, names and the SDK keys. Environment, app type, channel, version, name and debug are handed on to
 * app.common.AppConfig, which the modules read.
 */
public class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();

    private Context context;
    /**
     * Stays "release" until init replaces it, so anything read before init sees the release
     * environment.
     */
    private String environment = "release";
    private int appType;
    private Application application;
    private String channel;
    private int versionCode;
    private String versionName;
    private String appName;
    private String wxAppId;
    private String wxSecret;
    private boolean debug;
    private String baiduAppId;
    private String baiduApiKey;
    private String baiduSecretKey;
    private String baiduType;

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String environment, int appType) {
        // Only the application context is kept, so the singleton never holds on to the Activity or
        // Service passed in.
        this.context = context.getApplicationContext();
        this.environment = environment;
        this.appType = appType;
        // AppConfig gets the same values right away, so modules that read it see them as soon as
        // init returns.
        AppConfig.setEnvironment(environment);
        AppConfig.setAppType(appType);
    }

    public Context getContext() {
        return context;
    }

    public String getEnvironment() {
        return environment;
    }

    public int getAppType() {
        return appType;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        AppConfig.setChannel(channel);
    }

    /**
     * Code and name are stored and forwarded together; no setter changes just one of them.
     */
    public void setVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        AppConfig.setVersion(versionCode, versionName);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
        AppConfig.setAppName(appName);
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxSecret(String wxSecret) {
        this.wxSecret = wxSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        AppConfig.setDebug(debug);
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public void setBaiduApiKey(String baiduApiKey) {
        this.baiduApiKey = baiduApiKey;
    }

    public void setBaiduSecretKey(String baiduSecretKey) {
        this.baiduSecretKey = baiduSecretKey;
    }

    public void setBaiduType(String baiduType) {
        this.baiduType = baiduType;
    }
}
