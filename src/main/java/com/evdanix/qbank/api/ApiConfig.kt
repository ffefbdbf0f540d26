/*
 * Exposes app, device and environment settings as one singleton by delegating to AppConfig,
 * UrlHelper, DeviceUtils and DeviceInfo2, taking the application context from AppContextHelper on
 * every call. Nothing is cached here: each property and getter reads through again, so values
 * reflect whatever the underlying stores hold at call time. The device timestamp and token are
 * stored per sku, and the token calls also pass the current timestamp.
 */
package com.evdanix.qbank.api

import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.UrlHelper
import app.common.AppConfig
import device.DeviceInfo2
import com.blankj.utilcode.util.DeviceUtils

object ApiConfig {
    // Callers reach this object as ApiConfig.instance, ApiConfig.getInstance() and ApiConfig.x.
    val instance: ApiConfig @JvmName("instanceRef") get() = this

    fun getInstance() = this

    /**
     * The JvmName overrides give these property getters Java names distinct from the
     * getSku()-style functions below, which would otherwise clash with them on the JVM signature.
     */
    val sku: Int @JvmName("skuValue") get() = getSku()
    val skuName: String @JvmName("skuNameValue") get() = getSkuName()
    val environment: String @JvmName("environmentValue") get() = getEnvironment()
    val appVersionCode: Int @JvmName("appVersionCodeValue") get() = getAppVersionCode()

    /** The id of the subject the user chose (see QBankHomeSelectSubjectActivity). */
    var deviceTimestamp: Long
        @JvmName("deviceTimestampValue") get() = getDeviceTimestamp()
        @JvmName("deviceTimestampSet") set(value) = setDeviceTimestamp(value)

    /** The name of the subject the user chose. */
    var deviceToken: String
        @JvmName("deviceTokenValue") get() = getDeviceToken()
        @JvmName("deviceTokenSet") set(value) = setDeviceToken(value)

    fun getAppType() = AppConfig.getAppType()

    /** The app's API host, where the home page's mock-exam calls go (MockRepository). */
    fun getBaseUrl(): String = UrlHelper.getBaseApiDomain()

    fun getDeviceId(): String = DeviceUtils.getAndroidID()

    fun getAppVersionCode() = AppConfig.getAppVersionCode()
    fun getAppChannel() = AppConfig.getChannel() ?: ""

    fun getAppKey() = AppConfig.getAppKey() ?: ""

    /**
     * Only the two listed codes map to test environments; any other code yields "release".
     */
    fun getEnvironment() = when (AppConfig.getEnvironmentCode()) {
        127474 -> "test"
        193010 -> "rdtest"
        else -> "release"
    }

    fun getSku() = DeviceInfo2.getSku(AppContextHelper.getContext()).toInt()

    fun getSkuName() = DeviceInfo2.getSkuName(AppContextHelper.getContext()) ?: ""

    fun isDeviceFlagSet() = DeviceInfo2.isFlagSet(AppContextHelper.getContext())

    fun getDeviceTimestamp() = DeviceInfo2.getTimestamp(
        AppContextHelper.getContext(),
        DeviceInfo2.getSku(AppContextHelper.getContext())
    )

    /**
     * The lookup passes the timestamp current at call time along with the sku, so changing the
     * timestamp changes the arguments this uses; when storing both, set the timestamp before the
     * token.
     */
    fun getDeviceToken() = DeviceInfo2.getToken(
        AppContextHelper.getContext(),
        DeviceInfo2.getSku(AppContextHelper.getContext()),
        getDeviceTimestamp()
    ) ?: ""

    fun setDeviceTimestamp(value: Long) {
        DeviceInfo2.setTimestamp(
            AppContextHelper.getContext(),
            DeviceInfo2.getSku(AppContextHelper.getContext()),
            value
        )
    }

    fun setDeviceToken(value: String) {
        DeviceInfo2.setToken(
            AppContextHelper.getContext(),
            DeviceInfo2.getSku(AppContextHelper.getContext()),
            getDeviceTimestamp(),
            value
        )
    }
}
