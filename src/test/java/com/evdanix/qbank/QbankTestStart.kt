/*
 * Shared steps for the question-bank tests. startQbank resets the settings store and the server
 * and repeats the app's start. waitUntil is the polling loop the tests use after any request, and
 * openHomeModule opens the home page and returns the intent a module row sends. startHandedInPaper
 * seeds a paper already handed in by user 0.
 */
package com.evdanix.qbank

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import device.DeviceInfo2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import com.evdanix.tool_core.helper.AppStateHelper
import org.robolectric.shadows.ShadowLooper
import server.LocalServer

/** What the question-bank tests do first: the server holds seed, consent given, the app started as initApp starts it. */
fun startQbank(seed: String) {
    SPUtils.getInstance("qbank-setting").clear() // the settings and caches that an earlier test left (SPUtils keeps its instances)
    LocalServer.get().reset().seed(seed)
    AppStateHelper.grantPermission()
    AppConfig.setVersion(326, "3.2.6") // as AQbankApplication.initApp sets it
    QbankAppUtils.getInstance().initCommon() // as AQbankApplication.initApp does
}

/** Runs the main looper until done holds, for at most ten seconds (the server answers on other threads). */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    // done is checked before each sleep, so a condition already true returns at once; on timeout
    // it returns quietly and the caller's assert reports it.
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}

/** The question-bank home of subject 11 (sku 5) with its modules shown; a tap on the one at row: the intent it sends. */
fun openHomeModule(row: Int, modules: Int): Intent {
    DeviceInfo2.setSkuId(RuntimeEnvironment.getApplication(), 5)
    ApiConfig.deviceTimestamp = 11
    val home = Robolectric.buildActivity(QbankHomeNActivity::class.java).setup().get()
    val list = home.findViewById<RecyclerView>(R.id.qbank_home_rv_model)!!
    // Waits for exactly modules rows, e.g. 1 when only the records module is seeded.
    waitUntil { list.adapter?.itemCount == modules }
    // measure(0, 0) passes UNSPECIFIED both ways; the fixed 1000 by 2000 layout then creates the
    // rows getChildAt reads.
    list.measure(0, 0)
    list.layout(0, 0, 1000, 2000)
    list.getChildAt(row).performClick()
    // nextStartedActivity pops the intent, so the tap's intent is returned once.
    return shadowOf(home).nextStartedActivity
}

/** startQbank with paper 1 of the given source type handed in as up1 (of user 0): title 1 right, title 2 wrong. */
fun startHandedInPaper(type: Int) = startQbank("{\"qbankPapers\":[{\"id\":1,\"type\":$type,\"name\":\"第一章\",\"totalScore\":0,\"difficulty\":2}]," +
        "\"qbankTitles\":[{\"titleId\":1,\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1},{\"titleId\":2,\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1}]," +
        "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":1,\"userId\":0,\"type\":$type,\"status\":100,\"useTime\":60}]," +
        "\"qbankUserAnswers\":[{\"userPaperId\":\"up1\",\"titleId\":1,\"userId\":0,\"status\":1},{\"userPaperId\":\"up1\",\"titleId\":2,\"userId\":0,\"status\":0}]}")
