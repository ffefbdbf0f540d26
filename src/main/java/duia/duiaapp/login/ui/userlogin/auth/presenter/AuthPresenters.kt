package duia.duiaapp.login.ui.userlogin.auth.presenter

import com.evdanix.tool_core.helper.ToastUtil
import duia.duiaapp.login.core.util.NetworkUtils
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneContract
import model.LoginModel
import mvp.Presenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/** Step 1 of giving a third-party (WeChat) user an account: a free nickname, then a code to the number. */
class AuthPhonePresenter(private var view: AuthPhoneContract.AuthPhoneView?) {

    private val model = LoginModel()

    fun checkNick() {
        val nick = view?.inputNick ?: return
        model.call(model.api.checkNick(nick), refused = { answer ->
            view?.onError()
            if (answer.resInfo.isNullOrEmpty()) ToastUtil.show(answer.stateInfo) else view?.repeatNick(answer.resInfo)
        }, failed = { view?.onError() }) { view?.succeedNick() }
    }

    fun sendCode(type: Int) {
        val v = view ?: return
        val phone = v.inputPhone
        val nick = v.inputNick
        model.call(model.api.sendCode(phone, type, SCENE_REGISTER),
            refused = { view?.onError(); ToastUtil.show(it.stateInfo) }, failed = { view?.onError() }) {
            view?.succeedSendCode(nick, phone, type)
        }
    }

    fun detachView() {
        model.onDestroy()
        view = null
    }
}

/** Step 2: the code is checked and swapped for the security code that the last step registers with. */
class AuthVerifyCodePresenter(private var view: AuthContract.VcodeView?) {

    private val model = LoginModel()

    fun verifyCode() {
        val v = view ?: return
        model.call(model.api.checkCode(v.inputPhone, v.inputCode, SCENE_REGISTER),
            refused = { view?.VerifyCodeError(); ToastUtil.show(it.stateInfo) }, failed = { view?.VerifyCodeError() }) {
            view?.VerifyCodeSeccess(it)
        }
    }

    fun detach() {
        model.onDestroy()
        view = null
    }
}

/** Step 3: a password of 6 to 20 letters, digits or signs is handed on to the last step. */
class AuthSetPWPresenter(private var view: AuthContract.SetPWView?) {

    fun verifyPassword() {
        val v = view ?: return
        val password = v.inputPW
        if (password.length in 6..20 && !NetworkUtils.hasIllegalChar(password)) {
            v.sucessVerifyPW(password)
        } else {
            v.onError()
            ToastUtil.show("密码为6-20位字母、数字或符号")
        }
    }

    fun detach() {
        view = null
    }
}

/** The last step: the third-party account is made with its avatar and all that the steps gathered. */
class AuthPlanPresenter(private var view: AuthContract.PlanView?) : Presenter {

    private val model = LoginModel()

    fun registerThirdUser(thirdKey: String?, thirdKeyType: Int, avatar: File) {
        val v = view ?: return
        v.showLoading()
        val text = { value: Any? -> RequestBody.create(MediaType.parse("text/plain"), value?.toString() ?: "") }
        val photo = MultipartBody.Part.createFormData("photo", avatar.name,
            RequestBody.create(MediaType.parse("image/png"), avatar))
        model.call(model.api.registerThirdUser(text(thirdKey), text(thirdKeyType), text(v.inputPhone), text(v.inputCode),
            text(v.inputPW), text(v.inputNick), text(v.wx), text(v.isPlan), photo),
            refused = { view?.onError(); ToastUtil.show(it.stateInfo) }, failed = { view?.onError() }) {
            if (it != null) view?.thirdUserRegisSuccess(it) else view?.onError()
        }
    }

    override fun onDestroy() {
        model.onDestroy()
        view = null
    }
}

private const val SCENE_REGISTER = 1
