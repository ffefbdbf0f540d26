/*
 * Holds the three network states as a nested enum: Wi-Fi, mobile data or none.
 */
package util;

/**
 * 网络状态的种类。
 */
public class NetworkStatusType {

    public enum NetworkStatus {
        WIFI, MOBILE, NONE
    }
}
