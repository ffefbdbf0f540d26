/*
 * Shows a one-button notice on the shared two-button layout: cancel is hidden, and confirm is
 * relabelled and only dismisses. The message is chosen from type when the view is built, so
 * show(manager, type) stores type before it calls show.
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
import com.evdanix.tool_core.helper.BaseDialogHelper

/**
 * Tells why a points redemption failed: not enough points, or the commodity is sold out.
 */
class IntegralPointDialog : BaseDialogHelper() {
    private var type = INTEGRAL_FAIL

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        val view = inflater!!.inflate(R.layout.intg_dialog_two_button, container, false)
        view.findViewById<TextView>(R.id.intg_dialog_content)!!
            .setText(if (type == INTEGRAL_LAST) R.string.intg_point_last else R.string.intg_point_fail)
        view.findViewById<View>(R.id.intg_dialog_cancel)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.intg_dialog_sure)!!.setText(R.string.intg_got_it)
        view.findViewById<View>(R.id.intg_dialog_sure)!!.setOnClickListener { dismiss() }
        return view
    }

    fun show(manager: FragmentManager, type: Int) {
        this.type = type
        show(manager, null)
    }

    companion object {
        const val INTEGRAL_FAIL = 1
        const val INTEGRAL_LAST = 2

        /**
         * Never returns null, even though the return type is nullable.
         */
        fun getInstance(): IntegralPointDialog? {
            val dialog = IntegralPointDialog()
            dialog.setGravity(Gravity.CENTER)
            return dialog
        }
    }
}
