/*
 * Builds Retrofit service proxies for a set of backend domains, which are read once from UrlHelper
 * when the class loads. Each public getter passes one domain field to getCustomService, which
 * finds or builds a Retrofit for that base URL and creates the requested interface from it.
 * getRetrofit builds each Retrofit with the OkHttp client from HttpUtils, Gson conversion and
 * RxJava 2 call adapters. Only the DOMAIN_BASE and DOMAIN_BBS Retrofits are kept in a shared map,
 * and every other domain gets a fresh Retrofit on each call.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Service创建类
 */

public class ServiceGenerator {

    /**
     * Every domain string is captured during class initialization, so values UrlHelper would
     * return later are never seen here.
     */
    private static final String DOMAIN_BASE_API = UrlHelper.getBaseApiDomain();

    private static final String DOMAIN_BASE = UrlHelper.getBaseDomain();

    private static final String DOMAIN_BBS = UrlHelper.getBbsDomain();//论坛

    private static final String DOMAIN_AI = UrlHelper.getAiDomain();//AI

    private static final String DOMAIN_SHEQU = UrlHelper.getShequDomain();//社区

    private static final String DOMAIN_QR = UrlHelper.getQrDomain();//二维码

    private static final String DOMAIN_QR_MANAGER = UrlHelper.getQrManagerDomain();//二维码管理

    private static final String DOMAIN_OLD_WX = UrlHelper.getOldWxDomain();//旧的微信地址

    private static final String DOMAIN_MSG = UrlHelper.getMsgDomain();//消息

    private static final String DOMAIN_WAP_LOGIN = UrlHelper.getWapLoginDomain();

    private static final String DOMAIN_RESUME = UrlHelper.getResumeDomain();//简历

    private static final String DOMAIN_RECRUIT = UrlHelper.getRecruitDomain();//招聘

    private static final String DOMAIN_ALWAYS_RELEASE = UrlHelper.getAlwaysReleaseDomain();

    private static final String DOMAIN_WEIXIN = UrlHelper.getWeixinDomain();//新微信

    private static final String DOMAIN_PAY = UrlHelper.getPayDomain();//支付

    private static final String AI_QBANK = UrlHelper.getAiQbankDomain();

    private static final String DOMAIN_INTEGRAL = UrlHelper.getIntegralDomain();//积分服务

    private static final String RED_ENVELOP = UrlHelper.getRedEnvelopDomain();//红包

    private static final String USUER_BALANCE = UrlHelper.getUserBalanceDomain();//用户金额服务

    private static final String PARAMS = UrlHelper.getParamsDomain();//参数服务

    private static final String DOMAIN_INTEGRAL_LIMITBUG = UrlHelper.getIntegralLimitBuyDomain();//积分限购

    // 只缓存DOMAIN_BASE和DOMAIN_BBS的Retrofit
    private static Map<String, Retrofit> mServiceMap = new HashMap<>();

    private ServiceGenerator() {

    }

    private static <T> T createServiceFrom(Retrofit retrofit, Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public static <T> T getAIQbankService(Class<T> serviceClass) {
        return getCustomService(AI_QBANK, serviceClass);
    }

    public static <T> T getAIService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_AI, serviceClass);
    }

    public static <T> T getAlwaysReleaseService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_ALWAYS_RELEASE, serviceClass);
    }

    public static <T> T getBBSService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BBS, serviceClass);
    }

    /**
     * Synchronized on the class so the unsynchronized HashMap is read and written by one thread at
     * a time. The map is keyed by the raw baseUrl string, so any caller passing a string equal to
     * DOMAIN_BASE or DOMAIN_BBS shares the cached Retrofit. Example: two getBBSService calls build
     * one Retrofit and reuse it, while two getPayService calls build two.
     */
    public synchronized static <T> T getCustomService(String baseUrl, Class<T> serviceClass) {
        Retrofit retrofit = mServiceMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = getRetrofit(baseUrl);
            if (DOMAIN_BASE.equals(baseUrl) || DOMAIN_BBS.equals(baseUrl)) {
                mServiceMap.put(baseUrl, retrofit);
            }

        }
        // A service proxy is created from the Retrofit on every call; only the Retrofit itself can
        // be reused.
        return createServiceFrom(retrofit, serviceClass);
    }

    public static <T> T getIntegralLimitBuyService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_INTEGRAL_LIMITBUG, serviceClass);
    }

    public static <T> T getIntegralService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_INTEGRAL, serviceClass);
    }

    public static <T> T getMSGService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_MSG, serviceClass);
    }

    /**
     * getOldService and getService both pass DOMAIN_BASE, so they draw on the same cached
     * Retrofit.
     */
    public static <T> T getOldService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BASE, serviceClass);
    }

    public static <T> T getParmsService(Class<T> serviceClass) {
        return getCustomService(PARAMS, serviceClass);
    }

    public static <T> T getPayService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_PAY, serviceClass);
    }

    public static <T> T getQRManagerService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_QR_MANAGER, serviceClass);
    }

    public static <T> T getQRService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_QR, serviceClass);
    }

    public static <T> T getRecruitService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_RECRUIT, serviceClass);
    }

    public static <T> T getRedEnvelopService(Class<T> serviceClass) {
        return getCustomService(RED_ENVELOP, serviceClass);
    }

    public static <T> T getResumeService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_RESUME, serviceClass);
    }

    /**
     * The domain goes through ServerSetting.url before it becomes the base URL, and Retrofit's
     * baseUrl throws IllegalArgumentException unless the resulting URL ends in a slash.
     */
    private static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(app.config.ServerSetting.url(baseUrl))
                .client(HttpUtils.getOkHttp())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static <T> T getService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BASE, serviceClass);
    }

    /**
     * DOMAIN_BASE_API is not one of the cached domains, so each call here builds a new Retrofit.
     */
    public static <T> T getServiceApi(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BASE_API, serviceClass);
    }

    public static <T> T getSheQuService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_SHEQU, serviceClass);
    }

    public static <T> T getUserBalanceService(Class<T> serviceClass) {
        return getCustomService(USUER_BALANCE, serviceClass);
    }

    /**
     * Targets DOMAIN_OLD_WX rather than DOMAIN_WEIXIN or DOMAIN_PAY.
     */
    public static <T> T getWXPayService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_OLD_WX, serviceClass);
    }

    public static <T> T getWapFreeService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_WAP_LOGIN, serviceClass);
    }

    public static <T> T getWeChatApiService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_WEIXIN, serviceClass);
    }

}
