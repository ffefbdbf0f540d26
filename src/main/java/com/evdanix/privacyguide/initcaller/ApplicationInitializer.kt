/*
 * Implementations receive the Application in start and run their start-up work there.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application

/**
 * 隐私声明同意后启动应用的初始化
 */
interface ApplicationInitializer {
    fun start(application: Application)
}
