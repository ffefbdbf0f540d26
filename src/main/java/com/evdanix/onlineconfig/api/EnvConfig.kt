/*
 * Reads environment settings from AppConfig: the numeric type passes through unchanged, and the
 * name is mapped from a separate environment code.
 */
package com.evdanix.onlineconfig.api

import app.common.AppConfig

object EnvConfig {
    /**
     * 获取环境类型
     */
    fun getEnvType(): Int {
        return AppConfig.getEnvType()
    }

    val envName: String
        /**
         * 获取环境名字
         *
         */
        get() {
            val envCode: Int = AppConfig.getEnvCode()
            // Any code other than the two listed falls back to "release".
            when (envCode) {
                127474 -> return "test"
                193010 -> return "rdtest"
                else -> return "release"
            }
        }
}
