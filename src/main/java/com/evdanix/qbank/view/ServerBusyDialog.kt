/*
 * An uncancelable "server busy" dialog with a looping loading animation and a refresh button. The
 * views are bound in onCreate after the layout is set. Tapping refresh dismisses the dialog and
 * then, if one is set, calls the retry listener with this dialog. setRetryListener can be called
 * at any point before the tap, because the listener is read at click time.
 */
package com.evdanix.qbank.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evdanix.qbank.R

class ServerBusyDialog(private val context: Context) : AlertDialog(context) {
    private var loadingView: ImageView? = null
    private var refreshView: TextView? = null
    private var retryListener: ServerBusyDialog.RetryListener? = null

    private fun initViews() {
        // Runs only after setContentView in onCreate. The cast below requires the loading view's
        // background to be an AnimationDrawable.
        loadingView = findViewById<View>(R.id.qbank_server_busy_loading) as ImageView
        refreshView = findViewById<View>(R.id.qbank_server_busy_refresh) as TextView

        (loadingView!!.background as AnimationDrawable).start()
        refreshView?.setOnClickListener {
            dismiss()
            if (retryListener != null) {
                retryListener!!.onRetry(this)
            }
        }

        val window = getWindow()
        window!!.setBackgroundDrawable(BitmapDrawable())
        val lp = window.attributes
        // The width is 75% of the screen, for example 1080px wide gives 810px.
        lp.width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
        window.setAttributes(lp)
        // Back and outside taps cannot close the dialog, so the refresh button is its only exit.
        setCancelable(false)
    }

    fun setRetryListener(listener: ServerBusyDialog.RetryListener): ServerBusyDialog {
        this.retryListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_dialog_server_busy)
        initViews()
    }

    interface RetryListener {
        fun onRetry(dialog: DialogInterface)
    }
}
