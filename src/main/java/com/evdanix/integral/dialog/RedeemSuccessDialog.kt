/*
 * Confirms a finished redemption on the shared two-button layout. Cancel is relabelled and only
 * dismisses; confirm is relabelled, passes changeId and commodityId to the callback, and then
 * dismisses. The show overload stores the ids and callback before showing, because createView
 * reads them. A null callback hides the confirm button, so only the dismiss button remains.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.integral.R
import com.evdanix.module_frame.integral.IntegralDialogCallback
import com.evdanix.tool_core.helper.BaseDialogHelper

/**
 * Confirms a points redemption; "查看" hands the exchange record to the caller's callback.
 */
class RedeemSuccessDialog : BaseDialogHelper() {
    /**
     * Both ids stay 0 when the dialog is shown through the plain show call.
     */
    private var changeId = 0
    private var commodityId = 0
    private var callback: IntegralDialogCallback? = null

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        val view = inflater!!.inflate(R.layout.intg_dialog_two_button, container, false)
        view.findViewById<TextView>(R.id.intg_dialog_content)!!.setText(R.string.intg_redeem_success)
        view.findViewById<TextView>(R.id.intg_dialog_cancel)!!.setText(R.string.intg_got_it)
        view.findViewById<View>(R.id.intg_dialog_cancel)!!.setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.intg_dialog_sure)!!.setText(R.string.intg_redeem_look)
        // Visibility is decided once, when the view is built; setting a callback afterwards does
        // not reveal the button.
        view.findViewById<View>(R.id.intg_dialog_sure)!!.visibility = if (callback == null) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.intg_dialog_sure)!!.setOnClickListener {
            callback?.onRedeemSuccess(changeId, commodityId)
            dismiss()
        }
        return view
    }

    fun show(manager: FragmentManager, changeId: Int, commodityId: Int, callback: IntegralDialogCallback?) {
        this.changeId = changeId
        this.commodityId = commodityId
        this.callback = callback
        show(manager, null)
    }

    companion object {
        /**
         * Never returns null, even though the return type is nullable.
         */
        fun getInstance(): RedeemSuccessDialog? {
            val dialog = RedeemSuccessDialog()
            dialog.setGravity(Gravity.CENTER)
            return dialog
        }
    }
}
