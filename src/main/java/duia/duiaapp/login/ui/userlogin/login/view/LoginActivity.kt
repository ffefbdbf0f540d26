/*
 * Collects a phone number for verification-code login, groups it with spaces as the user types,
 * and asks the presenter for a code once the user has agreed to the terms. On entry it stores the
 * launch bundle in LoginIntentHelper and may hand straight off to OneKeyLoginActivity.
 * getPhoneNumber strips the grouping spaces again, so the presenter and the next screen get digits
 * only. When onVerifyCodeSent is called, it opens VerifyCodeLoginActivity and starts a 60-second
 * countdown kept in VerifyCodeHelper and CountDownTimerUtil. A LoginSuccessEvent, or a pending
 * DUIA_AUTH_LOGIN request with a logged-in user, closes this screen.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.VerifyCodeHelper
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginConfig
import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.helper.LoginOnlineHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity

import app.utils.StringUtils2
import kotlinx.android.synthetic.main.activity_get_verify_code.*
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent
import duia.duiaapp.login.core.helper.LoginHelper
import presenter.LoginPresenter
import contract.LoginView
import contract.PrivacyCallback
import mvp.ViewContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description：LoginActivity
 */
class LoginActivity : MvpActivity<LoginPresenter>(), LoginView {

    /**
     * Terms-agreement state, starting false for each new activity. The hint text and the icon both
     * flip it, and the privacy dialog's agree callback sets it to true. While it is false, asking
     * for a code shows LoginPrivacyDialog instead of calling the presenter.
     */
    private var agreed = false
    /**
     * Read from the "sjjFastLogin" key of the "scheme" bundle and used only to pass on to
     * OneKeyLoginActivity. It stays null when there is no scheme bundle.
     */
    private var fastLoginToken: String? = null

    /** The third-party authorisation (and its app's package) that the older password tab hands on; none here. */
    @JvmField var thirdAuthorAction: String? = null
    @JvmField var thirdOtherPackage: String? = null

    /**
     * The view argument is ignored; the presenter is bound to this activity, which implements
     * LoginView.
     */
    override fun createPresenter(view: ViewContract?): LoginPresenter = LoginPresenter(this)

    /**
     * A "scheme" bundle in the intent replaces the one held by LoginIntentHelper. Without one, the
     * bundle stored earlier is only logged. Either way, its position and scene are logged when
     * present.
     */
    override fun initDataBeforeView() {
        if (intent.getBundleExtra("scheme") != null) {
            fastLoginToken = intent.getBundleExtra("scheme")?.getString("sjjFastLogin")
        }
        Log.e("一键登录", ">>>>login onCreat:")
        if (intent.getBundleExtra("scheme") != null) {
            LoginIntentHelper.getInstance().setBundle(intent.getBundleExtra("scheme"))
            Log.e("登录", "登录-开始取进入登录的场景位置")
            if (intent.getBundleExtra("scheme")?.get("position") != null) {
                Log.e("登录", "登录-Position：" + intent.getBundleExtra("scheme")?.get("position"))
            }
            if (intent.getBundleExtra("scheme")?.get("scene") != null) {
                Log.e("登录", "登录-Scene:" + intent.getBundleExtra("scheme")?.get("scene").toString())
            }
        } else {
            if (LoginIntentHelper.getInstance().getBundle() != null) {
                Log.e("登录", "0登录-开始取进入登录的场景位置")
                if ((LoginIntentHelper.getInstance().getBundle().get("position") != null)) {
                    Log.e("登录", "0登录-Position：" + LoginIntentHelper.getInstance().getBundle().get("position"))
                }
                if ((LoginIntentHelper.getInstance().getBundle().get("scene") != null)) {
                    Log.e("登录", "0登录-Scene:" + LoginIntentHelper.getInstance().getBundle().get("scene").toString())
                }
            }
        }
        // Redirects to one-key login only when the intent has no "onekey" bundle and both the
        // constant and the online switch are on. An intent carrying "onekey" therefore stays on
        // this screen.
        if (intent.getBundleExtra("onekey") == null && LoginConstants.LOING_ONEKEYLOGIN && LoginOnlineHelper.getInstance().isOpenOnekeyLogin()) {
            val intent = Intent(this, OneKeyLoginActivity::class.java)
            intent.putExtra("fromwhere", "Login")
            if (!TextUtils.isEmpty(fastLoginToken))
                intent.putExtra("sjjFastLogin", fastLoginToken)
            startActivity(intent)
            // Zero animations make the hand-off look like one screen, and finish() removes this
            // activity from the back stack.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun getCreateViewLayoutId(): Int = R.layout.activity_get_verify_code


    override fun findView(view: View?, bundle: Bundle?) {
    }

    override fun initView(view: View?, bundle: Bundle?) {
    }

    override fun initDataAfterView() {}

    override fun initListener() {
        // Tapping the background container hides the soft keyboard.
        cl_get_verify?.setOnClickListener { StringUtils2.hideKeyboard(this) }
        iv_phone_clean?.setOnClickListener { et_phone.setText("") }
        // Account login is started on top without finishing this activity, so Back returns here.
        tv_verify_changing_mode?.setOnClickListener { startActivity(Intent(this, AccountLoginActivity::class.java)) }
        iv_get_verify_back?.setOnClickListener { finish() }
        // This handler and the icon's handler do the same toggle, so a change to one must be made
        // in both.
        tv_verify_read_hint1?.setOnClickListener {
            agreed = !agreed
            iv_verify_read_state?.setImageDrawable(getDrawable(if (agreed) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked));
        }
        iv_verify_read_state.setOnClickListener {
            agreed = !agreed
            iv_verify_read_state?.setImageDrawable(getDrawable(if (agreed) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked));
        }
        tv_verify_read_hint2?.setOnClickListener {
            var url = ""
            // If api_env matches none of the three names, including when it is null, url stays
            // empty and the web page opens with an empty url.
            val api_env: String? = LoginConfig.api_env
            when {
                api_env.equals("rdtest", ignoreCase = true) -> {
                    url = app.config.ServerSetting.url("https://list.rd.learning.example/userAgreement")
                }
                api_env.equals("test", ignoreCase = true) -> {
                    url = app.config.ServerSetting.url("https://list.test.learning.example/userAgreement")
                }
                api_env.equals("release", ignoreCase = true) -> {
                    url = app.config.ServerSetting.url("https://list.learning.example/userAgreement")
                }
            }
            startActivity(Intent(this@LoginActivity, NormalWebViewActivity::class.java).apply {
                putExtra("title", "《用户注册协议》")
                putExtra("url", url)
            })
        }
        tv_verify_read_hint4?.setOnClickListener {
            var url = ""
            val api_env: String? = LoginConfig.api_env
            when {
                api_env.equals("rdtest", ignoreCase = true) -> {
                    url = app.config.ServerSetting.url("https://list.rd.learning.example/policy")
                }
                api_env.equals("test", ignoreCase = true) -> {
                    url = app.config.ServerSetting.url("https://list.test.learning.example/policy")
                }
                api_env.equals("release", ignoreCase = true) -> {
                    url = app.config.ServerSetting.url("https://list.learning.example/policy")
                }
            }
            startActivity(Intent(this@LoginActivity, NormalWebViewActivity::class.java).apply {
                putExtra("title", "《隐私条款》")
                putExtra("url", url)
            })
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            // Last seen text length. Comparing it with the new length tells typing from deleting,
            // and it is updated on every non-empty change.
            private var previousLength = 0

            // 手机号按 3-4-4 分组插入空格，并修正光标位置
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    val sb = StringBuilder()
                    // Example: typing "1" after "138" gives s="1381". The loop appends 1,3,8,1; at
                    // length 4 a space is inserted before the last char, giving "138 1". With
                    // start=3 and before=0, sb[3] is a space, so newPos=5, after the new digit.
                    val isAdd = previousLength < s.length
                    previousLength = s.length
                    var newPos: Int
                    if (isAdd) {
                        for (srcPos in 0 until s.length) {
                            // Spaces only survive at positions 3 and 8, where separators belong.
                            // Stray spaces elsewhere are dropped before regrouping.
                            if (!(srcPos == 3 || srcPos == 8)) {
                                if (s[srcPos] == ' ')
                                    continue
                            }
                            sb.append(s[srcPos])
                            if (sb.length == 4 || sb.length == 9) {
                                if (sb[sb.length - 1] != ' ') {
                                    sb.insert(sb.length - 1, ' ')
                                }
                            }
                        }
                        // setText below fires this watcher again with the grouped text. The longer
                        // length takes the add path, which rebuilds the same string and returns
                        // here, ending the recursion.
                        if (sb.toString() == s.toString()) return
                        newPos = start + 1
                        if (start >= sb.length) {
                            newPos = sb.length
                        } else if (sb[start] == ' ' && before == 0) {
                            newPos = start + 2
                        } else if (sb[start] == ' ') {
                            newPos = start
                        } else if (sb[start] != ' ' && before == 1) {
                            newPos = start - 1
                        }
                        et_phone.setText(sb.toString())
                    } else {
                        // Deleting only acts when the text now ends in a space. For example,
                        // removing "1" from "138 1" leaves "138 ", which is cut to "138" with the
                        // cursor at 3. Any other deletion is left as typed.
                        val sp = s[s.length-1]
                        if (sp == ' ') {
                            newPos = s.length - 1
                            et_phone.setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                        } else {
                            return
                        }
                    }
                    et_phone.setSelection(newPos)
                }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // 13 characters is 11 digits plus the two grouping spaces, so the button is
                    // enabled only for a full number.
                    btn_get_verify_code?.isEnabled = (s.length >= 13)
                    iv_phone_clean.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                }
            }
        })

        // 获取验证码
        btn_get_verify_code.setOnClickListener {
            // The network check comes before the agreement check, so with no connection the
            // privacy dialog never appears.
            if (!StringUtils2.isNetworkConnected()) {
                ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }

            if (!agreed) {
                // getInstance may return null; then nothing is shown and the click just returns.
                // onDisagree does nothing, which leaves agreed false.
                val phoneDialog = LoginPrivacyDialog.getInstance("同意并获取验证码", "不同意")
                phoneDialog?.setPrivacyCallBack(object :PrivacyCallback{
                    override fun onDisagree() {
                    }

                    override fun onAgree() {
                        agreed = true
                        iv_verify_read_state?.setImageDrawable(getDrawable(R.drawable.v3_0_login_icon_checked));
                        // Uses the same arguments as the direct call below; keep the two in step.
                        presenter.getVerifyCode(1, 11)
                    }
                })?.show(supportFragmentManager,"loginprivacy")
                return@setOnClickListener
            }
            presenter.getVerifyCode(1, 11)
        }
    }

    /**
     * Removes all whitespace, so "138 1234 5678" becomes "13812345678".
     */
    override fun getPhoneNumber(): String = et_phone?.text.toString().replace("\\s".toRegex(), "")

    override fun getAreaCode(): String = ""


    override fun onClick(v: View?) {}

    /**
     * An exception from loginSuccess is caught and printed instead of crashing. It also skips the
     * statistics call.
     */
    override fun onLoginSucceeded(entity: UserInfoEntity?) {
        try {
            LoginHelper.getInstance().loginSuccess(this, entity)
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only type -4 is handled, by opening device verification. The mobile is trimmed of control
     * and space characters and has inner spaces removed. A null entity or mobile puts a null
     * extra.
     */
    override fun onIdentityVerifyRequired(type: Int, entity: UserInfoEntity?) {
        when (type) {
            -4 -> {
                startActivity(Intent(this, DeviceVerifyActivity::class.java).apply {
                    putExtra("phone", entity?.mobile?.trim { it <= ' ' }?.replace(" ".toRegex(), ""))
                })
            }
        }
    }

    /**
     * Type 1 and type 2 each show their own toast. Any other type shows none but still moves on to
     * the code-entry screen.
     */
    override fun onVerifyCodeSent(type: Int, code: Int) {
        if (type == 1) {
            ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (type == 2) {
            ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        // 跳转到验证码登录界面
        val intent = Intent(this, VerifyCodeLoginActivity::class.java)
        // Strips whitespace the same way getPhoneNumber does.
        intent.putExtra("phone", et_phone?.text.toString().replace("\\s".toRegex(), ""))
        startActivity(intent)
        // The countdown and phone are stored after the next activity is started. Both helpers get
        // the same 60 seconds.
        VerifyCodeHelper.setCountdown(60)
        CountDownTimerUtil.Start(60)
        VerifyCodeHelper.savePhone(getPhoneNumber())
        VerifyCodeHelper.setCodeSent(true)
    }

    /**
     * Runs on the main thread when a LoginSuccessEvent is delivered, closing this phone-entry
     * screen after login finishes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(event: LoginSuccessEvent?) {
        Log.e("登录", "登录成功之后关闭验证码输入手机号页面页面")
        finish()
    }

    override fun onResume() {
        // Checked before super.onResume. If the stored bundle asks for DUIA_AUTH_LOGIN and a user
        // is already logged in, this screen is replaced by DuiaAuthLoginActivity.
        if (!TextUtils.isEmpty(LoginIntentHelper.getInstance().bundle.getString("DUIA_AUTH_LOGIN")) && LoginUserInfoHelper.getInstance().isLogin) {
            startActivity(Intent(this, DuiaAuthLoginActivity::class.java))
            finish()
        }
        super.onResume()
    }
}
