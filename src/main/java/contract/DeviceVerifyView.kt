/*
 * The presenter reads the phone and code from the screen, then reports code sending, the end of
 * the request and the login outcome.
 */
package contract

import duia.duiaapp.login.core.model.UserInfoEntity
import mvp.ViewContract

/** DeviceVerifyActivity's side of presenter.DeviceVerifyPresenter. */
interface DeviceVerifyView : ViewContract {
    fun getPhone(): String
    fun getVerifyCode(): String
    fun onCodeSent(type: Int)
    fun onCodeRequestDone()
    fun onLoginSuccess(user: UserInfoEntity?)
    fun onLoginFailed()
}
