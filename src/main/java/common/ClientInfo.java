/*
 * Holds one constant client id, which getClientId returns unchanged.
 */
package common;

/**
 * 统计接口里的客户端类型：Android 客户端为 1（与打点参数 platform 一致）。
 */
public class ClientInfo {
    public static final int ANDROID = 1;

    public static int getClientId() {
        return ANDROID;
    }
}
