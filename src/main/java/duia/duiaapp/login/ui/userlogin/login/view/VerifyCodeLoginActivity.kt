/*
 * Runs the screen where the user types a six-digit code sent to the phone number passed in the
 * "phone" extra, and logs in with it through LoginPresenter, which reads the number and code back
 * through getPhone and getVerifyCode. A 60-second CountDownTimer starts once the views exist and
 * restarts after every successful send; it drives the resend label's text, colour and
 * clickability. The label and getCodeCount decide whether a resend goes straight out as SMS or
 * opens a dialog offering voice or SMS. A successful login saves the user, posts LoginSuccessEvent
 * and finishes; a LoginSuccessEvent received from elsewhere also closes this screen.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.ToastUtil
import com.tencent.mars.xlog.Log
import contract.LoginView
import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginNSendCodeDialog
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent
import kotlinx.android.synthetic.main.activity_verify_code_login.*
import mvp.ViewContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.LoginPresenter
import duia.duiaapp.login.core.helper.LoginHelper
import app.utils.StringUtils2

class VerifyCodeLoginActivity : MvpActivity<LoginPresenter>(), LoginView {

    /**
     * Holds the one live timer, so startCountDown can stop the old countdown before starting a new
     * one.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getCreateViewLayoutId(): Int = R.layout.activity_verify_code_login

    override fun initDataBeforeView() {}

    /**
     * The resend label is locked from the moment the screen opens, as if a code was just sent.
     */
    override fun initDataAfterView() = startCountDown(60)

    override fun findView(view: View?, savedInstanceState: Bundle?) {}

    override fun createPresenter(view: ViewContract?): LoginPresenter = LoginPresenter(this)

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        tv_verify_hint?.text = "短信验证码已发送${StringUtils2.formatPhone(intent.getStringExtra("phone"))}"
    }

    override fun initListener() {
        cl_verify_code?.setOnClickListener { StringUtils2.hideSoftInput(this) }
        btn_verity_login?.setOnClickListener { sendVerifyCode() }
        iv_verify_clean?.setOnClickListener { et_verify_code.setText("") }
        et_verify_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The login button stays disabled until six characters are typed, so five
                    // characters still cannot submit.
                    btn_verity_login?.isEnabled = s.length >= 6
                    iv_verify_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        try {
            // Waits 200 ms before asking for the keyboard.
            et_verify_code.postDelayed({
                showInputKeyboard()
            },200)
        } catch (e: Exception) {}
        iv_verify_login_back?.setOnClickListener { finish() }
        tv_verify_count_down?.setOnClickListener {
            if (!StringUtils2.isNetworkConnected()) {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            // getCodeCount starts at 1, so the first tap sends SMS directly and raises it to 2.
            // Every later tap opens the voice-or-SMS dialog instead.
            if (getCodeCount>=2){
                getCodeCount++
                LoginNSendCodeDialog.getInstance().loginDialogOnClick(object :LoginNSendCodeDialog.loginDialogClick{
                    override fun voiceSend() {
                        presenter.sendCode(2, 11)
                    }

                    override fun msgSend() {
                        presenter.sendCode(1, 11)
                    }
                }).show(supportFragmentManager, "forgetpwd")
            }else{
                getCodeCount++
                presenter.sendCode(1, 11)
            }
        }
        tv_get_phone_ver?.setOnClickListener {
            if (!StringUtils2.isNetworkConnected()) {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            val verfyText = tv_verify_count_down.text
            // The idle label "重新获取" has four characters. During the countdown a number and "s" are
            // added, as in "重新获取59s", so a voice code can only be asked for once the countdown has
            // ended.
            if (verfyText.length <= 4) {
                presenter.sendCode(2, 11)
            }else ToastUtil.show("请在验证码倒计时结束后获取")
        }
    }

    override fun onClick(v: View?) {}

    /**
     * 开启验证码倒计时，并且按钮变色
     */
    private fun startCountDown(count: Int) {
        cancelCountDown()
        // Counts down from count seconds in one-second ticks.
        countDownTimer = object : CountDownTimer((count * 1000).toLong(), 1000) {
            override fun onTick(l: Long) {
                tv_verify_count_down.setTextColor(ContextCompat.getColor(
                    AppContextHelper.getContext(),
                    R.color.cl_888A8B))
                // Integer division drops the fraction, so 59,800 ms left shows as "重新获取59s".
                tv_verify_count_down.text =
                    "重新获取" + l / 1000 + "s"
                // Set again on every tick, so the label stays unclickable for the whole countdown.
                tv_verify_count_down.isClickable = false
            }

            override fun onFinish() {
                // Resets the label to its four-character idle text, which the voice-code check
                // depends on.
                tv_verify_count_down.text = "重新获取"
                tv_verify_count_down.setTextColor(ContextCompat.getColor(
                    AppContextHelper.getContext(),
                    R.color.cl_00c693))
                tv_verify_count_down.isClickable = true
            }
        }
        countDownTimer!!.start()
    }

    private fun sendVerifyCode() {
        if (!StringUtils2.isNetworkConnected()) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
            return
        }
        presenter.loginByCode()
    }

    /**
     * 如果在倒计时，取消掉然后触发结束事件
     */
    private fun cancelCountDown() {
        // Calls onFinish by hand after cancel, because cancel alone would leave the label grey,
        // locked and showing a stale number.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer!!.onFinish()
        }

    }

    /**
     * Falls back to an empty string when there is no intent or no "phone" extra.
     */
    override fun getPhone() = intent?.getStringExtra("phone") ?: ""
    /**
     * Counts taps on the resend label and chooses between a direct SMS and the dialog.
     */
    private var getCodeCount = 1

    override fun getVerifyCode() = et_verify_code?.text.toString()


    override fun onLoginSuccess(user: UserInfoEntity?) {
        try {
            // The mobile number arrives Base64-encoded and is decoded to UTF-8 text before saving.
            // If decoding fails, the exception is only printed: no toast appears and the screen
            // stays open.
            val decoded: ByteArray = Base64.decode(user?.mobile.toString(), Base64.NO_WRAP)
            user?.mobile = String(decoded, charset("UTF-8"))
            ToastUtil.show("登录成功")
            LoginHelper.getInstance().saveUserInfo(this, user)
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
            ActivityTracker.post(LoginSuccessEvent())
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSendCodeSuccess(type: Int, isLoginFromOut: Int) {
        // Type 1 shows the SMS toast and type 2 the voice toast. Any other type shows nothing, but
        // the countdown still restarts.
        when (type) {
            1 -> ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        startCountDown(60)
    }

    override fun onLoginFailed(err: Int, user: UserInfoEntity?) {
        // Only error -4 is handled here: it opens device verification with the returned mobile
        // number, all spaces removed.
        if (err == -4) {
            startActivity(Intent(this,
                DeviceVerifyActivity::class.java).putExtra("phone",
                user?.mobile?.trim { it <= ' ' }?.replace(" ".toRegex(),
                    "")))
        }
    }


    /**
     * Delivered on the main thread, so finish is called safely from this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(action: LoginSuccessEvent?) {
        Log.e("登录","登录成功之后关闭验证码登录页面")
        finish()
    }

    /**
     * 显示输入键盘
     */
    private fun showInputKeyboard() {
        et_verify_code.requestFocus()
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et_verify_code, 0)
    }
    /**
     * Stops the timer so no later tick touches this screen's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }
}
