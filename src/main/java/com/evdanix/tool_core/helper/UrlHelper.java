/*
 * Builds the base address of each backend service from a short name in one place. The scheme and
 * host suffix come from AppConfig.getEnvironment, read on every call, so a changed environment
 * shows in every later result. Each getter passes a fixed name to domain. getFullUrl prefixes
 * relative file paths with the img domain, and formatUrl and toUri reuse it.
 */
package com.evdanix.tool_core.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.common.AppConfig;

/**
 * 各服务的域名表。每个域名按运行环境(AppConfig.getEnvironment)取测试、rd或正式地址，
 * 地址都由{@link #domain}一处拼出。
 */
public class UrlHelper {

    /**
     * 服务name的地址：正式 https://name.example/，测试 http://name-test.example/，
     * rd http://name-rd.example/。alwaysRelease为true时总是正式地址。
     */
    static String domain(String name, boolean alwaysRelease) {
        int env = AppConfig.getEnvironment();
        // Test and rd both use plain http and add a suffix to the name; for example, "api" in
        // ENV_TEST gets "-test". Any other environment, or alwaysRelease set to true, falls
        // through to the https form.
        if (!alwaysRelease && env == AppConfig.ENV_TEST) {
            return app.config.ServerSetting.url("http://" + name + "-test.example/");
        }
        if (!alwaysRelease && env == AppConfig.ENV_RD) {
            return app.config.ServerSetting.url("http://" + name + "-rd.example/");
        }
        // The built string always ends in a slash before it is passed to ServerSetting.url, and
        // getFullUrl's path joining depends on that.
        return app.config.ServerSetting.url("https://" + name + ".example/");
    }

    private static String domain(String name) {
        return domain(name, false);
    }

    public static String getBaseApiDomain() {
        return domain("api");
    }

    public static String getBaseDomain() {
        return domain("app");
    }

    public static String getBaseUrl() {
        return getBaseDomain();
    }

    public static String getBbsDomain() {
        return domain("bbs");
    }

    public static String getAiDomain() {
        return domain("ai");
    }

    public static String getAiQbankDomain() {
        return domain("ai-qbank");
    }

    public static String getShequDomain() {
        return domain("shequ");
    }

    public static String getQrDomain() {
        return domain("qr");
    }

    public static String getQrManagerDomain() {
        return domain("qr-manager");
    }

    public static String getOldWxDomain() {
        return domain("wx");
    }

    public static String getWeixinDomain() {
        return domain("weixin");
    }

    public static String getMsgDomain() {
        return domain("msg");
    }

    public static String getWapLoginDomain() {
        return domain("wap-login");
    }

    public static String getResumeDomain() {
        return domain("resume");
    }

    public static String getRecruitDomain() {
        return domain("recruit");
    }

    /**
     * Uses the app service name but ignores the environment, so even test builds get the release
     * address.
     */
    public static String getAlwaysReleaseDomain() {
        return domain("app", true);
    }

    public static String getPayDomain() {
        return domain("pay");
    }

    public static String getIntegralDomain() {
        return domain("integral");
    }

    public static String getIntegralLimitBuyDomain() {
        return domain("integral-limitbuy");
    }

    public static String getRedEnvelopDomain() {
        return domain("red-envelop");
    }

    public static String getUserBalanceDomain() {
        return domain("user-balance");
    }

    public static String getParamsDomain() {
        return domain("params");
    }

    public static String getMockDomain() {
        return domain("mock");
    }

    /** 图片、课件等文件的地址前缀 */
    public static String getImageBaseUrl() {
        return domain("img");
    }

    /** 相对地址补上文件域名，完整地址不变，空地址返回"" */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Anything not starting with one of these two lowercase prefixes is treated as a path on
        // the file domain.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = getImageBaseUrl();
        // One leading slash is dropped so it does not double the domain's trailing slash;
        // "/a/b.png" and "a/b.png" both become the img domain plus "a/b.png".
        return url.startsWith("/") ? base + url.substring(1) : base + url;
    }

    public static String formatUrl(String url) {
        return getFullUrl(url);
    }

    public static Uri toUri(String url) {
        // Null or empty input parses as an empty Uri, because getFullUrl returns "" for it.
        return Uri.parse(getFullUrl(url));
    }

    public static boolean isValidUrl(String url) {
        // Does not complete relative paths; URLUtil.isNetworkUrl is true only for http or https
        // addresses, so "a/b.png" gives false.
        return URLUtil.isNetworkUrl(url);
    }
}
