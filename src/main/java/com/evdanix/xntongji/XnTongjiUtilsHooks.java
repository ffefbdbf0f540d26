/*
 * Replacement methods, marked with Lancet @Proxy and @TargetClass, for the platform calls that
 * read the telephony device ID, the SIM serial, Settings.Secure strings and the WiFi MAC address.
 * Each returns the UniqueIdManager ID in place of the hardware value and logs it at error level;
 * the Settings.Secure proxy does so only for the android_id and bluetooth_address keys.
 * XnTongjiUtils also calls these methods directly.
 */
package com.evdanix.xntongji;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evdanix.unique_id.UniqueIdManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class XnTongjiUtilsHooks {
    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getDeviceIdProxy(TelephonyManager telephonyManager) {
        String getDeviceId = UniqueIdManager.Companion.getInstance().getUniqueId();
        Log.e("HookActivityUtils", "getDeviceIdProxy............................." + getDeviceId);
        return getDeviceId;
    }

    /**
     * Replaces getSimSerialNumber and returns the same ID as getDeviceIdProxy, so both identifiers
     * match.
     */
    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    static String getIMEIProxy(TelephonyManager telephonyManager) {
        String getDeviceId = UniqueIdManager.Companion.getInstance().getUniqueId();
        Log.e("HookActivityUtils", "getIMEIProxy............................." + getDeviceId);
        return getDeviceId;
    }

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String getandroididProxy(ContentResolver contentResolver, String name) {
        // android_id 与蓝牙地址统一替换为设备唯一ID，其余键照常读取
        if (name != null && (name.equals("android_id") || name.equals("bluetooth_address"))) {
            String getDeviceId = UniqueIdManager.Companion.getInstance().getUniqueId();
            Log.e("HookActivityUtils", "getandroididProxy............................." + getDeviceId + name);
            return getDeviceId;
        }
        // Any other key, or a null name, is read from Settings.Secure unchanged.
        return Settings.Secure.getString(contentResolver, name);
    }

    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    static String getMacAddressProxy(WifiInfo wifiInfo) {
        String getDeviceId = UniqueIdManager.Companion.getInstance().getUniqueId();
        Log.e("HookActivityUtils", "getMacAddressProxy............................." + getDeviceId);
        return getDeviceId;
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private XnTongjiUtilsHooks() {}
}
