/*
 * Keeps one process-wide name in which the last set wins; a null or unset name reads back as "".
 */
package com.evdanix.tool_core.helper;

/**
 * 提示文字里用到的项目名：打开电子教材等页面前由调用方设置，页面的提示读取它。
 */
public class TipUtil {

    private static String skuName;

    public static void setSkuName(String name) {
        skuName = name;
    }

    public static String getSkuName() {
        return skuName == null ? "" : skuName;
    }
}
