/*
 * Dialog for entering a score, capped by "max_num" from the fragment arguments. onCreateView reads
 * the cap before onActivityCreated binds the views and shows it, so arguments must be set before
 * the dialog is shown. A TextWatcher keeps one decimal place and turns a lone "." into "0.".
 * Finish treats empty input as 0 and refuses scores above the cap with a toast. Otherwise it
 * passes the text to the listener and closes the dialog.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

class QbankGradeDialog : DialogFragment() {
    lateinit var mView: View
    lateinit var tv_finish: TextView
    lateinit var tv_cancel: TextView
    lateinit var et_grade: EditText
    lateinit var tv_max_num: TextView
    private var gradeBackListener: GradeBackListener? = null
    /**
     * Stays 0.0 when no arguments are given, so any positive score is then refused.
     */
    private var maxScore: Double = 0.0

    interface GradeBackListener {
        fun onGradeSelected(grade: String)
    }

    private fun onFinishClick(view: View) {
        var score = et_grade.text.toString()
        if (score.isEmpty()) score = "0"
        // Compared as a number; e.g. "12.5" against a cap of 10.0 shows the toast and keeps the
        // dialog open.
        if (score.toDouble() > maxScore) {
            Toast.makeText(activity, "超过最大分值", Toast.LENGTH_LONG).show()
        } else {
            if (gradeBackListener != null)
                // "0." is reported as "0"; other text, such as "5.", is passed on exactly as
                // typed.
                gradeBackListener?.onGradeSelected(if (score == "0.") "0" else score)
            dismiss()
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun initView() {
        tv_finish = mView.findViewById(R.id.tv_finish)!!
        tv_cancel = mView.findViewById(R.id.tv_cancel)!!
        et_grade = mView.findViewById(R.id.et_grade)!!
        tv_max_num = mView.findViewById(R.id.tv_max_num)!!
        // maxScore is already set by onCreateView; a Double prints with its decimal, e.g. 100.0
        // shows as "100.0".
        tv_max_num.text = "(最大分为" + maxScore + "分)"

        tv_finish.setOnClickListener { onFinishClick(it) }
        tv_cancel.setOnClickListener { onCancelClick(it) }

        et_grade.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A lone dot is replaced by "0." and the cursor is placed after it.
                if (s.toString() == ".") {
                    et_grade.setText("0.")
                    et_grade.setSelection(2)
                }
                val temp = s.toString()
                val posDot = temp.indexOf(".")
                // Stops when there is no dot, or when the dot is the first character.
                if (posDot <= 0) return
                // keep at most one digit after the decimal point
                if (temp.length - posDot - 1 > 1) {
                    // Deletes the character two places after the dot; e.g. "1.23" has its dot at
                    // 1, so index 3 is removed, giving "1.2". That edit runs this watcher again,
                    // which now finds one decimal and stops.
                    s!!.delete(posDot + 1 + 1, posDot + 2 + 1)
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // Read here so the value is ready when initView shows it in onActivityCreated.
            maxScore = it.getDouble("max_num")
        }

        dialog!!.requestWindowFeature(1)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_dialog_grade, container)
        return mView
    }

    /**
     * Same effect as setOnGradeBackListener, but it accepts null, which clears the listener.
     */
    fun setOnGradeBackLis(gradeBackListener: GradeBackListener?){
        this.gradeBackListener = gradeBackListener
    }

    fun setOnGradeBackListener(lis: GradeBackListener) {
        this.gradeBackListener = lis
    }
}
