/*
 * intercept answers from one CompositeWhiteList that addEntries fills, and returns true when that
 * list reports the activity as listed.
 */
package privacy.config

import android.app.Activity
import privacy.whitelist.CompositeWhiteList
import privacy.whitelist.WhiteList

/**
 * Lets whitelisted activities through the privacy guide.
 */
class PrivacyConfig : ActivityInterceptor {
    private val whiteList = CompositeWhiteList()

    fun addEntries(entries: List<WhiteList>) {
        whiteList.addWhiteLists(entries)
    }

    override fun intercept(activity: Activity): Boolean = whiteList.isWhiteListed(activity)
}
