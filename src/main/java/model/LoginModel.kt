/*
 * Subclasses use call to run a request off the main thread and onDestroy to cancel everything
 * still pending.
 */
package model

import com.evdanix.tool_core.helper.ToastUtil
import duia.duiaapp.login.core.net.LoginApi
import duia.duiaapp.login.core.net.LoginResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.Model

/**
 * The login presenters' calls to the login server: each answer comes back on the main thread; a refused
 * answer (state other than 0) goes to [refused], or is shown as a toast; a failed call is shown as a toast.
 */
open class LoginModel : Model {

    private val disposables = CompositeDisposable()

    /**
     * A getter, not a field: LoginApi.Factory.get() is asked on every access.
     */
    val api: LoginApi get() = LoginApi.Factory.get()

    fun <T> call(
        request: Observable<LoginResponse<T>>,
        refused: ((LoginResponse<T>) -> Unit)? = null,
        failed: (() -> Unit)? = null,
        ok: (T?) -> Unit
    ) {
        // Each subscription is kept so that onDestroy can dispose it; after that, no callback of a
        // pending call runs.
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                if (answer.state == LoginResponse.STATE_OK) {
                    ok(answer.resInfo)
                } else {
                    if (refused != null) refused(answer) else ToastUtil.show(answer.stateInfo)
                }
            }, {
                // The toast always shows first; failed is optional and runs after it.
                ToastUtil.show("网络连接失败，请稍后重试")
                failed?.invoke()
            }))
    }

    override fun onDestroy() {
        // clear disposes the pending calls but keeps the container usable, so call still works
        // afterwards.
        disposables.clear()
    }
}
