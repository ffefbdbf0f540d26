/*
 * Collects a message and up to two buttons through the setters, then builds an AlertDialog from
 * them in show. The setters can be called in any order, and a setter called twice keeps only its
 * last text and action.
 */
package com.evdanix.qbank.ui.recite

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A yes/no question; a button with no action only closes it. */
class QbankConfirmDialog(private val context: Context?) {

    private var message: String? = null
    private var negative: Pair<String, (() -> Unit)?>? = null
    private var positive: Pair<String, (() -> Unit)?>? = null

    fun setMessage(message: String) {
        this.message = message
    }

    fun setNegativeButton(text: String, action: (() -> Unit)?) {
        negative = Pair(text, action)
    }

    fun setPositiveButton(text: String, action: (() -> Unit)?) {
        positive = Pair(text, action)
    }

    fun show() {
        // With a null context, show returns without a dialog. A message that was never set gives a
        // dialog with no message text.
        val builder = AlertDialog.Builder(context ?: return).setMessage(message)
        // A button that was never set is not added. AlertDialog dismisses itself after either
        // click, so an action only does its own work.
        negative?.let { (text, action) -> builder.setNegativeButton(text) { _, _ -> action?.invoke() } }
        positive?.let { (text, action) -> builder.setPositiveButton(text) { _, _ -> action?.invoke() } }
        builder.show()
    }
}
