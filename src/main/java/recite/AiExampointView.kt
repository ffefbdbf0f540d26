/*
 * View contract that receives an exam-point list, possibly null, to display.
 */
package recite

import com.evdanix.qbank.bean.recite.AiExampointListVo
import base.BaseView

interface AiExampointView : BaseView {
    fun showExampointList(aiExampointListVos: AiExampointListVo?)
}
