/*
 * Presenters for the phone-register pages, each calling one LoginModel endpoint and reporting back
 * through its RegisterContract view. Each owns its own LoginModel, and its cleanup method destroys
 * the model and drops the view. Every callback reaches the view through a null-safe call, so
 * answers that arrive after cleanup are ignored. A refused answer shows the server's stateInfo as
 * a toast, while a failed call only notifies the view.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter

import com.evdanix.tool_core.helper.ToastUtil
import duia.duiaapp.login.ui.userlogin.register.view.RegisterContract
import model.LoginModel
import mvp.Presenter

/** Step 1 of registering: a code (type 1 SMS, 2 voice) to a number that has no account yet. */
class RegisterPhonePresenter(private var view: RegisterContract.PhoneView?) {

    private val model = LoginModel()

    fun requestVCode(type: Int) {
        // A released presenter or a null phone input returns here without making any request.
        val phone = view?.inputPhone ?: return
        // The same scene constant is passed to checkCode in the next step, so the code that is
        // sent and the code that is checked belong to one flow.
        model.call(model.api.sendCode(phone, type, SCENE_REGISTER),
            refused = { view?.onError(); ToastUtil.show(it.stateInfo) }, failed = { view?.onError() }) {
            view?.sucessToObtainVCode(phone, type)
        }
    }

    fun release() {
        model.onDestroy()
        view = null
    }
}

/** Step 2: the code is checked and swapped for the security code that the last step registers with. */
class RegisterVcodePresenter(private var view: RegisterContract.VcodeView?) {

    private val model = LoginModel()

    fun verify() {
        val v = view ?: return
        model.call(model.api.checkCode(v.phone, v.inputVcode, SCENE_REGISTER),
            refused = { view?.verifyError(); ToastUtil.show(it.stateInfo) }, failed = { view?.verifyError() }) {
            view?.verifySucess(it)
        }
    }

    fun destroy() {
        model.onDestroy()
        view = null
    }
}

/** Step 4: the nickname must be free; a taken one comes back with free ones to choose from. */
class RegisterNickPresenter(private var view: RegisterContract.NickView?) {

    private val model = LoginModel()

    fun submit() {
        val nick = view?.inputNick ?: return
        model.call(model.api.checkNick(nick), refused = { answer ->
            if (answer.resInfo.isNullOrEmpty()) {
                view?.registerError()
                ToastUtil.show(answer.stateInfo)
            } else {
                view?.failNick(answer.resInfo)
            }
        }, failed = { view?.registerError() }) { view?.sucessNick(nick) }
    }

    fun destroy() {
        model.onDestroy()
        view = null
    }
}

/** The last step: the account is made with all that the steps gathered, and signs in. */
class RegisterPlanPresenter(private var view: RegisterContract.PlanView?) : Presenter {

    private val model = LoginModel()

    fun register() {
        val v = view ?: return
        // The loading state is shown before the request; both error paths and a null success body
        // end in registerError.
        v.showLoading()
        model.call(model.api.register(v.phone, v.pw, v.code, v.inputNick, v.wx, v.isPlan),
            refused = { view?.registerError(); ToastUtil.show(it.stateInfo) }, failed = { view?.registerError() }) {
            if (it != null) view?.registerSuccess(it) else view?.registerError()
        }
    }

    override fun onDestroy() {
        model.onDestroy()
        view = null
    }
}

private const val SCENE_REGISTER = 1
