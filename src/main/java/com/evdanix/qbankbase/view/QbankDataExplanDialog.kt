/*
 * Shows a dialog with no title and a transparent background that closes when the user taps outside
 * it or taps its image. The layout is inflated in onCreateView, and its click handler is attached
 * once the activity is created.
 */
package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.evdanix.qbankbase.R

class QbankDataExplanDialog : DialogFragment() {
    lateinit var mView: View
    lateinit var iv_explan: ImageView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // remove title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // set background drawable to transparent
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)

        // The !! makes a null inflater throw at once instead of returning a null view.
        mView = inflater?.inflate(R.layout.qbank_dialog_qbank_data_explan, container)!!

        return mView
    }

    /**
     * This runs after onCreateView, so mView is already set when initViews reads it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        iv_explan = mView.findViewById<View>(R.id.iv_explan) as ImageView
        iv_explan.setOnClickListener { dismiss() }
    }
}
