/*
 * Shows a text popup anchored to a view, reusing one lazily inflated content view for every popup.
 */
package com.evdanix.qbank.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.view.CustomPopup

class DescribePopupHelper(val context: Context) {

    private val describeView by lazy {
        LayoutInflater.from(context).inflate(R.layout.nqbank_pop_layout_describe, null, false)
    }

    /**
     * Blocks a second show while a popup is up. Only the dismiss listener resets it, so it stays
     * true until the popup is dismissed.
     */
    private var showing = false

    fun show(archer: View, content: String, closeFun: () -> Unit) {
        if (showing) {
            return
        }

        describeView.findViewById<TextView>(R.id.qbank_tv_content)!!.text = content
        val popup =
            CustomPopup.Builder(context)
                .setContentView(describeView)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setSize(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                .setOnDismissListener {
                    showing = false
                }
                .build()


        // The listener is replaced on each show, so a click dismisses the current popup and runs
        // this call's closeFun.
        describeView.setOnClickListener {
            popup.dismiss()
            closeFun()
        }

        // The two offsets are given in dp and converted to pixels with SizeUtils before being
        // passed.
        popup.showAt(
            archer,
            2,
            3,
            -SizeUtils.dp2px(8.0f),
            SizeUtils.dp2px(5.0f),
            false
        )
        showing = true
    }
}
