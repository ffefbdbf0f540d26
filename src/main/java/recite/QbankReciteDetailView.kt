/*
 * Callbacks for a recite detail page: the entry's new remembered state, or a network failure.
 */
package recite

import base.BaseView

/** One recitation entry: its remembered state (1 remembered, 0 not) after a change. */
interface QbankReciteDetailView : BaseView {
    fun onRememberResult(rememberState: Int)
    fun onNetError()
}
