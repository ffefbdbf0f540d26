/*
 * Accepts only NormalWebViewActivity whose "url" extra contains "policy", "userAgreement" or
 * "specification". Any other activity, or a missing or empty url, is rejected.
 */
package privacy.whitelist

import android.app.Activity
import duia.duiaapp.login.core.view.NormalWebViewActivity

class PolicyWebPageWhiteList : WhiteList {

    override fun isWhiteListed(activity: Activity): Boolean {
        // Compares exact class names, so a subclass of NormalWebViewActivity does not match.
        if (activity.javaClass.name == NormalWebViewActivity::class.java.name) {
            val url = activity.intent.getStringExtra("url")
            if (url.isNullOrEmpty()) return false
            if (url.contains("policy") || url.contains("userAgreement") || url.contains("specification"))
                return true
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        return other is PolicyWebPageWhiteList
    }

    override fun hashCode(): Int {
        return PolicyWebPageWhiteList::class.java.hashCode()
    }
}
