/*
 * Hosts a customer-service chat screen. onCreate attaches a presenter (built with a
 * CompositeDisposable) to this activity as its view, hands it the launching Intent, builds the
 * RecyclerView with a ChatAdapter, and then asks the presenter for the title, the starting state
 * and the mini program id. The presenter sends messages back through showResult, which appends
 * them to the adapter and scrolls to the bottom. EventBus events do the rest: option clicks are
 * collected and forwarded, a reset swaps in a fresh adapter, a stats event reports and clears the
 * collected ids, and a login success replays the last detail request on the next resume.
 */
package com.example.duia_customerService

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.base.BasicActivity
import com.jaeger.library.StatusBarUtil

import app.customerservice.CustomerServiceView
import app.customerservice.CustomerServicePresenter
import app.customerservice.CustomerServiceEntView
import app.customerservice.CustomerServiceHelper

import app.customerservice.adapter.ChatAdapter

import kefu.dialogue.ChatInfo

import app.event.ChatClickEvent
import app.event.ChatResetEvent
import app.event.ChatStatsEvent

import app.customerservice.CustomerServiceCache

import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent

import consultation.ConsultationTracker

import com.example.duia_customerService.utils.StatusBarHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerServiceActivity : BasicActivity(), CustomerServiceEntView {
    private var adapter: ChatAdapter? = null
    /**
     * Option ids gathered from ChatClickEvent since the last ChatStatsEvent, duplicates kept. They
     * travel comma-joined with each detail request and go to tracking, and only the stats handler
     * clears them.
     */
    private val optionIds:MutableList<Int> = mutableListOf()

    private fun setupCloseButton() {
            findViewById<ImageView>(R.id.close)!!
                .setOnClickListener{ onCloseClicked(it) }
        }

        private fun onCloseClicked(view:View) {
            finish()
        }

    private lateinit var presenter: CustomerServiceView<CustomerServiceEntView>
    /**
     * presenter must already be assigned and attached; onCreate calls this right after attach.
     */
    private fun loadIntent() {
        val argument = getIntent()
        presenter.startIntent(argument)
    }

    /**
     * Kept after the adapter assignment in onCreate, because showResult dereferences adapter with
     * !!, so any message delivered before then would throw.
     */
    private fun initPresenter() {
        val title = presenter.getTitle()
        findViewById<TextView>(R.id.tv_title)!!.setText(title)
        presenter.setUpState(presenter.getEntType())
        presenter.fetchMiniProgramId()
    }

    private fun scrollDown(activity: CustomerServiceActivity) {
        activity.findViewById<NestedScrollView>(R.id.scrollVieww)!!.fullScroll(View.FOCUS_DOWN)
    }

    override fun showResult(data: ChatInfo<Any>) {
        // A message of type -1 adds no row but still triggers the scroll. The scroll is queued
        // with post, so it runs on a later main-thread pass after the adapter change.
        if (data.type != -1) {
            adapter!!.addMessage(data, presenter.getTeacherImg(), presenter.getSalesInfo())
        }
        findViewById<RecyclerView>(R.id.main_recyclerview)!!.post { this.scrollDown(this) }
    }

    /**
     * Last event passed to showEntDetail, replayed in onResume after a login success; it stays
     * null if no detail was requested yet.
     */
    private var lastEvent: ChatClickEvent? = null

    override fun showEntDetail(event: ChatClickEvent) {
        lastEvent = event

        val bundle = Bundle()
        // For example, optionIds [3, 7] is sent as "3,7". If no callback is registered, the safe
        // call skips login and only lastEvent is stored.
        bundle.putString("chatId", presenter.getEntId().toString())
        bundle.putString("optionIds", optionIds.joinToString (","))
        bundle.putString("scene", presenter.getScene());
        bundle.putString("position", presenter.getPosition());
        CustomerServiceHelper.getCallBack()?.login(bundle)
    }

    override fun getContent(): Context {
        return this
    }

    override fun refreshView() {
        findViewById<TextView>(R.id.tv_title)!!.text = presenter.getTitle()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customerservice_activity)
        // The colour is fully transparent, so the root gets top padding equal to the status bar
        // height to keep content below it.
        StatusBarUtil.setColor(this, 0x00000000)
        StatusBarUtil.setLightMode(this)
        findViewById<ConstraintLayout>(R.id.root)!!
            .setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)
        // Registered here and unregistered in onDestroy; all subscribers below run on the main
        // thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        presenter =  CustomerServicePresenter(io.reactivex.disposables.CompositeDisposable())
        presenter.attach(this)
        loadIntent()
        findViewById<RecyclerView>(R.id.main_recyclerview)!!
            .layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.main_recyclerview)!!
            .adapter = ChatAdapter(this, presenter.getEntType()).also { adapter = it }
        initPresenter()
        setupCloseButton()
    }


    /**
     * Teardown detaches the presenter, calls finishView, empties the shared CustomerServiceCache
     * and leaves EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
        presenter.finishView()
        CustomerServiceCache.clear()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatClickEvent) {
        // Ids of -1 and above are recorded; -2 and below are not, but the event is still
        // forwarded.
        if (event.optionId > -2) {
            optionIds.add(event.optionId)
        }
        if (event.refreshType == 1) {
            adapter?.notifyDataSetChanged()
        }
        // Every click event reaches the presenter's subject, whether or not its id was recorded.
        presenter.getEntSubject().onNext(event)
    }

    private var needsReload = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        // Only a flag and a redraw happen here; the detail request is replayed once in onResume,
        // which then resets the flag.
        needsReload = true
        adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            presenter.showEntInfo(lastEvent)
            needsReload = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatResetEvent) {
        // The old dialogue is torn down through the presenter, and a new adapter drops every
        // existing row before the state is set up again with the same ent type.
        presenter.finishView()
        findViewById<RecyclerView>(R.id.main_recyclerview)!!
            .adapter = ChatAdapter(this, presenter.getEntType()).also { adapter = it }
        // the dialogue starts again
        presenter.setUpState(presenter.getEntType())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatStatsEvent) {
        // Nothing is reported when no options were collected. Clearing afterwards means the next
        // stats event counts only new clicks.
        if (optionIds.size > 0) {
            ConsultationTracker.trackEConsult(
                presenter.getSkuId(),
                presenter.getScene(),
                presenter.getPosition(),
                presenter.getEntId().toString(),
                optionIds)
            optionIds.clear()
    }}
    companion object{
        @JvmStatic
        fun start(context: Context, entNumber:Int,position:String?,type:String?,title:String?) {
            Intent(context,CustomerServiceActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.putExtra("entNumber",entNumber)
                it.putExtra("scene",type)
                it.putExtra("position",position)
                it.putExtra("title",title)
                context.startActivity(it)
            }
        }
    }
}
