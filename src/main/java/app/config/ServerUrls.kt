/*
 * Returns the test host when AppConfig reports ENV_TEST and the production host otherwise, both
 * passed through ServerSetting.url.
 */
package app.config

import app.common.AppConfig

fun getBaseUrl(): String {
    val url = if (AppConfig.getEnvType() == AppConfig.ENV_TEST) {
        app.config.ServerSetting.url("http://tu.test.service.example/")
    } else {
        app.config.ServerSetting.url("http://tu.service.example/")
    }
    return url
}
