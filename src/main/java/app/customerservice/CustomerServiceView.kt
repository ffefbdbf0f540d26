/*
 * Presenter contract, extending BasePresenter for a CustomerServiceEntView, that exposes the chat
 * entry's parameters and the navigation actions.
 */
package app.customerservice

import android.content.Intent
import base.BasePresenter
import app.event.ChatClickEvent
import io.reactivex.subjects.PublishSubject
import qbank.sales.contact.AcqLinkBean

interface CustomerServiceView<V : CustomerServiceEntView> : BasePresenter<V> {

    fun fetchMiniProgramId()
    fun showEntInfo(bean: ChatClickEvent?)
    fun setUpState(upState: Int)

    /**
     * A PublishSubject replays nothing, so a subscriber only receives entry-click events emitted
     * after it subscribes.
     */
    fun getEntSubject(): PublishSubject<ChatClickEvent>

    fun getEntType(): Int

    fun getSalesInfo(): AcqLinkBean?

    fun getPosition(): String

    fun getSkuId(): Int

    fun getTitle(): String?

    fun getScene(): String

    fun getEntId(): Int

    fun startIntent(intent: Intent)

    fun finishView()

    fun getTeacherImg(): String?
}
