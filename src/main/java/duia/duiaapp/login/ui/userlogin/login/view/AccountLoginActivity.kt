/*
 * Account-and-password login screen: it reads a phone number and password, keeps the phone field
 * in 3-4-4 groups split by spaces, and enables the login button once both fields are long enough.
 * A tap on login checks the network, then asks for agreement to the terms if the box is unticked,
 * then calls tryLogin. tryLogin requires a captcha once today's stored attempt count reaches 5,
 * and then calls presenter.login(). The presenter is built with this activity as its LoginView and
 * uses getPhone, getPassword, loginSuccess, onIdentityVerifyRequired and increaseLoginCount. The
 * fields agreeChecked and currentPhoneLength are shared across the listeners wired in
 * initListener.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import duia.duiaapp.login.core.helper.EventBusHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.CaptchaValidateHelper
import duia.duiaapp.login.core.helper.LoginConfig
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.getpw.LoginForgetPasswordActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import presenter.AccountLoginPresenter

import com.evdanix.base.utils.SharedPrefUtils

import contract.LoginView
import contract.PrivacyCallback

import mvp.ViewContract

import duia.duiaapp.login.core.helper.LoginHelper

import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent

import util.DateUtil
import app.utils.StringUtils2

class AccountLoginActivity : MvpActivity<AccountLoginPresenter>(), LoginView {

    /**
     * False on every new instance; flipped by two views and set true only by the dialog's agree
     * callback, and login waits on it.
     */
    var agreeChecked = false  //协议是否勾选


    /**
     * Removes every whitespace character, so the spaces added by the phone watcher never leave the
     * screen; "138 0013 8000" becomes "13800138000". Throws if the view is missing.
     */
    override fun getPhone(): String {
        return findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.text.toString().replace(Regex("\\s"), "")
    }

    /**
     * Returned exactly as typed, with no trimming.
     */
    override fun getPassword(): String {
        return findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.text.toString()
    }

    /*设置登录成功*/
    override fun loginSuccess(entity: UserInfoEntity?) {
        // Saves the user, records the stat, posts LoginSuccessEvent and finishes; an exception
        // before finish() is only printed, which leaves this screen open unless the event
        // subscriber below closes it.
        try {
            LoginHelper.getInstance().saveUserInfo(this, entity)
            UmengTJHelper.tjLoginSuccessUmg("密码登录成功")
            EventBusHelper.post(LoginSuccessEvent())
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs to both loggers; only code -4 acts, opening device verification with the phone number
     * stripped of spaces and leading or trailing control characters. Other codes are only logged,
     * and a null entity puts a null extra.
     */
    override fun onIdentityVerifyRequired(code: Int, userInfoEntity: UserInfoEntity?) {
        Log.e("登录", "需要单点登录")
        android.util.Log.e("登录", "需要单点登录")
        if (code == -4) {
            var intent = Intent(this, DeviceVerifyActivity::class.java)
            intent.putExtra("phone", userInfoEntity?.mobile?.trim { it <= ' ' }?.replace(" ", ""))
            startActivity(intent)
        }
    }


    override fun getCreateViewLayoutId() = R.layout.activity_login_account

    /**
     * The view argument is ignored; the presenter always gets this activity as its view.
     */
    override fun createPresenter(view: ViewContract?): AccountLoginPresenter {
        return AccountLoginPresenter(this)
    }

    /**
     * These hooks stay empty; every view is looked up and wired in initListener.
     */
    override fun findView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataBeforeView() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataAfterView() {
    }

    override fun onClick(view: View?) {
    }

    /**
     * Each handler calls findViewById again each time it runs; lookups with ?. skip a missing
     * view, while those with !! throw.
     */
    override fun initListener() {

        // Tapping the background closes the keyboard.
        findViewById<ConstraintLayout>(R.id.cl_account_login)?.setOnClickListener {//点击整个布局，隐藏输入法

            StringUtils2.hideSoftInput(this)
        }

        findViewById<AppCompatTextView>(R.id.tv_forget_pw)?.setOnClickListener {//忘记密码
            startActivity(
                Intent(
                    this,
                    LoginForgetPasswordActivity::class.java
                )
            )
        }
        findViewById<AppCompatTextView>(R.id.tv_account_changing_mode)?.setOnClickListener {//其他登录方式
            startActivity(Intent(this, LoginActivity::class.java))
        }

        // Formats the number while it is typed and updates the clear icon and the login button.
        findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.addTextChangedListener(object :
            TextWatcher {//插入电话号码时自动插入空格


            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {


            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // An empty field returns before currentPhoneLength is updated, so the clear button
                // has to reset that field itself.
                if (s == null || s.isEmpty()) {
                    return
                }

                val stringBuilder = StringBuilder()
                // A longer text than last time counts as typing; anything else counts as deletion.
                val isInput = currentPhoneLength < s.length
                currentPhoneLength = s.length
                if (isInput) {//判断当前字符串是输入还是删除状态
                    // Rebuilds the text with spaces kept only at index 3 and 8; for "1380" the
                    // builder reaches "1380" at length 4, a space goes in before the last digit,
                    // and the result is "138 0".
                    for (i in s.indices) {
                        if (i != 3 && i != 8 && s[i] == ' ') {
                            continue
                        } else {
                            stringBuilder.append(s[i])
                            if (stringBuilder.length == 4 || stringBuilder.length == 9) {
                                if (stringBuilder[stringBuilder.length - 1] != ' ') {
                                    stringBuilder.insert(stringBuilder.length - 1, ' ')
                                }
                            }
                        }
                    }

                    // setText below fires this watcher again; on that pass the rebuilt text equals
                    // s, so this return ends the loop.
                    if (stringBuilder.toString() == s.toString()) {
                        return
                    }
                    // Places the cursor after the typed character: typing '0' at start 3 in "138"
                    // gives "138 0" with a space at 3, so before == 0 moves the index from 4 to 5,
                    // just after '0'.
                    var index = start + 1
                    if (start < stringBuilder.length && stringBuilder[start] == ' ') {
                        if (before == 0) {
                            index++
                        } else {
                            index--
                        }
                    } else {
                        if (before == 1) {
                            index--
                        }
                    }

                    findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.setText(stringBuilder.toString())
                    // The cap keeps the selection inside the new text.
                    findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.setSelection(index.coerceAtMost(stringBuilder.length))
                } else {
                    // When a deletion leaves a trailing separator, such as "138 ", it is removed
                    // too, so the user never deletes a space alone.
                    if (s[s.length - 1] == ' ') {
                        findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.setText(
                            StringBuilder(s.subSequence(0, s.length - 1)).toString()
                        )
                        findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.setSelection(s.length - 1)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {


                if (s == null) {
                    return
                }
                // The clear icon shows only while there is text.
                findViewById<AppCompatImageView>(R.id.iv_account_phone_clean)!!.visibility =
                    if (s.isNotEmpty()) View.VISIBLE else View.GONE

                // Counts digits only: at least 11 digits and a password of at least 6 characters.
                findViewById<AppCompatButton>(R.id.btn_login_pwd)?.let {
                    it.isEnabled = s.toString().replace(
                        Regex("\\s"),
                        ""
                    ).length >= 11 && findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.text?.length!! >= 6
                }

            }
        })

        findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.addTextChangedListener(object :
            TextWatcher {//输入密码时更新登录按钮和图标状态


            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {


            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {


            }

            override fun afterTextChanged(s: Editable?) {


                if (s == null) {
                    return
                }
                // This must match the phone watcher's rule; otherwise the button's state would
                // depend on which field was edited last.
                findViewById<AppCompatButton>(R.id.btn_login_pwd)?.let {
                    // It checks the raw phone length against 13, which is 11 digits plus the two
                    // group spaces, and a password of at least 6, as the phone watcher does.
                    it.isEnabled = s.length >= 6 && findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.text?.length!! >= 13
                }
                // Both icons show only while the password is not empty.
                findViewById<AppCompatImageView>(R.id.iv_account_pwd_clean)!!.visibility =
                    if (s.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<AppCompatImageView>(R.id.iv_account_pwd_show)!!.visibility =
                    if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        // Resets the length before clearing, because the watcher returns early on empty text and
        // would otherwise keep the old length, so the next digit would be treated as a deletion.
        findViewById<AppCompatImageView>(R.id.iv_account_phone_clean)?.setOnClickListener {
            currentPhoneLength = 0
            findViewById<AppCompatEditText>(R.id.et_accont_phone)!!.setText("")
        }

        findViewById<AppCompatImageView>(R.id.iv_account_pwd_clean)?.setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.setText("")
        }

        findViewById<AppCompatImageView>(R.id.iv_account_pwd_show)?.setOnClickListener {//点击显示密码
            val pwdInputType = findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.inputType
            // A visible password, with or without the text class, turns hidden; any other type
            // turns visible. So this toggles between shown and hidden.
            if (pwdInputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || pwdInputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<AppCompatImageView>(R.id.iv_account_pwd_show)!!.setImageDrawable(
                    getDrawable(R.drawable.login_not_show_pwd)
                )
            } else {
                findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<AppCompatImageView>(R.id.iv_account_pwd_show)!!.setImageDrawable(
                    getDrawable(R.drawable.login_show_pwd)
                )
            }
            // Changing inputType can move the cursor, so it is placed again after the toggle.
            val text = findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.text.toString()
            var slectionStart = 0
            var slectionEnd = text.length - 1
            var isTempStart = false
            //计算去掉首尾空白字符后的文本长度，用作光标位置
            while (slectionStart <= slectionEnd) {
                // Two pointers move inward past characters at or below ' '. For "  abc " the start
                // stops at 2 on 'a' and the end steps from 5 to 4 on 'c', so the cursor goes to 3.
                // Empty or all-blank text gives 0.
                var s = if (!isTempStart) text[slectionStart] else text[slectionEnd]
                if (!isTempStart && s > ' ') {
                    isTempStart = true
                } else if (!isTempStart) {
                    slectionStart++
                } else if (s <= ' ')
                    slectionEnd--
                else
                    break
            }
            findViewById<AppCompatEditText>(R.id.et_account_pwd)!!.setSelection(
                text.substring(
                    slectionStart,
                    slectionEnd + 1
                ).length
            )
        }

        // Checks run in order: network, then agreement, then tryLogin; with no network only a
        // toast is shown.
        findViewById<AppCompatButton>(R.id.btn_login_pwd)?.let {//登录
            it.setOnClickListener {
                if (!StringUtils2.hasNetwork()) {
                    ToastUtil.show(
                        AppContextHelper.getContext().getString(
                            R.string.toast_d_login_nonetwork
                        )
                    )
                    return@setOnClickListener
                }
                //未勾选协议
                if (!agreeChecked) {
                    // If getInstance gives null, no dialog appears and nothing happens. Disagree
                    // does nothing; agree ticks the box and goes on to log in, so one tap is
                    // enough.
                    LoginPrivacyDialog.getInstance("同意并登录", "不同意")
                        ?.setPrivacyCallBack(object : PrivacyCallback {
                            override fun onDisagree() {}
                            override fun onAgree() {
                                agreeChecked = true
                                findViewById<AppCompatImageView>(R.id.iv_account_read_state)?.setImageDrawable(
                                    getDrawable(R.drawable.v3_0_login_icon_checked)
                                )
                                tryLogin()
                            }
                        })?.show(supportFragmentManager, "loginprivacy")
                } else {
                    tryLogin()
                }
            }
        }

        // The hint text and the icon below both flip the same flag and redraw the icon the same
        // way.
        findViewById<AppCompatTextView>(R.id.tv_account_read_hint1)?.setOnClickListener {
            agreeChecked = !agreeChecked
            findViewById<AppCompatImageView>(R.id.iv_account_read_state)?.setImageDrawable(
                getDrawable(if (agreeChecked) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked))
        }

        findViewById<AppCompatImageView>(R.id.iv_account_read_state)!!.setOnClickListener {
            agreeChecked = !agreeChecked
            findViewById<AppCompatImageView>(R.id.iv_account_read_state)?.setImageDrawable(
                getDrawable(if (agreeChecked) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked))
        }

        // Picks the agreement address by api_env, ignoring case; any other value passes an empty
        // url.
        findViewById<AppCompatTextView>(R.id.tv_account_read_hint2)?.setOnClickListener {
            val url = when {
                LoginConfig.api_env.equals("rdtest", true) -> app.config.ServerSetting.url("https://list.rd.eduapp.example/userAgreement")
                LoginConfig.api_env.equals("test", true) -> app.config.ServerSetting.url("https://list.test.eduapp.example/userAgreement")
                LoginConfig.api_env.equals("release", true) -> app.config.ServerSetting.url("https://list.eduapp.example/userAgreement")
                else -> ""
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《用户注册协议》")
            intent.putExtra("url", url)
            startActivity(intent)
        }

        // Same choice as the agreement link, for the privacy page.
        findViewById<AppCompatTextView>(R.id.tv_account_read_hint4)?.setOnClickListener {
            val url = when {
                LoginConfig.api_env.equals("rdtest", true) -> app.config.ServerSetting.url("https://list.rd.eduapp.example/policy")
                LoginConfig.api_env.equals("test", true) -> app.config.ServerSetting.url("https://list.test.eduapp.example/policy")
                LoginConfig.api_env.equals("release", true) -> app.config.ServerSetting.url("https://list.eduapp.example/policy")
                else -> ""
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《隐私条款》")
            intent.putExtra("url", url)
            startActivity(intent)
        }

        findViewById<AppCompatImageView>(R.id.iv_account_login_back)?.setOnClickListener {
            finish()
        }
    }


    /**
     * Attempts are stored in the "duia_login" prefs under today's date as "yyyy.MM.dd", so each
     * day starts at 0. After five increments on one day, every later try that day goes through the
     * captcha. After the captcha, delay(0) runs the keyboard hiding and login in a later callback.
     */
    fun tryLogin(){
        //当天登录次数达到5次后需先通过图形验证
        var captchaValidateCount: Int = SharedPrefUtils.getInt(
            this,
            "duia_login",
            DateUtil.formatDate(TimeHelper.getCurrentDate(), "yyyy.MM.dd"),
            0
        )
        if (captchaValidateCount >= 5){
            CaptchaValidateHelper.getInstance().captchaValidate(this) {
                ViewClickHelper.delay(0) {
                    StringUtils2.hideSoftInput(this)
                    presenter.login()
                }
            }
        }else{
            StringUtils2.hideSoftInput(this)
            presenter.login()
        }
    }

    /**
     * Reads today's count and writes it back plus one; keys for earlier dates are left in place.
     * Failures are only printed, so the count may not rise.
     */
    override fun increaseLoginCount() {
        try{
            //按日期记录次数
            val today = DateUtil.formatDate(TimeHelper.getCurrentDate(), "yyyy.MM.dd")
            var captchaValidateCount: Int = SharedPrefUtils.getInt(
                this,
                "duia_login",
                today,
                0
            )
            SharedPrefUtils.putInt(this, "duia_login", today, captchaValidateCount + 1)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread and finishes this screen for any LoginSuccessEvent, including ones
     * posted by other login screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(loginSuccessEvent: LoginSuccessEvent?){//监听登录成功，登录成功之后关闭当前页面
        Log.e("登录","登录成功之后关闭账户密码登录页面")
        finish()
    }

    /**
     * Length of the last non-empty phone text the watcher saw; it is reset to 0 only by the clear
     * button.
     */
    var currentPhoneLength = 0
}
