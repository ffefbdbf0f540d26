/*
 * Pairs attach with detach, so a presenter holds a screen only between the two calls.
 */
package base

/** A presenter that a screen attaches itself to while it lives. */
interface BasePresenter<V : BaseView> {
    fun attach(view: V)
    fun detach()
}
