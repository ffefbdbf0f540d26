/*
 * Caches device and network identifiers (operator type, device identifier, IMEI, IMSI, serial, MAC
 * address, ROM version) in static fields behind a lazily created singleton. Each getter reads its
 * value on first use through DeviceInfoReader, DeviceSwitchHelper or RomUtils, under a lock on the
 * class, and then returns the cached copy. The operator, IMEI, IMSI and serial getters also call
 * DeviceSwitchHelper.shouldRefresh with a key for that field, and read the value again on each
 * call where it returns true. A null read is replaced by a fallback string, so no getter returns
 * null.
 */
package app.device;

import android.content.Context;

import app.util.DeviceInfoReader;
import app.util.DeviceSwitchHelper;
import app.util.LogHelper;
import app.util.RomUtils;

/**
 * 设备信息缓存类
 */
public final class DeviceInfoCache {

    private static volatile DeviceInfoCache instance = null;

    /**
     * Double-checked locking: because the field is volatile, later calls can skip the lock once
     * the instance exists.
     */
    public static DeviceInfoCache getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCache.class) {
                if (instance == null) {
                    instance = new DeviceInfoCache();
                }
            }
        }
        return instance;
    }

    private DeviceInfoCache() {}

    /******************************
     * 运营商类型
     /*******************************/
    private static volatile String operator = null;
    /**
     * When shouldRefresh(ctx, "operator_sub") is true, the operator is read again on this call
     * without taking the lock; otherwise it is read only once.
     */
    public String getOperator(Context ctx) {
        if (DeviceSwitchHelper.shouldRefresh(ctx, "operator_sub")) {
            operator = DeviceSwitchHelper.getOperatorType(ctx);
        } else if (operator == null) {
            synchronized (DeviceInfoCache.class) {
                if (operator == null) {
                    operator = DeviceSwitchHelper.getOperatorType(ctx);
                }
            }
        }
        // A null read becomes "Unknown_Operator", and because the field is then non-null, later
        // calls without a refresh keep that value instead of retrying.
        if (operator == null) {
            operator = "Unknown_Operator";
        }
        LogHelper.debug("LogInfoShanYanTask", "current Operator Type", operator);
        return operator;
    }

    /******************************
     * device identifier
     /*******************************/
    private static volatile String deviceIdentifier = null;
    /**
     * No refresh key is checked here, so the identifier is read once and kept; an empty string
     * stored after a null read is also kept.
     */
    public  String getDeviceIdentifier() {
        if (deviceIdentifier == null) {
            synchronized (DeviceInfoCache.class) {
                if (deviceIdentifier == null) {
                    deviceIdentifier =  DeviceInfoReader.getDeviceIdentifier();
                }
            }
        }
        if (deviceIdentifier == null) {
            deviceIdentifier = "";
        }
        LogHelper.debug("LogInfoShanYanTask", "d f i p ", deviceIdentifier);
        return deviceIdentifier;
    }

    /******************************
     * imei
     /*******************************/
    private static volatile String imei = null;
    /**
     * Follows the same pattern as getOperator with the key "dataIme_sub"; a null result is stored
     * as "" and returned.
     */
    public  String getImei(Context ctx) {
        if (DeviceSwitchHelper.shouldRefresh(ctx, "dataIme_sub")) {
            imei = DeviceInfoReader.getImei(ctx);
        } else if (imei == null) {
            synchronized (DeviceInfoCache.class) {
                if (imei == null) {
                    imei = DeviceInfoReader.getImei(ctx);
                }
            }
        }
        if (imei == null) {
            imei = "";
        }
        LogHelper.debug("LogInfoShanYanTask", "current data ei", imei);
        return imei;
    }

    /******************************
     * romVersion
     /*******************************/
    private static volatile String romVersion = null;
    /**
     * Read once from RomUtils, with no refresh check.
     */
    public  String getRomVersion() {
        if (romVersion == null) {
            synchronized (DeviceInfoCache.class) {
                if (romVersion == null) {
                    romVersion = RomUtils.getRomVersion();
                }
            }
        }
        if (romVersion == null) {
            romVersion = "";
        }
        LogHelper.debug("LogInfoShanYanTask", "rom v", romVersion);
        return romVersion;
    }

    /******************************
     * imsi
     /*******************************/
    private static volatile String imsi = null;
    /**
     * Uses the refresh key "dataIms_sub"; without a refresh, an empty string cached after a null
     * read prevents any later read.
     */
    public  String getImsi(Context ctx) {
        if (DeviceSwitchHelper.shouldRefresh(ctx, "dataIms_sub")) {
            imsi = DeviceInfoReader.getImsi(ctx);
        } else if (imsi == null) {
            synchronized (DeviceInfoCache.class) {
                if (imsi == null) {
                    imsi = DeviceInfoReader.getImsi(ctx);
                }
            }
        }
        if (imsi == null) {
            imsi = "";
        }
        LogHelper.debug("LogInfoShanYanTask", "current data si", imsi);
        return imsi;
    }

    /******************************
     * serial
     /*******************************/
    private static volatile String serial = null;
    /**
     * The refresh key "DataSeria_sub" lets the serial be read again; otherwise the first result is
     * kept.
     */
    public  String getSerial(Context ctx) {
        if (DeviceSwitchHelper.shouldRefresh(ctx, "DataSeria_sub")) {
            serial = DeviceInfoReader.getSerial(ctx);
        } else if (serial == null) {
            synchronized (DeviceInfoCache.class) {
                if (serial == null) {
                    serial = DeviceInfoReader.getSerial(ctx);
                }
            }
        }
        if (serial == null) {
            serial = "";
        }
        LogHelper.debug("LogInfoShanYanTask", "current data sinb", serial);
        return serial;
    }

    /******************************
     * macAddress
     /*******************************/
    private static volatile String macAddress = null;
    /**
     * Unlike the other getters that take a Context, this one checks no refresh key, so the first
     * MAC address read is kept.
     */
    public  String getMacAddress(Context ctx) {
        if (macAddress == null) {
            synchronized (DeviceInfoCache.class) {
                if (macAddress == null) {
                    macAddress = DeviceInfoReader.getMacAddress(ctx);
                }
            }
        }
        if (macAddress == null) {
            macAddress = "";
        }
        LogHelper.debug("LogInfoShanYanTask", "ma ", macAddress);
        return macAddress;
    }
}
