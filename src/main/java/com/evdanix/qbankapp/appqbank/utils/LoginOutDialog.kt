/*
 * Made with getInstance, then configured with chained setters that each return the dialog. Title,
 * content and listeners are plain fields, so the setters must run before show. Only the touch and
 * gravity options in arguments, plus isCancelable, are kept when the system re-creates the
 * fragment.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbankapp.R

/**
 * 确认弹窗（退出登录）：标题、内容、取消与确认两个按钮；按钮只调用设置的监听，由监听决定是否关闭。
 */
class LoginOutDialog : DialogFragment() {
    private var titleText: String? = null
    private var contentText: String? = null
    private var cancelListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null

    fun setTitleText(text: String): LoginOutDialog {
        titleText = text
        return this
    }

    fun setContentText(text: String): LoginOutDialog {
        contentText = text
        return this
    }

    fun setCancelListener(listener: () -> Unit): LoginOutDialog {
        cancelListener = listener
        return this
    }

    fun setConfirmListener(listener: () -> Unit): LoginOutDialog {
        confirmListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.aqbank_dialog_login_out, container, false)
        // The texts are read when the view is built, so setters called after show take effect only
        // when the view is next created.
        view.findViewById<TextView>(R.id.aqbank_dialog_tv_title)!!.text = titleText
        view.findViewById<TextView>(R.id.aqbank_dialog_tv_content)!!.text = contentText
        view.findViewById<View>(R.id.aqbank_dialog_tv_cancel)!!.setOnClickListener { cancelListener?.invoke() }
        // A button with no listener set does nothing when tapped.
        view.findViewById<View>(R.id.aqbank_dialog_tv_confirm)!!.setOnClickListener { confirmListener?.invoke() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // requireArguments throws if the dialog was not made through getInstance.
        val args = requireArguments()
        // Applied in onStart because the dialog exists by then; both values come from the
        // arguments bundle.
        dialog?.setCanceledOnTouchOutside(args.getBoolean("canceledOnTouchOutside"))
        dialog?.window?.setGravity(args.getInt("gravity"))
    }

    companion object {
        /** canceledOnTouchOutside：点弹窗外关闭；cancelable：返回键关闭；gravity：弹窗在屏幕上的位置 */
        @JvmStatic
        fun getInstance(canceledOnTouchOutside: Boolean, cancelable: Boolean, gravity: Int): LoginOutDialog {
            val dialog = LoginOutDialog()
            // isCancelable is a DialogFragment property that the fragment saves itself, so it is
            // kept out of the bundle.
            dialog.isCancelable = cancelable
            dialog.arguments = Bundle().apply {
                putBoolean("canceledOnTouchOutside", canceledOnTouchOutside)
                putInt("gravity", gravity)
            }
            return dialog
        }
    }
}
