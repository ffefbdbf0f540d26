/*
 * A fragment-held alert with fixed text and one button that only dismisses it.
 */
package com.evdanix.qbank.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * What the stars of a testing point tell: how often the point comes up in the exam.
 */
class QbankStarTipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("星级说明")
            .setMessage("星级表示考点在考试中出现的频率，星越多，考得越多。")
            .setPositiveButton("知道了", null)
            .create()

    companion object {
        // The fragment takes no arguments, so it can also be recreated through its default
        // constructor.
        @JvmStatic
        fun newInstance() = QbankStarTipDialog()
    }
}
