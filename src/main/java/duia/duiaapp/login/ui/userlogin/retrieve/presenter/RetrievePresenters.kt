/*
 * Presenters for the three retrieve-password pages, each calling one LoginModel endpoint and
 * answering through its RetrieveVcodeContract view. Each owns a LoginModel that its cleanup method
 * destroys before dropping the view. Callbacks use the view null-safely, so late answers are
 * ignored. A refusal toasts the server's stateInfo, while a failed call only notifies the view.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.presenter

import com.evdanix.tool_core.helper.ToastUtil
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveVcodeContract
import model.LoginModel

/** Step 1 of retrieving a password: send a code (type 1 SMS, 2 voice) to the number. */
class RetrievePhonePresenter(private var view: RetrieveVcodeContract.RetrievePhoneView?) {

    private val model = LoginModel()

    fun sendCode(type: Int) {
        // No request is made once the view is dropped, or when the phone input is null.
        val phone = view?.inputPhone ?: return
        model.call(model.api.sendCode(phone, type, SCENE_PASSWORD),
            refused = { view?.onError(); ToastUtil.show(it.stateInfo) }, failed = { view?.onError() }) {
            view?.sendSucce(phone, type)
        }
    }

    fun onDestroy() {
        model.onDestroy()
        view = null
    }
}

/** Step 2: the code is checked; the server hands back the security code that step 3 sets the password with. */
class RetrieveVcodePresenter(private var view: RetrieveVcodeContract.RetrieveVcodeView?) {

    private val model = LoginModel()

    fun requestVerify() {
        val v = view ?: return
        // Uses the same scene constant as sendCode above, so only a code sent for this flow is
        // checked.
        model.call(model.api.checkCode(v.inputPhone, v.inputCode, SCENE_PASSWORD),
            refused = { view?.verifyError(); ToastUtil.show(it.stateInfo) }, failed = { view?.verifyError() }) {
            view?.verifySucce(it)
        }
    }

    fun detach() {
        model.onDestroy()
        view = null
    }
}

/** Step 3: the new password, with the security code of step 2. */
class RetrieveSetPWPresenter(private var view: RetrieveVcodeContract.RetrieveSetPWView?) {

    private val model = LoginModel()

    fun setNewPW() {
        val v = view ?: return
        model.call(model.api.resetPasswordBySecurity(v.phone, v.newPW, v.code),
            refused = { view?.onError(); ToastUtil.show(it.stateInfo) }, failed = { view?.onError() }) {
            view?.NewPWsetSucce()
        }
    }

    fun onDestroy() {
        model.onDestroy()
        view = null
    }
}

private const val SCENE_PASSWORD = 3
