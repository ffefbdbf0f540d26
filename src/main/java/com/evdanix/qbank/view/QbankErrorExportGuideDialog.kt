/*
 * Dialog that sends the user to the wrong-question set screen, opened at page 1. Tapping the link
 * builds the intent and starts it at once when logged in. Otherwise it keeps the intent in
 * exportIntent and asks for login, and onResume launches the kept intent once the user comes back
 * logged in. exportIntent is cleared after each launch so a pending intent starts only once. Views
 * are inflated in onCreateView and bound in onActivityCreated.
 */
package com.evdanix.qbank.view

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.tool_core.helper.UserSession

class QbankErrorExportGuideDialog : DialogFragment() {
    lateinit var mView: View
    lateinit var tv_to_error_list: TextView
    lateinit var v_close: View

    private var exportIntent: Intent? = null

    private fun onToErrorListClick(view: View) {
        // A new intent is built on every tap, replacing any intent left over from an earlier tap.
        exportIntent = Intent(context, QbankWrongTopicSetActivity::class.java)
        exportIntent?.putExtra("currentPage", 1)

        if (UserSession.isLoggedIn()) {
            context?.startActivity(exportIntent)
            exportIntent = null
            dismiss()
        } else {
            // The intent stays pending here; onResume completes the flow after login.
            EventTracker.requestLogin("r_tiku")
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun initView() {
        tv_to_error_list = mView.findViewById(R.id.tv_to_error_list)!!
        v_close = mView.findViewById(R.id.v_close)!!

        tv_to_error_list.setOnClickListener { onToErrorListClick(it) }
        v_close.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Views are bound here because mView has already been set by onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog window is set up before the layout is inflated; tapping outside the dialog
        // closes it.
        dialog!!.requestWindowFeature(1)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_error_export_guide_diglog, container)
        return mView
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume but acts only when a tap left an intent pending and the user is now
        // logged in.
        if (exportIntent != null && UserSession.isLoggedIn()) {
            context?.startActivity(exportIntent)
            exportIntent = null
            dismiss()
        }
    }
}
