package com.evdanix.qbank

import app.common.AppConfig
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import com.evdanix.tool_core.helper.AppStateHelper
import org.robolectric.shadows.ShadowLooper
import server.LocalServer

/** What the question-bank tests do first: the server holds seed, consent given, the app started as initApp starts it. */
fun startQbank(seed: String) {
    LocalServer.get().reset().seed(seed)
    AppStateHelper.grantPermission()
    AppConfig.setVersion(326, "3.2.6") // as AQbankApplication.initApp sets it
    QbankAppUtils.getInstance().initCommon() // as AQbankApplication.initApp does
}

/** Runs the main looper until done holds, for at most ten seconds (the server answers on other threads). */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}
