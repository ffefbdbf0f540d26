/*
 * Every member has a default, so each screen overrides only what it uses. Inputs a screen does not
 * provide come back as empty strings rather than null, and results it does not handle are dropped.
 */
package contract

import duia.duiaapp.login.core.model.UserInfoEntity
import mvp.ViewContract

/**
 * The login screens' side of presenter.LoginPresenter and presenter.AccountLoginPresenter: the phone/code screens
 * (LoginActivity, VerifyCodeLoginActivity) and the password screen (AccountLoginActivity) each fill in the
 * calls they answer; the others do nothing.
 */
interface LoginView : ViewContract {
    fun getPhone(): String = ""
    /**
     * Defaults to getPhone, so a screen that overrides only getPhone answers both.
     */
    fun getPhoneNumber(): String = getPhone()
    fun getAreaCode(): String = ""
    fun getPassword(): String = ""
    fun getVerifyCode(): String = ""

    /** Password login passed. */
    fun loginSuccess(entity: UserInfoEntity?) {}

    /** Code login passed. */
    fun onLoginSuccess(user: UserInfoEntity?) {}
    fun onLoginSucceeded(entity: UserInfoEntity?) {}

    /** Login refused with code err (-4: this device must be verified first). */
    fun onLoginFailed(err: Int, user: UserInfoEntity?) {}
    fun onIdentityVerifyRequired(code: Int, userInfoEntity: UserInfoEntity?) {}

    /** A code went out: type 1 by SMS, 2 by voice call. */
    fun onVerifyCodeSent(type: Int, code: Int) {}
    fun onSendCodeSuccess(type: Int, isLoginFromOut: Int) {}

    /** A password login was refused: counts towards the captcha. */
    fun increaseLoginCount() {}
}
