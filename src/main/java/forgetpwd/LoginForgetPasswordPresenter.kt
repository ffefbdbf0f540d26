/*
 * Sends each request through model.call. Failures go to view.onError and successes go to a view
 * callback. Both code requests use the SCENE_PASSWORD constant.
 */
package forgetpwd

import com.evdanix.tool_core.base.basemvp.BasePresenter
import model.LoginModel

/** Sends the password codes and resets (forgot) or changes (with a code) the password. */
class LoginForgetPasswordPresenter(view: LoginForgetPasswordView) :
    BasePresenter<LoginModel, LoginForgetPasswordView>(view) {

    override fun createModel() = LoginModel()

    fun sendVerifyCode(type: Int) {
        // The phone is read before the request, so the success callbacks report the number that
        // was sent even if the field has changed since.
        val phone = view.getPhone()
        model.call(model.api.sendCode(phone, type, SCENE_PASSWORD), failed = { view?.onError() }) { session ->
            view?.onCodeSent(phone, type)
            view?.onSendCodeResult(session, type)
        }
    }

    fun sendCode(type: Int) {
        val phone = view.getPhone()
        model.call(model.api.sendCode(phone, type, SCENE_PASSWORD), failed = { view?.onError() }) {
            view?.onSendCodeSuccess(phone, type)
        }
    }

    fun resetPassword(phone: String, password: String, code: String) {
        model.call(model.api.resetPassword(phone, password, code), failed = { view?.onError() }) {
            view?.onResetSuccess()
        }
    }

    fun updatePassword(phone: String, password: String, code: String) {
        model.call(model.api.updatePassword(phone, password, code), failed = { view?.onError() }) {
            view?.onUpdateSuccess()
        }
    }

    companion object {
        const val SCENE_PASSWORD = 3
    }
}
