package duia.duiaapp.login.ui.userinfo.presenter

import duia.duiaapp.login.ui.userinfo.view.UserInfoContract
import model.LoginModel

/** Changes the signed-in user's password, given the old one; a refusal is shown as a toast. */
class ChangePwPresenter(private var view: UserInfoContract.ChangePwView?) {

    private val model = LoginModel()

    fun changePassword() {
        val v = view ?: return
        model.call(model.api.changePassword(v.myUserId, v.oldPassWord, v.newPassWord)) { view?.changePwSuccess() }
    }

    fun destroy() {
        model.onDestroy()
        view = null
    }
}
