/*
 * View contract that shows a collected list, which may be null, or an empty state.
 */
package recite

import com.evdanix.qbank.bean.recite.AiCollectListVo
import base.BaseView

interface AiCollectView  : BaseView {
    fun showCollectList(collectListVos:AiCollectListVo?)
    fun showCollectEmpty()
}
