/*
 * Works over two channels. Analytics events go straight to MobclickAgent with the app context.
 * Requests to the host go through send, which builds one local broadcast per request carrying the
 * action type and the request's extras. The extra names only forward, so changing a target changes
 * every name that calls it.
 */
package com.evdanix.qbank.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.qbank_transfer.QbankActionConstants
import com.evdanix.tool_core.helper.AppContextHelper
import com.umeng.analytics.MobclickAgent

/**
 * What the question bank asks of its host: counting an event (analytics), and opening the login,
 * the customer service or the share panel, each through the module's broadcast (action
 * <package>.QBANK_ACTION, QBANK_ACTION_TYPE 10 login, 14 customer service, 4 share). The pages
 * call these under several names.
 */
object EventTracker {

    @JvmStatic
    fun trackEvent(eventId: String) {
        // Takes the application context from AppContextHelper, so callers need no Context of their
        // own.
        MobclickAgent.onEvent(AppContextHelper.getContext(), eventId)
    }

    @JvmStatic fun track(eventId: String) = trackEvent(eventId)
    @JvmStatic fun trackClick(eventId: String) = trackEvent(eventId)
    @JvmStatic fun onEvent(eventId: String) = trackEvent(eventId)

    /** The share went out on platform; counted with the page's label. */
    @JvmStatic
    fun shareSuccess(platform: String?, label: String) {
        // The platform is the event's value, and the label is used when there is none: (null,
        // "report") counts "report".
        MobclickAgent.onEvent(AppContextHelper.getContext(), "qbank_share_success", platform ?: label)
    }

    @JvmStatic fun onShareSuccess(platform: String?, label: String) = shareSuccess(platform, label)

    /** Opens the host's login; scene says what the user was doing. */
    @JvmStatic
    fun requestLogin(scene: String) {
        send(QbankActionConstants.actionId10) {
            it.putExtra(QbankActionConstants.loginScene, scene)
            // The position is always "qbank" for requests from this module.
            it.putExtra(QbankActionConstants.loginPosition, "qbank")
        }
    }

    @JvmStatic fun requireLogin(scene: String) = requestLogin(scene)
    @JvmStatic fun openLogin(scene: String) = requestLogin(scene)
    /**
     * Sends through the app context like the other requests. The context passed in is not read.
     */
    @JvmStatic fun toLogin(context: Context, scene: String) = requestLogin(scene)

    /** Opens the host's customer service for a scene. */
    @JvmStatic
    fun consult(scene: String) {
        send(QbankActionConstants.actionId14) {
            it.putExtra(QbankActionConstants.consultScene, scene)
            it.putExtra(QbankActionConstants.consultPosition, "qbank")
        }
    }

    /** A report page (url, a path of the question bank's web site) was shared to platform. */
    @JvmStatic fun openWebPage(platform: String?, url: String?) = shareSuccess(platform, url ?: "")

    @JvmStatic fun toConsult(scene: String) = consult(scene)
    @JvmStatic fun openConsult(scene: String) = consult(scene)

    /** Asks the host to share a link (a page path of the question bank's web site) from a page (source). */
    @JvmStatic
    fun shareLink(source: String, url: String?) {
        send(QbankActionConstants.actionId4) {
            // A null url is put as a null extra.
            it.putExtra(QbankActionConstants.shareLink, url)
            it.putExtra(QbankActionConstants.shareSource, source)
        }
    }

    /**
     * Shares under the report's fixed source code.
     */
    @JvmStatic fun logShare(url: String?) = shareLink("SHARE_SOURCE_QBANK_REPORT", url)

    /**
     * Only the source is sent, with no link or picture.
     */
    @JvmStatic fun openShare(context: Context, source: String) = send(QbankActionConstants.actionId4) {
        it.putExtra(QbankActionConstants.shareSource, source)
    }

    /** Shares a saved picture of the report, with the link it stands for. */
    @JvmStatic
    fun shareReport(imagePath: String?, url: String?) {
        send(QbankActionConstants.actionId4) {
            it.putExtra(QbankActionConstants.shareImg, imagePath)
            it.putExtra(QbankActionConstants.shareLink, url)
            it.putExtra(QbankActionConstants.shareSource, "SHARE_SOURCE_QBANK_REPORT")
        }
    }

    /** Shares the saved report picture and poster; source is the page's share-source code. */
    @JvmStatic
    fun shareImages(imagePath: String?, posterPath: String?, source: Int) {
        send(QbankActionConstants.actionId4) {
            it.putExtra(QbankActionConstants.shareImg, imagePath)
            it.putExtra(QbankActionConstants.shareContent, posterPath)
            // The numeric source is sent as text, the same type the other share requests send.
            it.putExtra(QbankActionConstants.shareSource, source.toString())
        }
    }

    private fun send(actionId: Int, fill: (Intent) -> Unit) {
        val context = AppContextHelper.getContext()
        // The action is the app's package name plus the module's suffix. Local broadcasts stay in
        // this process and reach only receivers registered for that exact action.
        val intent = Intent(context.packageName + QbankActionConstants.actionPrefix)
        // Every request carries its type under the same key, which is how a receiver tells
        // requests apart, for example 10 for login.
        intent.putExtra(QbankActionConstants.actionTypeKey, actionId)
        fill(intent)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
