/*
 * Inflates the given layout once and makes it the dialog's whole content.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * Asks before a video plays over the mobile network; the layout's buttons are bound by the
 * screen through contentView.
 */
class NotWifiDialog(context: Context, layoutId: Int) : Dialog(context) {

    /**
     * Inflated without a root, so the layout's own root layout parameters are not applied.
     */
    val contentView: View? = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        contentView?.let { setContentView(it) }
    }
}
