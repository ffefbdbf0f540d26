/*
 * Adds a subscription to a CompositeDisposable. If that container is already disposed, RxJava
 * disposes the added subscription at once.
 */
package app.customerservice

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object RxUtils {
    /** Keeps the subscription with the others, so that it ends with them. */
    @JvmStatic
    fun addTo(disposable: Disposable, disposables: CompositeDisposable) {
        disposables.add(disposable)
    }
}
