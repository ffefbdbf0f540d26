/*
 * Shows a small dialog with a text and a star rating taken from the fragment arguments.
 * onCreateView must run first: it reads the bundle into point and frequency, removes the title,
 * makes the window background transparent and inflates the layout into rootView. onActivityCreated
 * then calls initView, which binds both views to those values. Tapping the content dismisses the
 * dialog.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

class QbankPointInfoDialog : DialogFragment() {
    private var point: String? = ""
    private var frequency = 0
    lateinit var rootView: View
    lateinit var pointInfoTv: TextView
    lateinit var levelRatingBar: RatingBar

    private fun initView() {
        pointInfoTv = rootView.findViewById(R.id.tv_point)!!
        levelRatingBar = rootView.findViewById(R.id.rb_lev)!!
        pointInfoTv.text = point
        levelRatingBar.rating = frequency.toFloat()
        rootView.setOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.also {
            point = it.getString("key_point")
            // A missing key gives 0, so no stars are filled; a missing key_point gives null, shown
            // as empty text.
            frequency = it.getInt("key_ponitFrequency")
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        rootView = inflater.inflate(R.layout.nqbank_dialog_pint_frequency, container)
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
