/*
 * Runs the password login through LoginModel.call. The last lambda gets the signed-in user, the
 * refused lambda gets the server's refusal, and no failed handler is given.
 */
package presenter

import com.evdanix.tool_core.base.basemvp.BasePresenter
import com.evdanix.tool_core.helper.ToastUtil
import contract.LoginView
import duia.duiaapp.login.core.net.LoginResponse
import model.LoginModel

/**
 * Account and password login (AccountLoginActivity). Each refused password counts towards the day's
 * captcha limit.
 */
class AccountLoginPresenter(view: LoginView) : BasePresenter<LoginModel, LoginView>(view) {

    override fun createModel() = LoginModel()

    fun login() {
        model.call(model.api.loginByPassword(view.getPhone(), view.getPassword()), refused = { answer ->
            if (answer.state == LoginResponse.STATE_VERIFY_DEVICE) {
                view?.onIdentityVerifyRequired(answer.state, answer.resInfo)
            } else {
                view?.increaseLoginCount()
                ToastUtil.show(answer.stateInfo)
            }
        }) { user -> view?.loginSuccess(user) }
    }
}
