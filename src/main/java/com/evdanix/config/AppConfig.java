/*
 * Mutable build-wide statics; SKU_TYPE copies appType once, when the class loads, and does not
 * follow later changes.
 */
package com.evdanix.config;

/**
 * 老版外壳(KJZ)的打包配置：应用类型、默认项目(sku)、考试类型、项目列表的类型。
 * 应用类型取自程序的 app.common.AppConfig；默认项目为1，与"ssx_sku"未存时一致。
 */
public class AppConfig {

    public static int appType = app.common.AppConfig.getAppType();

    public static int sku = 1;

    public static int examType = 1;

    public static int SKU_TYPE = appType;
}
