package duia.duiaapp.login.ui.userlogin.bind.presenter

import com.evdanix.tool_core.helper.ToastUtil
import duia.duiaapp.login.ui.userlogin.bind.view.BindVcodeContract
import model.LoginModel

/** Step 1 of binding a phone: a code (type 1 SMS, 2 voice) to a number that no account uses yet. */
class BindPhonePresenter(private var view: BindVcodeContract.VcodeView?) {

    private val model = LoginModel()

    fun sendCode(type: Int) {
        val phone = view?.inputphone ?: return
        model.call(model.api.sendCode(phone, type, SCENE_BIND),
            refused = { view?.onError(); ToastUtil.show(it.stateInfo) }, failed = { view?.onError() }) {
            view?.sendSucess(phone, type)
        }
    }

    fun detach() {
        model.onDestroy()
        view = null
    }
}

/** Step 2: the code binds the number to the user. */
class BindVcodePresenter(private var view: BindVcodeContract.BindVcodeView?) {

    private val model = LoginModel()

    fun verifyCode() {
        val v = view ?: return
        model.call(model.api.bindPhone(v.userId, v.inputPhone, v.inputCode),
            refused = { view?.verifyError(); ToastUtil.show(it.stateInfo) }, failed = { view?.verifyError() }) {
            view?.verifySuccess(it)
        }
    }

    fun detach() {
        model.onDestroy()
        view = null
    }
}

/** Step 3: the nickname; a taken one comes back with free ones to choose from. */
class BindSetNickPresenter(private var view: BindVcodeContract.NickView?) {

    private val model = LoginModel()

    fun submitNick() {
        val v = view ?: return
        val nick = v.inputNick
        model.call(model.api.setNick(v.userId, nick), refused = { answer ->
            view?.onError()
            if (answer.resInfo.isNullOrEmpty()) ToastUtil.show(answer.stateInfo) else view?.failNick(answer.resInfo)
        }, failed = { view?.onError() }) { view?.updateUserName(nick) }
    }

    fun detach() {
        model.onDestroy()
        view = null
    }
}

private const val SCENE_BIND = 4
