package com.evdanix.living_sdk.core.config;

import android.app.Application;

/**
 * 直播SDK的初始化参数(接口环境)，应用启动时由init交给SDK。
 */
public class LivingSdkConfig {

    private final String apiEnv;

    private LivingSdkConfig(Builder builder) {
        apiEnv = builder.apiEnv;
    }

    public static void init(Application application, LivingSdkConfig config) {
        AppConfig.getInstance().env = config.apiEnv;
    }

    public static class Builder {

        private String apiEnv = "release";

        public Builder setApiEnv(String apiEnv) {
            this.apiEnv = apiEnv;
            return this;
        }

        public LivingSdkConfig build() {
            return new LivingSdkConfig(this);
        }
    }
}
