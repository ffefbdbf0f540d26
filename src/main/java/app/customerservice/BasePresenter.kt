/*
 * Implements the base presenter contract for customer-service screens; the view is nullable, so
 * code running after detach must check it.
 */
package app.customerservice

import base.BaseView
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the attached screen and the subscriptions of a customer-service presenter; detach() drops both.
 */
abstract class BasePresenter<V : BaseView>(protected val compositeDisposable: CompositeDisposable) : base.BasePresenter<V> {

    protected var view: V? = null

    override fun attach(view: V) {
        this.view = view
    }

    override fun detach() {
        view = null
        // clear() disposes the subscriptions but leaves the container usable for a later attach. A
        // container shared with other owners loses their subscriptions too.
        compositeDisposable.clear()
    }
}
