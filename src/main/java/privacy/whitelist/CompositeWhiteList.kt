/*
 * Combines several whitelists into one: an activity passes if any added list accepts it, checked
 * in insertion order, with duplicates dropped.
 */
package privacy.whitelist

import android.app.Activity

class CompositeWhiteList : WhiteList {

    private val whiteLists = LinkedHashSet<WhiteList>()

    override fun isWhiteListed(activity: Activity): Boolean {
        return whiteLists.any { it.isWhiteListed(activity) }
    }

    fun addWhiteLists(whiteLists: Collection<WhiteList>) {
        this.whiteLists += whiteLists
    }
}
