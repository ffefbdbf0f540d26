/*
 * Shows a dialog that requests a verification code and collects the code the user types.
 * showDialog stores checkValidateTicket and then shows the dialog. onActivityCreated sends the
 * first request through VerCodeModel, wires the input view, close button and resend label, and
 * opens the keyboard. A send with code 0 starts a 60-second CountDownTimer that keeps the resend
 * label disabled and counting down, while a failed send resets the label at once. A complete code
 * goes to the registered VerCodeCallback together with checkValidateTicket, and the owner can call
 * inputError to show the error hint.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager

import com.evdanix.integral.R
import com.evdanix.integral.entity.IntegralVerCodeEntity
import com.evdanix.integral.view.IntegralVerCodeView
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

import model.VerCodeModel

import com.evdanix.tool_core.helper.UserSession

class IntegralWithdrawalVerCodeDialog : BaseDialogHelper() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createView(
        context: Context?,
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View? {
        return inflater?.inflate(R.layout.inte_withdrawal_vercode_dialog, container, false)
    }


    /**
     * Receives the entered code; if it is never set, completed input is silently dropped.
     */
    private var iVerCodeCallback: VerCodeCallback? = null
    fun setVerCodeCallback(verCodeCallback: VerCodeCallback) {
        iVerCodeCallback = verCodeCallback
    }

    /**
     * Sent with every code request and handed back with the entered code; showDialog sets it
     * before the dialog is shown.
     */
    var checkValidateTicket: String? = null

    /**
     * Each call, including each tap on the resend label, starts a new request; the response only
     * shows a toast and drives the countdown label.
     */
    private fun requestVerCode() {
        VerCodeModel().sendVerCode(
            checkValidateTicket,
            object : MVPModelCallbacks<IntegralVerCodeEntity> {
                override fun onError(e: Throwable?) {
                    ToastUtil.show("验证码发送失败,请稍后再试")
                    // The view check guards onFinish, which reads the view through requireView and
                    // would throw once the view is gone; calling onFinish directly only resets the
                    // label and does not stop a running timer.
                    if (this@IntegralWithdrawalVerCodeDialog.view != null) countDownTimer.onFinish()
                }

                override fun onException(exception: BaseModel<*>?) {
                    var code = exception?.state
                    ToastUtil.show("验证码发送失败,请稍后再试")
                    if (this@IntegralWithdrawalVerCodeDialog.view != null) countDownTimer.onFinish()
                }

                override fun onSuccess(t: IntegralVerCodeEntity?) {
                    // Only code 0 counts as sent; 306 and 203, 204, 209 share one message, and any
                    // other code, including a null entity, falls to the generic failure toast.
                    when (t?.code) {
                        0 -> {
                            ToastUtil.show("验证码发送成功,请注意查收")
                        }
                        202 -> {
                            ToastUtil.show("验证码发送失败,请稍后再试")
                        }
                        306->{
                            ToastUtil.show("你发送的短信次数已到达上限")
                        }
                        416->{
                            ToastUtil.show("验证码发送太频繁,请稍后再试")
                        }
                        203,204,209->{
                            ToastUtil.show("你发送的短信次数已到达上限")
                        }
                        else -> {
                            ToastUtil.show("验证码发送失败,请稍后再试")
                        }
                    }
                    // A response that arrives after the view is destroyed stops here, after its
                    // toast, so the timer never touches a missing view.
                    if (this@IntegralWithdrawalVerCodeDialog.view == null) return
                    if (t?.code == 0) {
                        startTime()
                    } else{
                        countDownTimer?.onFinish()
                    }
                }
            })
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The first code is requested as soon as the dialog's view exists, so checkValidateTicket
        // must already be set.
        requestVerCode()
        requireView().findViewById<IntegralVerCodeView>(R.id.inte_vercode_inte_et)
            ?.setOnInputListener(object : IntegralVerCodeView.OnInputListener {
                override fun onInput() {

                }

                // Hides any hint shown by inputError, then forwards the code only when both it and
                // checkValidateTicket are non-null.
                override fun onSucess(code: String?) {
                    requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_error_hint)
                        ?.visibility =
                        View.GONE
                    if (code != null) {
                        if (checkValidateTicket != null) {
                            iVerCodeCallback?.onSuccess(code, checkValidateTicket!!)
                        }
                    }
                }
            })
        // mask the middle digits of the phone number
        var phone =
            UserSession.getMobile().substring(0, 3) + "****" + UserSession.getMobile().substring(
                7
            )
        // For an 11-digit mobile such as 12345678901 the masked text is 123****8901: the first
        // three characters, four stars, then everything from index 7.
        requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_tv2)?.text =
            "验证码已发送到$phone"
        requireView().findViewById<AppCompatImageView>(R.id.inte_vercode_dialog_close)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // While the countdown runs the label is disabled, so a resend is only possible
                    // before the first successful send or after onFinish re-enables it.
                    requestVerCode()
                }
            })
        requireView().findViewById<IntegralVerCodeView>(R.id.inte_vercode_inte_et)?.showSoftInput()
    }

    /**
     * Counts 60 seconds in 1-second ticks; onTick shows whole seconds left (59,400 ms shows 59s),
     * and onFinish restores the send text and re-enables the label.
     */
    private var countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.text =
                "发送验证码"
            requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)
                ?.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.text =
                "${millisUntilFinished / 1000}s 后可重新发送"
        }


    }

    /**
     * Starts the countdown and disables the label so it cannot trigger another request until
     * onFinish runs.
     */
    private fun startTime() {
        countDownTimer?.start()
        requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.isEnabled =
            false
    }

    /**
     * Meant for the owner to call when a submitted code is rejected; the hint stays until the next
     * complete input hides it.
     */
    fun inputError() {
        requireView().findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_error_hint)?.visibility =
            View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls, which would otherwise reach
        // requireView after the view is gone.
        countDownTimer?.cancel()
    }

    /**
     * The ticket must be stored before show, since onActivityCreated sends it in the first
     * request.
     */
    fun showDialog(validateTicket: String, manager: FragmentManager) {
        this.checkValidateTicket = validateTicket
        show(manager, "")
    }


    companion object {
        /**
         * Back presses and outside touches do not cancel this dialog; it closes through the close
         * button or by the owner.
         */
        fun getInstance(): IntegralWithdrawalVerCodeDialog {
            val duiaBasicDialog = IntegralWithdrawalVerCodeDialog()
            duiaBasicDialog.setCanceledBack(false)
            duiaBasicDialog.setCanceledOnTouchOutside(false)
            duiaBasicDialog.setGravity(Gravity.CENTER)
            return duiaBasicDialog
        }
    }

    interface VerCodeCallback {
        fun onSuccess(
            code: String,
            validate: String
        )
    }
}
