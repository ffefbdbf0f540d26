/*
 * Callbacks from a presenter: a load starting, the entries arriving (the list may be null), a
 * collect result, or a network failure.
 */
package recite

import base.BaseView
import com.evdanix.qbank.bean.recite.ReciteCollectASVo

/** The recitation pages: the entries loaded, and the collect state of the one shown. */
interface QbankRecitePageView : BaseView {
    fun onLoadStart()
    fun onCollectResult(type: Int)
    fun onReciteListLoaded(list: ReciteCollectASVo?)
    fun onNetError()
}
