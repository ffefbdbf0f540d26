/*
 * A mutable static int that is 0 until it is written, so anything reading it earlier sees 0.
 */
package com.evdanix.xntongji;

/**
 * 打点模块的全局设置，init 时写入。
 */
public class XnTongjiConstants {
    public static int versionCode;
}
