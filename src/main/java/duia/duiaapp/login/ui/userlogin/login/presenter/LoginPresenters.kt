package duia.duiaapp.login.ui.userlogin.login.presenter

import android.util.Base64
import com.evdanix.tool_core.helper.ToastUtil
import duia.duiaapp.login.core.helper.CountDownConfig
import duia.duiaapp.login.core.net.LoginResponse
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWContract
import model.LoginModel

/** The older login's password tab: signs in with the account and password typed in. */
class LoginPWPresenter(private var view: LoginPWContract.LoginPWView?) {

    private val model = LoginModel()

    fun login() {
        val v = view ?: return
        val account = v.inputAccount
        model.call(model.api.loginByPassword(account, v.inputPw), refused = { answer ->
            if (answer.state == LoginResponse.STATE_VERIFY_DEVICE) {
                view?.singleSignOn(answer.state, answer.resInfo, view?.thirdAuthorAction, view?.thirdOtherPackage)
            } else {
                view?.loginError()
                ToastUtil.show(answer.stateInfo)
            }
        }, failed = { view?.loginError() }) { user ->
            CountDownConfig.setLastAccount(account)
            view?.LoginSucce(user)
        }
    }

    fun detach() {
        model.onDestroy()
        view = null
    }
}

/**
 * The older login's code tab: a code sent with state 6 signs in; one sent again with state 1 (after a -6 refusal)
 * is for a number with no account, and a right one goes on to registration.
 */
class LoginVerificationPresenter(private var view: LoginPWContract.View?) {

    private val model = LoginModel()

    fun sendCode(type: Int, state: Int) {
        val phone = view?.inputPhone ?: return
        model.call(model.api.sendCode(phone, type, if (state == STATE_REGISTER) SCENE_REGISTER else SCENE_LOGIN),
            refused = { view?.sendError(type, it.state); ToastUtil.show(it.stateInfo) }, failed = { view?.loginError() }) {
            view?.sendSucess(type, state)
        }
    }

    /** State 1: the code is swapped for the security code that registration takes. */
    fun verifySmsCode() {
        val v = view ?: return
        val phone = v.inputPhone
        model.call(model.api.checkCode(phone, v.inputCode, SCENE_REGISTER),
            refused = { view?.loginError(); ToastUtil.show(it.stateInfo) }, failed = { view?.loginError() }) {
            view?.verifyCode2Register(phone, it)
        }
    }

    /** State 6: signs in; the answer's mobile comes Base64-encoded. */
    fun verifyVoiceCode() {
        val v = view ?: return
        model.call(model.api.loginByCode(v.inputPhone, v.inputCode),
            refused = { view?.loginError(); ToastUtil.show(it.stateInfo) }, failed = { view?.loginError() }) { user ->
            user?.mobile = String(Base64.decode(user?.mobile ?: "", Base64.NO_WRAP), Charsets.UTF_8)
            view?.codeLoginSucess(user)
        }
    }

    fun release() {
        model.onDestroy()
        view = null
    }
}

private const val STATE_REGISTER = 1
private const val SCENE_REGISTER = 1
private const val SCENE_LOGIN = 11
