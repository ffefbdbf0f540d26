/*
 * Presenter pairing a ReplaceWxView with a new ReplaceWxModel, which BasePresenter obtains through
 * the createModel override.
 */
package presenter

import com.evdanix.tool_core.base.basemvp.BasePresenter
import model.ReplaceWxModel
import contract.ReplaceWxView

class ReplaceWxPresenter(iReplaceWx: ReplaceWxView) :
    BasePresenter<ReplaceWxModel, ReplaceWxView>(iReplaceWx) {

    override fun createModel() = ReplaceWxModel()
}
