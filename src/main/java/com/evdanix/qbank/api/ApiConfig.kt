package com.evdanix.qbank.api

import com.evdanix.qbank.utils.AppContextProvider
import app.common.AppConfig
import device.DeviceInfo2

object ApiConfig {
    fun getAppVersionCode() = AppConfig.getAppVersionCode()
    fun getAppChannel() = AppConfig.getChannel() ?: ""

    fun getAppKey() = AppConfig.getAppKey() ?: ""

    /**
     * Any environment code other than the two listed maps to "release", so an unknown code falls
     * back to release.
     */
    fun getEnvironment() = when (AppConfig.getEnvironmentCode()) {
        127474 -> "test"
        193010 -> "rdtest"
        else -> "release"
    }

    fun getSku() = DeviceInfo2.getSku(AppContextProvider.getContext()).toInt()

    fun getSkuName() = DeviceInfo2.getSkuName(AppContextProvider.getContext()) ?: ""

    fun isDeviceFlagSet() = DeviceInfo2.isFlagSet(AppContextProvider.getContext())

    fun getDeviceTimestamp() = DeviceInfo2.getTimestamp(
        AppContextProvider.getContext(),
        DeviceInfo2.getSku(AppContextProvider.getContext())
    )

    /**
     * The token is stored per SKU and per current timestamp, so it reads back only while the
     * timestamp it was saved under is still current.
     */
    fun getDeviceToken() = DeviceInfo2.getToken(
        AppContextProvider.getContext(),
        DeviceInfo2.getSku(AppContextProvider.getContext()),
        getDeviceTimestamp()
    ) ?: ""

    fun setDeviceTimestamp(value: Long) {
        DeviceInfo2.setTimestamp(
            AppContextProvider.getContext(),
            DeviceInfo2.getSku(AppContextProvider.getContext()),
            value
        )
    }

    /**
     * The token is saved under the timestamp that is current now, so call setDeviceTimestamp first
     * when both change. Otherwise the token is filed under the old timestamp.
     */
    fun setDeviceToken(value: String) {
        DeviceInfo2.setToken(
            AppContextProvider.getContext(),
            DeviceInfo2.getSku(AppContextProvider.getContext()),
            getDeviceTimestamp(),
            value
        )
    }
}
