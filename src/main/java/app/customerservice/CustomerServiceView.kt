package app.customerservice

import android.content.Intent
import base.BasePresenter
import app.event.ChatClickEvent
import io.reactivex.subjects.PublishSubject
import qbank.sales.contact.AcqLinkBean

interface CustomerServiceView<V : CustomerServiceEntView> : BasePresenter<V> {

    fun showError()
    fun showEntInfo(bean: ChatClickEvent?)
    fun setUpState(upState: Int)

    /**
     * Subject through which ChatClickEvent items are pushed to whoever subscribes.
     */
    fun getEntSubject(): PublishSubject<ChatClickEvent>

    fun getEntType(): Int

    fun getChatInfo(): AcqLinkBean?

    fun getPosition(): String

    fun getSkuId(): Int

    fun getTitle(): String?

    fun getSkuName(): String

    fun getEntId(): Int

    fun startIntent(intent: Intent)

    fun finishView()

    fun getUserName(): String?
}
