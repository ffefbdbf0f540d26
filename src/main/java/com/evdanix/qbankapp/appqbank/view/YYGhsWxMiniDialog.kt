/*
 * A DialogFragment with two click targets. Tapping the fl_dialog area asks GhsWxMiniRepository to
 * open the mini program and then closes the dialog. The skip text only closes it.
 */
package com.evdanix.qbankapp.appqbank.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.GhsWxMiniRepository

/**
 * 预约公开课成功后的弹窗：点弹窗打开规划师的微信小程序，点“跳过”关闭。
 */
class YYGhsWxMiniDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.aqbank_dialog_yy_ghs_wx_mini, container, false)
        view.findViewById<View>(R.id.fl_dialog)!!.setOnClickListener {
            GhsWxMiniRepository.jumpToMiniProgram(requireContext())
            // dismissAllowingStateLoss closes the dialog even after the activity has saved its
            // state, where dismiss() would throw.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_skip)!!.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = YYGhsWxMiniDialog()
    }
}
