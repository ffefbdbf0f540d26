/*
 * Every password screen must supply the phone number through getPhone and handle onError; the
 * result callbacks default to doing nothing, so a screen overrides only the answers its own
 * requests produce.
 */
package forgetpwd

import mvp.ViewContract

/**
 * The password screens' side of LoginForgetPasswordPresenter (forgot password: LoginForgetPasswordActivity and
 * LoginForgetPasswordDoneActivity; change by SMS code: LoginUpdatePwdActivity); each fills in what it answers.
 */
interface LoginForgetPasswordView : ViewContract {
    fun getPhone(): String
    fun onError()

    /** sendVerifyCode() went out (type 1 SMS, 2 voice). */
    fun onCodeSent(phoneNum: String?, type: Int) {}
    fun onSendCodeResult(verifySession: String?, type: Int) {}

    /** sendCode() went out. */
    fun onSendCodeSuccess(phone: String?, type: Int) {}

    fun onResetSuccess() {}
    fun onUpdateSuccess() {}
    fun onRetrieveExit() {}
}
