/*
 * Runs a phone-code verification screen that shows the phone number passed in the "phone" intent
 * extra, takes a typed code and hands code requests and login to DeviceVerifyPresenter. The
 * presenter reads the phone and code back through getPhone and getVerifyCode, then reports results
 * through onCodeSent, onLoginSuccess and onLoginFailed. The countdown timer is the shared state:
 * it starts when the screen opens and again after each code is sent, and it is cancelled on
 * destroy. While it runs, the resend label is disabled and shows the seconds left.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.VerifyCodeHelper
import com.evdanix.tool_core.helper.ToastUtil

import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity

import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent

import kotlinx.android.synthetic.main.activity_device_verify.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import contract.DeviceVerifyView

import mvp.ViewContract

import app.utils.StringUtils2

import duia.duiaapp.login.core.helper.LoginHelper

import androidx.core.content.ContextCompat

import presenter.DeviceVerifyPresenter

class DeviceVerifyActivity : MvpActivity<DeviceVerifyPresenter>(), DeviceVerifyView {

    /**
     * Holds the one timer driving the resend label; startCountDown replaces it, so only one
     * countdown updates the label at a time.
     */
    private var countDownTimer: CountDownTimer? = null

    private fun startCountDown(time: Int) {

        // Stops any earlier timer first, so its ticks cannot overwrite the label after the new
        // countdown starts.
        cancelCountDown()
        // For time 60 this runs 60000 ms with a tick every second; the label shows millis / 1000,
        // so 59999 ms shows 59.
        countDownTimer = object : CountDownTimer((time * 1000).toLong(), 1000L) {
            override fun onTick(millis: Long) {

                tv_verify_count_down!!.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_888A8B))
                tv_verify_count_down!!.text = "重新获取" + millis / 1000 + "s"
                tv_verify_count_down!!.isClickable = false
            }

            // Restores the label text and colour and makes it clickable again, ready for a new
            // request.
            override fun onFinish() {
                tv_verify_count_down!!.text = "重新获取"
                tv_verify_count_down!!.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_00c693))
                tv_verify_count_down!!.isClickable = true
            }
        }.apply { start() }

    }

    // Stops a running countdown and resets the resend button to its finished state
    private fun cancelCountDown() {

        // CountDownTimer.cancel does not call onFinish, so it is called here by hand; the field is
        // not cleared, so a later cancel repeats this reset.
        countDownTimer?.apply {
            cancel()
            onFinish()
        }
    }


    override fun onCodeRequestDone() {
    }

    /**
     * Returns an empty string when the extra is missing.
     */
    override fun getPhone(): String = intent?.getStringExtra("phone") ?: ""

    override fun onCodeSent(type: Int) {
        // Any type other than 1 or 2 shows no toast but still restarts the countdown below.
        when (type) {
            1 -> ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }

        // Records the phone and a 60-second countdown in VerifyCodeHelper before starting the
        // local 60-second timer.
        VerifyCodeHelper.setPhone(getPhone())
        VerifyCodeHelper.setCountdownSeconds(60)
        startCountDown(60)
    }

    override fun onLoginSuccess(user: UserInfoEntity?) {

        StringUtils2.hideSoftInput(this)

        LoginHelper.getInstance().handleLoginSuccess(this@DeviceVerifyActivity, user)
        UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(event: LoginSuccessEvent?) {
        // The check avoids a second finish when onLoginSuccess has already closed this screen.
        if (isFinishing.not()) {
            finish()
        }
    }

    override fun onLoginFailed() {
        ToastUtil.showToast("登录失败")
    }

    override fun getCreateViewLayoutId(): Int = R.layout.activity_device_verify

    override fun createPresenter(v: ViewContract?): DeviceVerifyPresenter = DeviceVerifyPresenter(this)

    override fun findView(v: View?, savedInstanceState: Bundle?) {

    }

    override fun getVerifyCode(): String = et_verify_code!!.text.toString()

    override fun onClick(v: View?) {

    }

    override fun initDataAfterView() {
        // Starts counting as soon as the screen opens, matching the hint text that says a code was
        // already sent.
        startCountDown(60)

    }

    override fun initDataBeforeView() {

    }

    override fun initListener() {
        cl_decive_verify?.setOnClickListener {
            StringUtils2.hideSoftInput(this)
        }

        tv_verify_count_down!!.setOnClickListener {
            if (!StringUtils2.isNetworkConnected()) {
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            presenter.requestCode(1)
        }
        iv_device_verify_back?.setOnClickListener {
            finish()
        }
        tv_verify_hint?.text = "短信验证码已发送" + StringUtils2.formatPhone(intent?.getStringExtra("phone"))

        btn_verity_login?.setOnClickListener {
            if (!StringUtils2.isNetworkConnected()) {
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            presenter.login()
        }

        iv_verify_clean!!.setOnClickListener {
            et_verify_code!!.setText("")
        }

        et_verify_code!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {
                p0?.apply {
                    // Login is enabled only at six or more characters; the clear icon shows while
                    // any text is present.
                    btn_verity_login?.isEnabled = length >= 6
                    iv_verify_clean!!.visibility = if (length > 0) View.VISIBLE else View.GONE
                }
            }
        })
        tv_get_phone_ver!!.setOnClickListener {
            // Length detects a running countdown: the finished label has four characters, while a
            // ticking one such as "重新获取59s" has seven.
            if (tv_verify_count_down!!.text.length > 4) {
                ToastUtil.showToast("请在验证码倒计时结束后获取")
                return@setOnClickListener
            }
            presenter.requestCode(2)

        }

    }

    override fun initView(v: View?, savedInstanceState: Bundle?) {
        btn_verity_login!!.text = "确定"
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // Cancelling here stops ticks from touching the views after the activity is destroyed.
        super.onDestroy()
        cancelCountDown()
    }
}
