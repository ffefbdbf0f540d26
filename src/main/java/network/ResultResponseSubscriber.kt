/*
 * Passes each answer, or null on failure, to the single onResult hook.
 */
package network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 收到回答时onResult；请求失败时onResult(null)。
 */
abstract class ResultResponseSubscriber<T> : Observer<ResultResponse<T>> {
    abstract fun onResult(t: ResultResponse<T>?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: ResultResponse<T>) = onResult(t)

    /**
     * Every error arrives as onResult(null), so implementations must accept null.
     */
    override fun onError(e: Throwable) = onResult(null)

    override fun onComplete() {}
}
