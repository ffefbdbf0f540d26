package com.evdanix.openlive.http

import config.AppConfig

/**
 * description : 网络接口地址
 */
object ApiHost {

    /**
     * The host is picked from the app type on every read, so a change to the app type applies to
     * the next request.
     */
    val baseUrl: String
        get() = if(127474L == AppConfig.getAppType()) {
              "http://api.test.example"
        } else if(127474L == AppConfig.getAppType()) {
            "http://api.rd.example"
        } else "https://api.example"

}
