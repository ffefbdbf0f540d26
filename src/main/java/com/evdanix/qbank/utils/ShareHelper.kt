/*
 * One lazily made instance hands each share's source and URL straight to EventTracker.shareLink.
 */
package com.evdanix.qbank.utils

import android.content.Context

/** The answer page's share: the host shares the question's web page (see EventTracker). */
class ShareHelper private constructor() {

    fun share(context: Context, source: String, url: String) = EventTracker.shareLink(source, url)

    companion object {
        // Created on the first getInstance call and kept for the life of the process.
        private val helper by lazy { ShareHelper() }

        @JvmStatic
        fun getInstance(): ShareHelper = helper
    }
}
