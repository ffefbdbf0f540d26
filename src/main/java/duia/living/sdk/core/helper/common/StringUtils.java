/*
 * Saves callers a null check before they join or show a string.
 */
package duia.living.sdk.core.helper.common;

/**
 * 直播间的字符串工具。
 */
public class StringUtils {

    /** null 变为空串 */
    public static String subStrNull(String s) {
        return s == null ? "" : s;
    }
}
