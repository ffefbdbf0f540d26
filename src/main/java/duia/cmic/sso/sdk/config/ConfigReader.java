/*
 * Reads the SDK's settings from one preference file, each getter taking a fallback value for when
 * the setting is missing. Host getters return the stored string unless it is null or empty. Flag
 * getters turn the fallback into the string stored as the default ("1"/"0", "CU"/"CT"), so the
 * fallback only matters when the key is absent. A stored value then decides alone.
 */
package duia.cmic.sso.sdk.config;

import android.text.TextUtils;

import duia.cmic.sso.sdk.utils.PrefsStore;

class ConfigReader {

    private static final String CONFIG_XML_NAME = "sso_config_xf";
    private static final String PAUSE_TIME = "pauseTime";
    private static final String MAX_FAILED_LOG_TIMES = "maxFailedLogTimes";
    private static final String HTTP_HOST_NAME = "httpHost";
    private static final String HTTPS_HOST_NAME = "httpsHost";
    private static final String HTTPS_SCOPE_PHONE_HOST = "https_get_phone_scrip_host";
    private static final String LOG_HOST_NAME = "logHost";
    private static final String CLOSE_LOGS_VERSION = "CLOSE_LOGS_VERSION";
    private static final String CLOSE_M005_APPID_LIST = "CLOSE_M005_APPID_LIST";
    private static final String CLOSE_M005_SDKVERSION_LIST = "CLOSE_M005_SDKVERSION_LIST";
    private static final String CLOSE_M008_APPID_LIST = "CLOSE_M008_APPID_LIST";
    private static final String CLOSE_M008_SDKVERSION_LIST = "CLOSE_M008_SDKVERSION_LIST";
    private static final String CERT_INFO = "CERT_INFO";

    static int getPauseTime(int def) {
        return PrefsStore.getInt(CONFIG_XML_NAME, PAUSE_TIME, def);
    }

    /**
     * 日志消息发送的最大次数
     */
    static int getMaxFailedLogTimes(int def) {
        return PrefsStore.getInt(CONFIG_XML_NAME, MAX_FAILED_LOG_TIMES, def);
    }

    static String getHttpHost(String def) {
        String httpHost = PrefsStore.getString(CONFIG_XML_NAME, HTTP_HOST_NAME, null);
        // A null default plus TextUtils.isEmpty means a stored empty string also falls back to
        // def, not just a missing key.
        return TextUtils.isEmpty(httpHost) ? def : httpHost;
    }

    static String getHttpsHost(String def) {
        String httpsHost = PrefsStore.getString(CONFIG_XML_NAME, HTTPS_HOST_NAME, null);
        return TextUtils.isEmpty(httpsHost) ? def : httpsHost;
    }

    static String getHttpsGetPhoneScripHost(String def) {
        String httpsHost = PrefsStore.getString(CONFIG_XML_NAME, HTTPS_SCOPE_PHONE_HOST, null);
        return TextUtils.isEmpty(httpsHost) ? def : httpsHost;
    }

    static String getLogHost(String def) {
        // The empty-string default behaves the same as null here, because isEmpty covers both.
        String logHost = PrefsStore.getString(CONFIG_XML_NAME, LOG_HOST_NAME, "");
        return TextUtils.isEmpty(logHost) ? def : logHost;
    }

    /**
     * 关闭日志发送功能,全SDK共用一个开关
     */
    static boolean isLogClosed(boolean def) {
        // Any stored value other than "1", for example "2", yields false even when def is true.
        return "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_LOGS_VERSION, def ? "1" : "0"));
    }

    /**
     * 是否关闭005日志
     */
    static boolean isM005Closed(boolean def) {
        // Either key set to "1" closes the log. With def true and both keys absent, both defaults
        // become "1" and the result is true.
        return "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_M005_APPID_LIST, def ? "1" : "0")) ||
                "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_M005_SDKVERSION_LIST, def ? "1" : "0"));
    }

    /**
     * 是否关闭008日志
     */
    static boolean isM008Closed(boolean def) {
        return "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_M008_APPID_LIST, def ? "1" : "0")) ||
                "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_M008_SDKVERSION_LIST, def ? "1" : "0"));
    }

    static String getCertInfo(String def) {
        // Unlike the host getters, a stored empty string is returned as is rather than replaced by
        // def.
        return PrefsStore.getString(CONFIG_XML_NAME, CERT_INFO, def);
    }

    private static final String CONFIG_HOST_NAME = "configHost";

    static String getConfigHost(String def) {
        String configHost = PrefsStore.getString(CONFIG_XML_NAME, CONFIG_HOST_NAME, null);
        return TextUtils.isEmpty(configHost) ? def : configHost;
    }

    private static final String CLOSE_CERT_VERIFY = "CLOSE_CERT_VERIFY";

    /**
     * 是否开启https服务端证书验证功能
     */
    static boolean isCertVerifyEnabled(boolean def) {
        // The test is inverted: only a stored "0" disables. Key absent with def false gives
        // default "0", so false; any other stored value gives true.
        return !"0".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_CERT_VERIFY, def ? "1" : "0"));
    }

    private static final String WAPKS_HTTPS = "WAPKS_HTTPS";

    /**
     * 关闭中间vpn用https的开关
     */
    static boolean isWapksHttpsDisabled(boolean def) {
        // True unless the stored value is "1". Def true supplies "0", so an absent key reads as
        // disabled.
        return !"1".equals(PrefsStore.getString(CONFIG_XML_NAME, WAPKS_HTTPS, def ? "0" : "1"));
    }

    private static final String CLOSE_IPV4_LIST = "CLOSE_IPV4_LIST";

    static boolean isIpv4Listed(boolean def) {
        return "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_IPV4_LIST, def ? "1" : "0"));
    }

    private static final String CLOSE_IPV6_LIST = "CLOSE_IPV6_LIST";

    static boolean isIpv6Listed(boolean def) {
        return "1".equals(PrefsStore.getString(CONFIG_XML_NAME, CLOSE_IPV6_LIST, def ? "1" : "0"));
    }

    private static final String CLIENT_VALID = "client_valid";

    /**
     * 根据有效期判断模式
     */
    static boolean isClientValid() {
        // The key holds a millisecond timestamp. When it is absent the default 0 makes this true
        // at any current time.
        return System.currentTimeMillis() >= PrefsStore.getLong(CONFIG_XML_NAME, CLIENT_VALID, 0L);
    }

    private  static final String CLOSE_FRIEND_WAPKS = "CLOSE_FRIEND_WAPKS";

    /**
     * 是否带有CU参数
     */
    static boolean hasCuFriendWapks(boolean def) {
        // A substring test, so a stored "CU,CT" makes both this and hasCtFriendWapks true.
        return PrefsStore.getString(CONFIG_XML_NAME, CLOSE_FRIEND_WAPKS, def ? "CU" : "").contains("CU");
    }

    /**
     * 是否带有CT参数
     */
    static boolean hasCtFriendWapks(boolean def) {
        return PrefsStore.getString(CONFIG_XML_NAME, CLOSE_FRIEND_WAPKS, def ? "CT" : "").contains("CT");
    }
}
