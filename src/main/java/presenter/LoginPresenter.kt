/*
 * Sends login codes and signs in with the phone and the code through LoginModel.call. The two code
 * requests pass only a success handler.
 */
package presenter

import com.evdanix.tool_core.base.basemvp.BasePresenter
import contract.LoginView
import duia.duiaapp.login.core.net.LoginResponse
import model.LoginModel

/**
 * Phone and SMS-code login (LoginActivity asks for the code, VerifyCodeLoginActivity sends it back).
 */
class LoginPresenter(view: LoginView) : BasePresenter<LoginModel, LoginView>(view) {

    override fun createModel() = LoginModel()

    /** From the phone screen: type 1 SMS, 2 voice; scene 11 is login. */
    fun getVerifyCode(type: Int, scene: Int) {
        // Reads getPhoneNumber from the phone screen, whereas sendCode reads getPhone from the
        // code screen.
        model.call(model.api.sendCode(view.getPhoneNumber(), type, scene)) { view?.onVerifyCodeSent(type, scene) }
    }

    /** From the code screen: send the code again. */
    fun sendCode(type: Int, scene: Int) {
        model.call(model.api.sendCode(view.getPhone(), type, scene)) { view?.onSendCodeSuccess(type, scene) }
    }

    fun loginByCode() {
        model.call(model.api.loginByCode(view.getPhone(), view.getVerifyCode()), refused = { answer ->
            if (answer.state == LoginResponse.STATE_VERIFY_DEVICE) {
                view?.onLoginFailed(answer.state, answer.resInfo)
            } else {
                com.evdanix.tool_core.helper.ToastUtil.show(answer.stateInfo)
            }
        }) { user -> view?.onLoginSuccess(user) }
    }
}
