/*
 * Lets a user enter a phone number and request a verification code for a password reset. The
 * listener setup formats the phone field into groups of 3, 4 and 4 digits while typing, and
 * enables the send button at 13 characters. The button checks the network and the repeat-send
 * guard before asking the presenter to send. On success, onCodeSent starts a 60-second countdown,
 * caches the phone and countdown for that guard, and opens the next screen with the number
 * stripped of spaces.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.VerifyCodeHelper
import com.evdanix.tool_core.helper.ToastUtil

import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountDownTimerUtil

import kotlinx.android.synthetic.main.activity_forget_password.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import mvp.ViewContract

import app.utils.StringUtils2

import forgetpwd.LoginForgetPasswordPresenter
import forgetpwd.LoginForgetPasswordView
import forgetpwd.RetrieveSucussEvent

/**
 * 验证手机号
 */
class LoginForgetPasswordActivity : MvpActivity<LoginForgetPasswordPresenter>(), LoginForgetPasswordView {
    /**
     * The presenter is always built with this activity; the view argument is ignored.
     */
    override fun createPresenter(view: ViewContract?): LoginForgetPasswordPresenter {
        return LoginForgetPasswordPresenter(this)
    }

    override fun getCreateViewLayoutId() = R.layout.activity_forget_password

    /**
     * The hint row is hidden only when the inflated layout provides it, hence the null check.
     */
    override fun findView(v: View?, savedInstanceState: Bundle?) {
        //隐藏验证阅读提示
        if (ll_verify_read_hint != null) {
            ll_verify_read_hint.visibility = View.GONE
        }
    }

    override fun initDataBeforeView() {}

    override fun initDataAfterView() {}

    override fun onClick(v: View?) {}

    override fun initView(v: View?, savedInstanceState: Bundle?) {}

    override fun initListener() {
        cl_forget_pwd?.setOnClickListener {
            StringUtils2.hideSoftInput(this@LoginForgetPasswordActivity)
        }
        btn_get_verify_code?.setOnClickListener {
            StringUtils2.hideSoftInput(this@LoginForgetPasswordActivity)
            // Sending is refused while a countdown is still running and the cached phone equals
            // the current spaceless number; a different number, or an expired countdown, goes to
            // the presenter with type 1.
            when {
                //是否存在网络
                !StringUtils2.isNetworkConnected() -> ToastUtil.showToast(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork))
                //返回找回密码页面，点击获取验证码给出提示
                CountDownTimerUtil.getCurrentTime() > 0 && VerifyCodeHelper.cachedPhone() != null && !TextUtils.isEmpty(VerifyCodeHelper.cachedPhone()) && getPhone() == VerifyCodeHelper.cachedPhone() -> {
                    val currentTime = CountDownTimerUtil.getCurrentTime()
                    // The remaining seconds are written back to the cache before warning about
                    // sending too often.
                    VerifyCodeHelper.saveCountDown(currentTime)
                    ToastUtil.showToast("你发送的过于频繁了请稍后重试")
                }
                else -> presenter.sendVerifyCode(1)
            }
        }
        iv_forget_pw?.setOnClickListener{
            finish()
        }
        iv_phone_clean?.setOnClickListener {
            et_phone.setText("")
        }

        //监听et_phone输入
        et_phone.addTextChangedListener(object : TextWatcher {
            //上次输入的长度，用于判断是增加还是删除
            private var previousLength = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) return
                val buffer = StringBuilder()
                // Comparing the new length with the last one decides whether to reformat or to
                // handle a deletion.
                val isAdding = previousLength < s.length
                previousLength = s.length
                if (isAdding) {
                    // Index 3 and 8 are separator slots; elsewhere typed spaces are dropped, and a
                    // space is inserted before the last char whenever the buffer reaches length 4
                    // or 9. Example: "1381" gives "138" then '1' at slot 3, length 4, so the
                    // result is "138 1".
                    for (i in s.indices) {
                        if (i != 3 && i != 8) {
                            if (s[i] != ' ') {
                                buffer.append(s[i])
                                if (buffer.length == 4 || buffer.length == 9) {
                                    if (buffer[buffer.length - 1] != ' ') {
                                        buffer.insert(buffer.length - 1, ' ')
                                    }
                                }
                            }
                        } else {
                            buffer.append(s[i])
                            if (buffer.length == 4 || buffer.length == 9) {
                                if (buffer[buffer.length - 1] != ' ') {
                                    buffer.insert(buffer.length - 1, ' ')
                                }
                            }
                        }
                    }
                    // Equal text means nothing changed, which also ends the re-entry caused by
                    // setText below.
                    if (buffer.toString() == s.toString()) return
                    // The cursor goes after the inserted char; if a separator now sits at start,
                    // it moves forward for an insertion (typing "1" at start 3 of "138" gives 5)
                    // or back for a replacement.
                    var index: Int = start + 1
                    if (start < buffer.length && buffer[start] == ' ') {
                        //如果是增加，cursorPos++
                        if (before == 0) {
                            index++
                            //如果是删除，cursorPos--
                        } else index--
                    } else {
                        if (before == 1) {
                            index--
                        }
                    }
                    et_phone.setText(buffer.toString())
                    // Clamped so the selection never exceeds the rebuilt text.
                    et_phone.setSelection(index.coerceAtMost(buffer.length))
                } else {
                    // When a deletion leaves a trailing separator, it is removed too, with the
                    // cursor at the new end.
                    if (s[s.length - 1] == ' ') {
                        et_phone.setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                        (et_phone.setSelection(s.length - 1))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // 13 is 11 digits plus two separators.
                btn_get_verify_code?.isEnabled = s.length >= 13
                iv_phone_clean.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * All whitespace is removed, so the presenter and the guard compare bare digits.
     */
    override fun getPhone() = et_phone.text.toString().replace("\\s".toRegex(), "")

    override fun onError() {}
    override fun onCodeSent(phoneNum: String?, type: Int) {
        // Types 1 and 2 only choose between two success toasts; the countdown follows either way.
        when (type) {
            1 -> ToastUtil.showToast(AppContextHelper.getAppContext().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtil.showToast(AppContextHelper.getAppContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        //默认计时60秒
        val timer = 60
        CountDownTimerUtil.Start(timer)
        VerifyCodeHelper.savePhone(phoneNum)
        // The same 60 is cached so the repeat-send guard can match it.
        VerifyCodeHelper.saveCountDown(timer)
        // The extra is recomputed from the field, not taken from phoneNum.
        startActivity(Intent(this@LoginForgetPasswordActivity, LoginForgetPasswordDoneActivity::class.java).putExtra("phone",et_phone?.text.toString().replace("\\s".toRegex(),"")))
    }
    /**
     * Delivered on the main thread, so finishing here is done from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRetrieveSucuss(retrieveSucussEvent: RetrieveSucussEvent) {
        finish()
    }

    override fun onRetrieveExit() {
        finish()
    }
}
