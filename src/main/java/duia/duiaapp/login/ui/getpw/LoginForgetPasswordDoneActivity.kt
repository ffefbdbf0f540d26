/*
 * Runs the second step of a password reset, where the user types the SMS verification code and a
 * new password for the phone number passed in the "phone" intent extra. Text watchers on the two
 * fields toggle the clear and show icons and gate the submit button. The submit button calls the
 * presenter's resetPassword, and the presenter reports back through onSendCodeSuccess and
 * onResetSuccess. A 60-second CountDownTimer locks the resend label when the screen opens and
 * again after each successful send. Only one timer runs at a time. onDestroy cancels it.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import duia.duiaapp.login.core.helper.EventBusHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.VerifyCodeHelper

import androidx.core.content.ContextCompat

import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginNSendCodeDialog

import forgetpwd.LoginForgetPasswordPresenter
import forgetpwd.LoginForgetPasswordView
import forgetpwd.RetrieveSucussEvent

import kotlinx.android.synthetic.main.activity_forget_password_done.*

import mvp.ViewContract

import app.utils.StringUtils2

class LoginForgetPasswordDoneActivity : MvpActivity<LoginForgetPasswordPresenter>(), LoginForgetPasswordView {

    /**
     * Presenter errors cause no change on this screen.
     */
    override fun onError() {

    }

    /**
     * Holds the one live countdown. startCountDown replaces it, and cancelCountDown stops it.
     */
    private var countDownTimer: CountDownTimer? = null


    private fun startCountDown(timeSeconds: Int) {
        // Stops any earlier timer first, so two timers never write to the same label.
        cancelCountDown()
        // The seconds become milliseconds with a 1000 ms tick, so 60 gives 60000 ms.
        countDownTimer = object : CountDownTimer((timeSeconds * 1000).toLong(), 1000) {
            override fun onTick(l: Long) {
                tv_update_pwd_count_down.setTextColor(
                    ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_888A8B)
                )
                // Integer division of the remaining milliseconds, so 59400 ms shows "重新获取59s".
                tv_update_pwd_count_down.text = "重新获取" + l / 1000 + "s"
                tv_update_pwd_count_down.isClickable = false
            }

            override fun onFinish() {
                tv_update_pwd_count_down.text = "重新获取"
                tv_update_pwd_count_down.setTextColor(
                    ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_00c693)
                )
                tv_update_pwd_count_down.isClickable = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * Android's cancel() does not call onFinish, so this method calls it by hand. The label goes
     * straight back to its green, clickable "重新获取" state.
     */
    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer?.onFinish()
        }
    }

    override fun createPresenter(viewContract: ViewContract?) = LoginForgetPasswordPresenter(this)

    override fun getCreateViewLayoutId(): Int = R.layout.activity_forget_password_done

    /**
     * Returns an empty string when the extra is absent, so the presenter never gets null.
     */
    override fun getPhone(): String = intent?.getStringExtra("phone") ?: ""

    override fun initDataAfterView() {
        // Locks the resend label from the moment the screen shows. This matches the hint set in
        // findView, which says an SMS code was already sent.
        startCountDown(60)
    }

    override fun initDataBeforeView() {
    }

    override fun initListener() {
        cl_forget_pwd_done?.setOnClickListener { hideKeyboard(it) }
        iv_forget_pwd_done_back?.setOnClickListener { finish(it) }
        btn_update_pwd_Done?.setOnClickListener { submit(it) }
        iv_update_pwd_clean.setOnClickListener { clearVerifyCode(it) }
        iv_update_new_pwd_clean.setOnClickListener { clearNewPassword(it) }
        iv_update_new_pwd_show.setOnClickListener { changeShow(it) }
        et_update_pwd_ver.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    iv_update_pwd_clean.visibility =
                        if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    // Both watchers compute the same rule: a code of at least 6 characters and a
                    // password of at least 1. The button is right whichever field changed last.
                    btn_update_pwd_Done.isEnabled =
                        editable.length >= 6 && et_update_new_pwd.text?.length!! >= 1
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        try {
            // Posted 200 ms later on the code field's queue. Any exception from scheduling it is
            // swallowed.
            et_update_pwd_ver.postDelayed({ showKeyboard() }, 200)
        } catch (e: Exception) {

        }
        et_update_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    iv_update_new_pwd_clean.visibility =
                        if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    // The show/hide toggle appears only while the password field has text.
                    iv_update_new_pwd_show.visibility =
                        if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    btn_update_pwd_Done.isEnabled =
                        editable.isNotEmpty() && et_update_pwd_ver.text?.length!! >= 6

                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        tv_update_pwd_count_down.setOnClickListener { onResendClick(it) }
    }

    private fun hideKeyboard(view: View) {
        StringUtils2.hideSoftInput(this)
    }

    private fun finish(view: View) {
        finish()
    }

    private fun submit(view: View) {
        // With no network, only a toast is shown. Nothing is sent and the keyboard stays up.
        if (!StringUtils2.isNetworkAvailable()) {
            ToastUtil.show(
                AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork)
            )
        } else {
            StringUtils2.hideSoftInput(this)
            val text = et_update_new_pwd.text.toString().trim()
            // The trimmed password must be 8 to 20 characters and pass
            // StringUtils2.isValidPassword. For example, "abc1234" fails on length alone. The code
            // itself is not checked here beyond the 6-character gate on the button.
            if (TextUtils.isEmpty(text) || text.length < 8 || text.length > 20 || !StringUtils2.isValidPassword(
                    text
                )
            ) {
                ToastUtil.show(
                    AppContextHelper.getContext().resources.getString(R.string.str_duia_d_erronlength)
                )
            } else {
                // The password sent is the trimmed text that the length check above ran on.
                presenter.resetPassword(
                    getPhone(),
                    text,
                    et_update_pwd_ver.text.toString()
                )
            }
        }
    }

    private fun clearVerifyCode(view: View) {
        et_update_pwd_ver.setText("")
    }

    private fun clearNewPassword(view: View) {
        et_update_new_pwd.setText("")
    }

    private fun changeShow(view: View) {
        val mEditInputPassWord = et_update_new_pwd
        // Compares the whole inputType with the visible variation. The else branch sets exactly
        // that value, so each tap flips between masked and visible.
        if (mEditInputPassWord.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            mEditInputPassWord.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            iv_update_new_pwd_show.setImageDrawable(
                getDrawable(R.drawable.login_not_show_pwd)
            )
        } else {
            mEditInputPassWord.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            iv_update_new_pwd_show.setImageDrawable(
                getDrawable(R.drawable.login_show_pwd)
            )
        }
        // Keep the cursor at the end of the trimmed text after the input type changes
        mEditInputPassWord.setSelection(
            mEditInputPassWord.text.toString().trim { it <= ' ' }.length
        )
    }

    private fun showKeyboard() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(et_update_pwd_ver, 0)
    }

    override fun findView(view: View?, bundle: Bundle?) {
        // Puts the phone from the intent, run through StringUtils2.formatPhone, into the hint.
        tv_forget_pwd_hint?.text =
            "短信验证码已发送" + StringUtils2.formatPhone(intent.getStringExtra("phone"))
    }

    override fun initView(view: View?, bundle: Bundle?) {
    }

    override fun onClick(view: View?) {
    }

    /**
     * Starts at 1. The first resend sees 1, takes the direct SMS path and becomes 2, so every
     * later tap opens the choice dialog.
     */
    private var sendCount = 1

    /**
     * Type 1 toasts the SMS message and type 2 the voice one. Any type still saves the phone and
     * 60 to VerifyCodeHelper, passes 60 to CountDownTimerUtil and restarts the local timer.
     */
    override fun onSendCodeSuccess(phone: String?, type: Int) {
        if (type == 1) {
            ToastUtil.show(
                AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode)
            )
        } else if (type == 2) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        CountDownTimerUtil.Start(60)
        VerifyCodeHelper.saveLastPhone(phone)
        VerifyCodeHelper.saveCountDown(60)
        startCountDown(60)
    }

    override fun onResetSuccess() {
        // Notifies listeners through RetrieveSucussEvent before this screen closes.
        ToastUtil.show("修改密码成功")
        EventBusHelper.post(RetrieveSucussEvent())
        finish()
    }

    private fun onResendClick(view: View) {
        if (!StringUtils2.isNetworkAvailable()) {
            ToastUtil.show(
                AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork)
            )
        } else {
            // The first resend goes by SMS; later ones let the user pick SMS or voice
            if (sendCount >= 2) {
                sendCount++
                LoginNSendCodeDialog.getInstance()
                    .loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                        override fun voiceSend() {
                            // Voice is type 2 and SMS is type 1, the same codes onSendCodeSuccess
                            // checks for its toast.
                            presenter.sendCode(2)
                        }

                        override fun msgSend() {
                            presenter.sendCode(1)
                        }
                    })
                    .show(supportFragmentManager, "forgetpwd")
            } else {
                sendCount++
                presenter.sendCode(1)
            }
        }
    }

    /**
     * Stops the timer so no more ticks arrive after destruction. cancelCountDown's onFinish call
     * still sets the label once.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }
}
