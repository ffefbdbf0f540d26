/*
 * Asks for a device-verification code and signs in with it through LoginModel.call. Each call
 * passes refused, failed and success handlers.
 */
package presenter

import com.evdanix.tool_core.base.basemvp.BasePresenter
import contract.DeviceVerifyView
import model.LoginModel

/** Verifying a new device by SMS or voice code (DeviceVerifyActivity); the verified login signs in. */
class DeviceVerifyPresenter(view: DeviceVerifyView) : BasePresenter<LoginModel, DeviceVerifyView>(view) {

    override fun createModel() = LoginModel()

    fun requestCode(type: Int) {
        // Scene 11 is fixed. onCodeRequestDone runs on every outcome, and only success also
        // reports onCodeSent with the type.
        model.call(model.api.sendCode(view.getPhone(), type, 11),
            refused = { view?.onCodeRequestDone(); com.evdanix.tool_core.helper.ToastUtil.show(it.stateInfo) },
            failed = { view?.onCodeRequestDone() }) {
            view?.onCodeRequestDone()
            view?.onCodeSent(type)
        }
    }

    fun login() {
        model.call(model.api.verifyDevice(view.getPhone(), view.getVerifyCode()),
            refused = { view?.onLoginFailed(); com.evdanix.tool_core.helper.ToastUtil.show(it.stateInfo) },
            failed = { view?.onLoginFailed() }) { user -> view?.onLoginSuccess(user) }
    }
}
