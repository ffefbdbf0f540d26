/*
 * Lets a user whose phone arrives in the "phone" intent extra set a new password with a
 * verification code. Tapping the countdown label asks the presenter to send a code, and the
 * presenter answers through onSendCodeResult, which stores the session and starts a 60-second
 * countdown that blocks further taps. Text watchers gate the Done button, and Done validates the
 * password before calling presenter.updatePassword; onUpdateSuccess closes the screen.
 */
package duia.duiaapp.login.ui.getpw

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.VerifyCodeHelper

import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginNSendCodeDialog

import kotlinx.android.synthetic.main.activity_update_pwd.*

import androidx.core.content.ContextCompat

import mvp.ViewContract

import app.utils.StringUtils2

import forgetpwd.LoginForgetPasswordPresenter
import forgetpwd.LoginForgetPasswordView

class LoginUpdatePwdActivity : MvpActivity<LoginForgetPasswordPresenter>(), LoginForgetPasswordView {
    override fun getCreateViewLayoutId(): Int = R.layout.activity_update_pwd

    override fun initDataBeforeView() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        tv_update_pwd_count_down.text = "获取验证码"
        // The phone extra is shown as formatted by StringUtils2.formatPhone, and getPhone reads
        // the same extra for the update request.
        tv_verify_hint.text = "已绑定手机号" + StringUtils2.formatPhone(intent.getStringExtra("phone"))
        et_update_new_pwd.hint = "请输入新密码"
    }

    override fun initListener() {
        cl_update_pwd?.setOnClickListener {
            StringUtils2.hideSoftKeyboard(this)
        }
        iv_update_pwd_clean.setOnClickListener {
            et_update_pwd_ver.setText("")
        }
        iv_update_new_pwd_clean.setOnClickListener {
            et_update_new_pwd.setText("")
        }
        iv_update_new_pwd_show.setOnClickListener {
            // Only the exact VISIBLE_PASSWORD value counts as visible, so any other input type,
            // including the layout's initial one, becomes visible on the tap.
            if (et_update_new_pwd.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                et_update_new_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_NORMAL
                iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
            } else {
                et_update_new_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
            }
            // The cursor goes to the length of the trimmed text, so for "ab  " it lands at 2
            // rather than 4.
            val text = et_update_new_pwd.text.toString()
            et_update_new_pwd.setSelection(text.trim { it <= ' ' }.length) // 光标移到最后
        }

        et_update_pwd_ver.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    iv_update_pwd_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    // Done needs at least 6 code characters and a non-empty new password; the
                    // other watcher applies the same rule, so editing either field re-evaluates
                    // it, and code "12345" keeps it disabled whatever the password.
                    btn_update_pwd_Done.isEnabled = s.length >= 6 && et_update_new_pwd.text?.length!! >= 1
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et_update_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    iv_update_new_pwd_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    iv_update_new_pwd_show.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    btn_update_pwd_Done.isEnabled = s.isNotEmpty() && et_update_pwd_ver.text?.length!! >= 6
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        iv_update_pwd_back?.setOnClickListener {
            finish()
        }
        tv_update_pwd_count_down?.setOnClickListener {
            if (!StringUtils2.isNetworkAvailable()) {
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
            } else {

                // sendCount starts at 1 and rises on every tap past the network check. Taps one
                // and two send an SMS code directly (1→2, 2→3), and from the third tap on a dialog
                // offers SMS (type 1) or voice (type 2). The count rises whether or not the send
                // succeeds.
                if (sendCount >= 3) {
                    sendCount += 1
                    LoginNSendCodeDialog.getInstance().loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                        override fun msgSend() {
                            presenter.sendVerifyCode(1)
                        }

                        override fun voiceSend() {
                            presenter.sendVerifyCode(2)
                        }
                    }).show(supportFragmentManager, "updatepwd")
                } else {
                    sendCount += 1
                    presenter.sendVerifyCode(1)
                }
            }
        }
        btn_update_pwd_Done?.setOnClickListener {
            if (!StringUtils2.isNetworkAvailable()) {
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
            } else {
                StringUtils2.hideSoftKeyboard(this)
                val pwd = et_update_new_pwd.text.toString().trim()
                val verify = et_update_pwd_ver.text.toString().trim()
                // The trimmed password must be 8 to 20 characters and pass the StringUtils2 rule.
                // A 7- or 21-character password shows the length error toast and no request is
                // made.
                if (!TextUtils.isEmpty(pwd) && pwd.length >= 8 && pwd.length <= 20 && StringUtils2.isValidPassword(pwd)) {
                    presenter.updatePassword(getPhone(), pwd, verify)
                } else {
                    ToastUtil.showToast(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_erronlength))
                }
            }
        }
    }


    override fun initDataAfterView() {
    }

    override fun onClick(v: View?) {
    }

    override fun findView(v: View?, savedInstanceState: Bundle?) {
    }

    override fun getPhone(): String {
        // Returns "" when there is no intent or no extra.
        return intent?.getStringExtra("phone") ?: ""
    }

    /**
     * type mirrors the value passed to sendVerifyCode: 1 for SMS, 2 for voice. Other values show
     * no toast but still start the countdown.
     */
    override fun onSendCodeResult(verifySession: String?, type: Int) {
        if (type == 1) {
            ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (type == 2) {
            ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        // The 60 seconds go both to the shared helpers and to this screen's own timer, which
        // drives the label.
        CountDownTimerUtil.Start(60)
        VerifyCodeHelper.setVerifySession(verifySession)
        VerifyCodeHelper.setCountDownSeconds(60)
        startCountDown(60)
    }
    private var sendCount = 1
    private var countDownTimer: CountDownTimer? = null
    /**
     * Any running timer is cancelled first, so two timers never update the label at once.
     */
    private fun startCountDown(time: Int) {
        cancelCountDown()
        countDownTimer = object : CountDownTimer((time * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_888A8B))
                // Integer division floors the remaining time, so 59,999 ms shows 59s.
                tv_update_pwd_count_down.text = "重新获取" + millisUntilFinished / 1000 + "s"
                // Clicks stay disabled during ticks, so no further code can be requested until
                // onFinish.
                tv_update_pwd_count_down.isClickable = false
            }

            override fun onFinish() {
                tv_update_pwd_count_down.text = "重新获取"
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_00c693))
                tv_update_pwd_count_down.isClickable = true
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks stop when the screen is destroyed.
        cancelCountDown()
    }

    override fun onUpdateSuccess() {
        ToastUtil.showToast("修改密码成功")
        finish()
    }

    override fun createPresenter(view: ViewContract?): LoginForgetPasswordPresenter {
        return LoginForgetPasswordPresenter(this)
    }

    override fun onError() {

    }
    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            // CountDownTimer.cancel does not call onFinish, so it is called by hand to restore the
            // label's text, colour and clickability.
            countDownTimer?.onFinish()
        }
    }
}
