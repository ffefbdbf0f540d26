/*
 * Shows one list of OpenLive items chosen by an integer type, loaded through an OpenLivePresenter
 * that reports back through the OpenLiveView show methods. The type is read from the arguments
 * bundle in onCreateView, which runs before onActivityCreated; onActivityCreated then wires the
 * views in initView and builds and refreshes the presenter. Item and subscribe clicks are wrapped
 * in action objects. Each action is offered in turn to the parent fragment and the hosting
 * context, when they implement OpenLiveClickCallback, and finally to this fragment, which always
 * runs it. Opening an item whose states is 0 marks the list for a reload in the next onResume.
 */
package com.evdanix.openlive.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evdanix.openlive.R
import com.evdanix.openlive.adapter.OpenLiveAdapter
import com.evdanix.openlive.base.BaseFragment
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.view.loading.LoadingLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.openlive.OpenLiveView
import event.LivingAction
import event.OpenLiveClickCallback
import event.SubscribeAction
import helper.OpenLiveJumper
import helper.OpenLiveStateHelper
import app.openlive.OpenLivePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class OpenLivePageFragment : BaseFragment(), OpenLiveView, OpenLiveClickCallback {

    companion object {
        private const val TYPE_BUNDLE_KEY = "TYPE_BUNDLE_KEY"

        /**
         * Stores the type in the arguments bundle, which Android keeps when it recreates the
         * fragment, so onCreateView can read it back.
         */
        fun newInstance(type: Int) =
            OpenLivePageFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE_BUNDLE_KEY, type)
                }
            }
    }

    lateinit var inflateView: View
    lateinit var todayLiveWarnTv: TextView
    lateinit var refreshView: SmartRefreshLayout
    lateinit var loadingLayout: LoadingLayout
    lateinit var listRv: RecyclerView
    lateinit var adapter: OpenLiveAdapter
    lateinit var presenter: OpenLivePresenter
    /**
     * Copy of the data last given to the adapter by showRecords; item clicks look items up here by
     * adapter position, so both must stay in step.
     */
    val videoList: MutableList<OpenLive> = mutableListOf()
    /**
     * Ordered chain rebuilt in onActivityCreated; the first callback whose handler returns true
     * ends the walk.
     */
    val clickCallbacks: MutableList<OpenLiveClickCallback> = mutableListOf()
    /**
     * Stays 1 when no argument is given; type 1 also makes the today warning text visible.
     */
    private var type: Int = 1

    // Set when an item in state 0 is opened, so the list reloads on return
    private var needsRefresh = false

    /**
     * Stops any running pull-to-refresh animation, hides the list and clears the loading layout
     * before showing its empty state; showError and showNoNetwork follow the same steps.
     */
    override fun showEmpty() {
        refreshView.finishRefresh()
        refreshView.visibility = View.INVISIBLE
        loadingLayout.hideAll()
        loadingLayout.showEmpty()
    }

    /**
     * Last link of the chain: runs the action itself and returns true, so the walk always ends
     * here at the latest.
     */
    override fun handleLiving(openLive: OpenLive, livingAction: LivingAction): Boolean {
        livingAction.execute()
        return true
    }

    override fun handleSubscribe(openLive: OpenLive, subscribeAction: SubscribeAction): Boolean {
        subscribeAction.execute()
        return true
    }

    /**
     * Keeps videoList as a separate copy so click lookups by position keep working; the adapter
     * receives the incoming list itself.
     */
    override fun showRecords(videoListList: List<OpenLive>) {
        videoList.clear()
        videoList.addAll(videoListList)
        adapter.setNewData(videoListList)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        // The presenter is built after initView, which works because the listeners set there read
        // the presenter property only when a refresh or tap happens.
        presenter = OpenLivePresenter(this, type)
        presenter.refresh()

        // Clearing first stops the chain from gaining duplicate entries if onActivityCreated runs
        // again for a new view.
        clickCallbacks.clear()

        if (parentFragment is OpenLiveClickCallback) {
            clickCallbacks.add(parentFragment as OpenLiveClickCallback)
        }
        if (mContext is OpenLiveClickCallback) {
            clickCallbacks.add(mContext as OpenLiveClickCallback)
        }
        // Added last so the parent fragment and host get the first chance to handle a click.
        clickCallbacks.add(this)
    }

    fun initView() {
        todayLiveWarnTv.visibility = if (type == 1) View.VISIBLE else View.GONE

        adapter = OpenLiveAdapter(activity, true)
        listRv.adapter = adapter
        listRv.layoutManager = LinearLayoutManager(mActivity)

        refreshView.setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Pull-to-refresh passes false, while a tap on the loading layout below passes
                    // true.
                    presenter.loadByType(false)
                }
            }
        )

        loadingLayout.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter.loadByType(true)
                }
            }
        )

        adapter.addOnItemClickListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                val openLive = videoList[position]
                val livingAction = object : LivingAction {
                    private var executed = false
                    override fun execute() {
                        if (!executed) {
                            if (openLive.states == 0) {
                                needsRefresh = true
                            }
                            OpenLiveJumper.jump(openLive)
                        }
                    }
                }

                // Offer the click to each callback in turn until one handles it
                for (i in clickCallbacks.indices) {
                    if (clickCallbacks[i].handleLiving(openLive, livingAction)) {
                        break
                    }
                }
            }
        })

        adapter.setOnSubscribeClickListener(object : OpenLiveAdapter.OnSubscribeClickListener {
            override fun onSubscribeClick(openLive: OpenLive) {
                val subscribeAction = object : SubscribeAction {
                    // 0 means the helper has not been called yet; the first execute stores its
                    // result, and later calls return that stored value without calling the helper
                    // again, unless the stored result was itself 0.
                    private var state = 0
                    override fun execute(): Int {
                        if (state == 0) {
                            state = OpenLiveStateHelper.subscribeState(openLive)
                            // Any result except 4 redraws the whole list, while 4 leaves it as is.
                            // For example, a first call returning 2 refreshes the adapter, and a
                            // second call returns 2 at once.
                            if (state != 4) {
                                adapter.notifyDataSetChanged()
                            }
                        }
                        return state
                    }
                }
                // Same first-true-wins walk as for item clicks, so a subscribe tap is also handled
                // at most once per chain.
                for (i in clickCallbacks.indices) {
                    if (clickCallbacks[i].handleSubscribe(openLive, subscribeAction)) {
                        break
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflateView =
            inflater.inflate(R.layout.ol_fragment_open_live_page, container, false)
        // The !! makes a missing view id fail here, during inflation, rather than later when the
        // view is used.
        refreshView = inflateView.findViewById(R.id.cet_open_live_list_srl)!!
        listRv = inflateView.findViewById(R.id.cet_open_live_list_rv)!!
        loadingLayout = inflateView.findViewById(R.id.cet_open_live_list_loading)!!
        todayLiveWarnTv = inflateView.findViewById(R.id.cet_open_live_warn_tv)!!
        // Without arguments the type keeps its default of 1, and a bundle lacking the key also
        // yields 1.
        arguments?.let {
            type = it.getInt(TYPE_BUNDLE_KEY, 1)
        }

        return inflateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The flag is reset before loading so that one return to this screen triggers only one
        // reload.
        if (needsRefresh) {
            needsRefresh = false
            presenter.loadByType(false)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun showContent() {
        refreshView.finishRefresh()
        refreshView.visibility = View.VISIBLE
        loadingLayout.hideAll()
    }

    override fun showError() {
        refreshView.finishRefresh()
        refreshView.visibility = View.INVISIBLE
        loadingLayout.hideAll()
        loadingLayout.showError()
    }

    /**
     * Unlike the other states, this neither stops the refresh animation nor calls hideAll first.
     */
    override fun showLoading() {
        refreshView.visibility = View.INVISIBLE
        loadingLayout.showLoading()
    }

    override fun showNoNetwork() {
        refreshView.finishRefresh()
        refreshView.visibility = View.INVISIBLE
        loadingLayout.hideAll()
        loadingLayout.showNoNetwork()
    }

}
