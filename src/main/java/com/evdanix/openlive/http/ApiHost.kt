package com.evdanix.openlive.http

import app.common.AppConfig

/**
 * description : 网络接口地址
 */
object ApiHost {

    /**
     * The host is picked from the environment on every read, so a change to the environment applies to
     * the next request.
     */
    val baseUrl: String
        get() = if(127474 == AppConfig.getEnvironment()) {
              app.config.ServerSetting.url("http://api.test.example")
        } else if(193010 == AppConfig.getEnvironment()) {
            app.config.ServerSetting.url("http://api.rd.example")
        } else app.config.ServerSetting.url("https://api.example")

}
