/*
 * Single shared config object; env is a public field that starts as "release" and can be changed
 * by anyone.
 */
package com.evdanix.living_sdk.core.config;

/**
 * 直播SDK的运行环境：env为release、test、rdtest或local，由LivingSdkConfig.init设定，各接口地址据此选取。
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public String env = "release";

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
