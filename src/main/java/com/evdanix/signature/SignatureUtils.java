/*
 * Keeps the app type passed to init in a static field for later reads, and defines an immutable
 * key/value pair type.
 */
package com.evdanix.signature;

import android.content.Context;

/**
 * 接口签名的公共信息：应用类型；签名参数为键值对。
 */
public class SignatureUtils {

    /**
     * Stays 0 until init runs.
     */
    private static int appType;

    /** 签名用的一个参数 */
    public static class Param {
        private final String key;
        private final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static void init(Context context, int type) {
        appType = type;
    }

    public static int getAppType() {
        return appType;
    }
}
