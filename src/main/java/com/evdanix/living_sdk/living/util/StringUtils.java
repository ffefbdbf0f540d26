package com.evdanix.living_sdk.living.util;

/**
 * 字符串工具。
 */
public class StringUtils {

    /** null变为空字符串 */
    public static String subStrNull(String str) {
        return str == null ? "" : str;
    }
}
