/*
 * Records a successful agreement signing as a statistics event, labelled "12" or "13".
 */
package com.evdanix.tool_core.helper;

/**
 * 协议签署成功的统计（链接类型 12、13 的签署）。
 */
public class SignStatHelper {

    public static void reportSignedType12() {
        StatHelper.track("协议签署", "12");
    }

    public static void reportSignedType13() {
        StatHelper.track("协议签署", "13");
    }
}
