/*
 * One eager instance; each getAppType call reads AppConfig again, so nothing is cached here.
 */
package duia.living.sdk.core.helper.init;

import app.common.AppConfig;

/**
 * 直播 SDK 的初始化信息：宿主应用的类型。
 */
public class LivingCreater {

    private static final LivingCreater INSTANCE = new LivingCreater();

    public static LivingCreater getInstance() {
        return INSTANCE;
    }

    public int getAppType() {
        return AppConfig.getAppType();
    }
}
