/*
 * Shows a paged, pull-to-refresh list of papers for one terrain, fed by HistoryBetViewModel, whose
 * LiveData streams drive the list, the empty and loading states, the terrain selector and the
 * describe banner. Setup runs in base-class hooks in a fixed order. initViewModel creates
 * historyBetViewMode and registers the observers, and initView builds terrainPop; both must run
 * before initData, initViews and initListener, which use them. The triggers are refresh,
 * load-more, footer retry, terrain choice, reload and resume. Each one sets the shared pageIndex,
 * data, loadingMore and selectedPosition before it requests papers, and papersObserver reads them
 * to append, replace or patch one row.
 */
package com.evdanix.qbank.ui.list

import androidx.core.text.HtmlCompat
import com.jakewharton.rxbinding2.view.RxView
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankHistoryAndBetAdapter
import com.evdanix.qbank.adpater.wrongset.FooterWrapperAdapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.utils.WrongFooterHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.concurrent.TimeUnit
import chat.listener.RecyclerLoadMoreListener
import qbank.ui.terrain.TerrainPopupWindow
import qbank.viewmodel.HistoryBetViewModel

class QbankHistoryActivity : QbankBaseActivity() {


    lateinit var historyBetViewMode: HistoryBetViewModel
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    /**
     * Wraps historyAndBetAdapter to add the loading footer. This is the adapter attached to the
     * RecyclerView, so changes are announced through it.
     */
    lateinit var historyPullAdapter: FooterWrapperAdapter
    lateinit var terrainPop: TerrainPopupWindow
    /**
     * Papers gathered across every loaded page. Its size against pageSize gates load-more, and it
     * is cleared whenever pageIndex goes back to 1.
     */
    lateinit var data: ArrayList<PapersEntity.Papers>
    private var terrainName: String? = null
    /**
     * Code of the current terrain, 0 when nothing is saved, and sent with every paper request.
     */
    var cityCode = 0
    /**
     * True while a next-page or footer-retry request is pending. It makes papersObserver show the
     * whole gathered list, and loadPapers resets it.
     */
    var loadingMore = false
    /**
     * Flipped when the popup opens and again on confirm, to choose the arrow rotation.
     */
    var terrainPopShowing = false
    /**
     * 1-based page sent with each request. Reset to 1 on refresh, terrain change, reload and
     * resume, raised by load-more, and lowered again when a page comes back empty.
     */
    var pageIndex = 1
    var pageSize = 10
    /**
     * Row of the last clicked paper, or -1. While it is 0 or more, a result patches that row
     * instead of appending.
     */
    var selectedPosition = -1
    lateinit var qbank_list_describe: ConstraintLayout
    lateinit var qbank_list_describe_close: ImageView
    lateinit var qbank_list_describe_title: TextView
    lateinit var qbank_list_describe_content: TextView

    override fun getLayoutResId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun onDestroy() {
        super.onDestroy()
        data.clear()
    }

    override fun initData(savedInstanceState: Bundle?) {
        data = ArrayList()
        // Name and code are stored under keys prefixed with deviceTimestamp, the same keys
        // onSureClick writes. With nothing saved they fall back to the default terrain string and
        // code 0.
        terrainName = SPUtils.getInstance("qbank-setting").getString(
                "${ApiConfig.getInstance().deviceTimestamp}historyterrain",
                baseContext.getString(R.string.qbank_list_terrain_default))
        cityCode = SPUtils.getInstance("qbank-setting").getInt(
                "${ApiConfig.getInstance().deviceTimestamp}historyterrainCode", 0)

        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        historyPullAdapter = FooterWrapperAdapter(historyAndBetAdapter)

        // The value 3 set here is the same one passed to requestTerrains, requestPapers and
        // TerrainPopupWindow.
        historyAndBetAdapter.setMode(3)
        historyBetViewMode.requestTerrains(ApiConfig.getInstance().deviceTimestamp, 3)
        // The first load starts at page 1 with the loading state shown.
        loadPapers(true)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.qbank_tv_history_title).text = baseContext.getString(R.string.qbank_list_zt_title)
        // The selector stays hidden until terrainsObserver gets more than one terrain.
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.GONE
        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = terrainName
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).adapter = historyPullAdapter
        val simulatedTipsSkus = OnlineConfigAgent.getInstance().getConfigParams(this, "simulatedTipsSkus")
        // The tips are shown only for the skus listed in the online config
        for (code in simulatedTipsSkus.split(",")) {
            // Entries are compared untrimmed, so "12,34" matches sku 34 but "12, 34" does not.
            if (code == ApiConfig.getInstance().sku.toString()) {
                findViewById<TextView>(R.id.qbank_tv_history_tips).visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_history_back).setOnClickListener { this.finish() }

        // Anchors the popup on the selector and passes the shown name. It also shows the dim
        // background, which onSureClick hides again.
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).setOnClickListener { view ->
            terrainPop.show(findViewById<FrameLayout>(R.id.qbank_fl_history_terrain), findViewById<TextView>(R.id.qbank_tv_history_terrainname).text.toString())
            terrainPopShowing = !terrainPopShowing
            historyBetViewMode.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow), terrainPopShowing)
            findViewById<View>(R.id.qbank_v_terrain_popbg).visibility = View.VISIBLE
        }

        // Offline, it only shows a toast, and a null terrain changes nothing. Otherwise it resets
        // paging, requests page 1 of the new code with the loading state, and saves name and code
        // for initData. The arrow flips back in every case.
        terrainPop.setSureClick(object : TerrainPopupWindow.TerrainSelectListener {
            override fun onSureClick(terrainEntity: TerrainEntity?) {
                findViewById<View>(R.id.qbank_v_terrain_popbg).visibility = View.GONE

                if (NetworkUtils.isConnected()) {
                    if (terrainEntity != null) {
                        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = terrainEntity.getCityName()
                        pageIndex = 1
                        selectedPosition = -1
                        data.clear()
                        loadingMore = false
                        cityCode = terrainEntity.cityCode
                        historyBetViewMode.requestPapers(
                                ApiConfig.getInstance().deviceTimestamp,
                                3, terrainEntity.cityCode, pageSize
                                , pageIndex, true)
                        SPUtils.getInstance("qbank-setting")
                                .put("${ApiConfig.getInstance().deviceTimestamp}historyterrain", terrainEntity.getCityName())
                        SPUtils.getInstance("qbank-setting")
                                .put("${ApiConfig.getInstance().deviceTimestamp}historyterrainCode", terrainEntity.cityCode)
                    }
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
                terrainPopShowing = !terrainPopShowing
                historyBetViewMode.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow), terrainPopShowing)
            }
        })
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadMore(v: View) {
                super.onLoadMore(v)
                // Read before anything changes. Loading means a request is in flight and TheEnd
                // means no more pages, so both return early.
                val NET_STATE = WrongFooterHelper.getFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list))
                if (NET_STATE == QbankWrongLoadingFooter.FooterState.Loading || NET_STATE == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }

                if (NetworkUtils.isConnected()) {
                    // Only a list holding at least a full page can have more. With pageSize 10 and
                    // 7 rows, no request is made.
                    if (data.size >= pageSize) {
                        WrongFooterHelper.showFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        // After a NetWorkError footer the page was already advanced, so the failed
                        // page is retried, not skipped. With 10 rows on page 1, an offline scroll
                        // sets pageIndex 2; the next online scroll keeps 2 and requests page 2.
                        if (NET_STATE != QbankWrongLoadingFooter.FooterState.NetWorkError) pageIndex++
                        selectedPosition = -1
                        loadingMore = true
                        reloadPapers()
                    }
                } else {
                    // Advances the page while offline, so the retry through mFooterClick or a
                    // later scroll asks for the next page without raising it again.
                    if (NET_STATE != QbankWrongLoadingFooter.FooterState.NetWorkError && data.size >= pageSize) {
                        pageIndex++
                    }
                    WrongFooterHelper.showFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                }
            }
        })
        // Pull-to-refresh restarts from page 1 with an empty list. reloadPapers ends the spinner
        // right after the request is sent.
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).setOnRefreshListener {
            pageIndex = 1
            selectedPosition = -1
            data.clear()
            loadingMore = false
            reloadPapers()
        }

        // The recorded position makes onResume reload when the user comes back.
        historyAndBetAdapter.setOnPaperClickListener(object : QbankHistoryAndBetAdapter.OnPaperClickListener {
            override fun onPaperClick(position: Int) {
                Log.e("papersObserver", "position:$position")
                selectedPosition = position
            }

        })
    }

    override fun initView(view: View?) {
        // The !! throws if the base class passes a null view.
        qbank_list_describe = view!!.findViewById<View>(R.id.qbank_list_describe) as ConstraintLayout
        qbank_list_describe_close = view!!.findViewById<View>(R.id.qbank_list_describe_close) as ImageView
        qbank_list_describe_title = view!!.findViewById<View>(R.id.qbank_list_describe_title) as TextView
        qbank_list_describe_content = view!!.findViewById<View>(R.id.qbank_list_describe_content) as TextView

        // Built here, so initListener, which registers its confirm listener, needs initView to
        // have run first.
        terrainPop = TerrainPopupWindow(this, ApiConfig.getInstance().deviceTimestamp, 3)
        // Close clicks on the describe banner are throttled to one per second
        RxView.clicks(qbank_list_describe_close).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe { o ->
            qbank_list_describe.visibility = View.GONE
            // Uses the same "tikumode" key as requestDescribe.
            historyBetViewMode.closeDescribe(3, "tikumode")
        }
        // The answer arrives through describeLiveData in showDescribe.
        historyBetViewMode.requestDescribe(3, "tikumode")
    }

    override fun initViewModel(): QbankBasePresenter {
        // ViewModelProviders scopes the view model to this activity. The observers are bound to
        // its lifecycle, so they stop after destroy.
        historyBetViewMode = ViewModelProviders.of(this).get(HistoryBetViewModel::class.java)
        historyBetViewMode.papersLiveData().observe(this, papersObserver)
        historyBetViewMode.terrainsLiveData().observe(this, terrainsObserver)
        historyBetViewMode.hideListLiveData().observe(this, loadingObserver)
        historyBetViewMode.describeLiveData().observe(this, Observer { this.showDescribe(it) })
        return historyBetViewMode
    }

    /**
     * The retry hook. Online, it restarts paging and reloads both papers and terrains. Offline,
     * the view model shows its no-network view.
     */
    override fun reload() {
        super.reload()
        if (NetworkUtils.isConnected()) {
            pageIndex = 1
            data.clear()
            loadPapers(true)
            historyBetViewMode.requestTerrains(ApiConfig.getInstance().deviceTimestamp, 3)
        } else {
            historyBetViewMode.showNoNetworkView()
        }
    }

    override fun onResume() {
        super.onResume()
        // A paper was opened from the list, so the list is loaded again from the first page
        if (NetworkUtils.isConnected() && selectedPosition >= 0) {
            // The empty state may have hidden the refresh layout, so it is shown again before
            // loading.
            if (findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility == View.GONE) {
                findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.VISIBLE
            }
            pageIndex = 1
            selectedPosition = -1
            data.clear()
            loadingMore = false
            // The adapter is told about the reset before the request. The reload skips the loading
            // state.
            historyPullAdapter.notifyDataSetChanged()
            loadPapers(false)
        }
    }


    private val papersObserver = Observer<PapersEntity> { papersEntity ->
        if (papersEntity != null) {
            findViewById<RecyclerView>(R.id.qbank_rv_history_list).visibility = View.VISIBLE
            // A null list is treated as a failed page. The footer offers retry through
            // mFooterClick, and only a first load with nothing shown switches to the empty view.
            if (papersEntity.papers == null) {
                WrongFooterHelper.showFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                if (!loadingMore && data.size == 0) {
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.GONE
                    historyBetViewMode.showEmptyView()
                }
                Log.e("papersObserver", "pa null")
            } else if (papersEntity.papers!!.size == 0) {
                // An empty list ends paging with the TheEnd footer, which blocks further
                // load-more.
                WrongFooterHelper.showFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                if (!loadingMore && data.size == 0) {
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.GONE
                    historyBetViewMode.showEmptyView()
                }
                // Undoes the load-more increment, so an empty page 3 sets pageIndex back to 2.
                pageIndex--
            } else {
                // Rows are gathered only when no paper is selected, so a patch doesn't duplicate
                // the list.
                if (selectedPosition < 0)
                    data.addAll(papersEntity.papers!!)

                // Load-more shows the whole gathered list. With a selection, findChangedPaper
                // compares the row at selectedPosition with the new page, and only a non-null
                // result replaces that row. Otherwise the adapter gets just this page.
                if (loadingMore) {
                    historyAndBetAdapter.setNewData(data)
                } else if (selectedPosition >= 0) {
                    val papersList = historyBetViewMode.findChangedPaper(
                            selectedPosition,
                            historyAndBetAdapter.getData(), papersEntity.papers)
                    papersList?.let { historyAndBetAdapter.setData(selectedPosition, it) }
                } else {

                    historyAndBetAdapter.setNewData(papersEntity.papers)
                }

                // Any page with rows returns the footer to Normal, ready for the next load-more.
                historyPullAdapter.notifyDataSetChanged()
                WrongFooterHelper.updateFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list), QbankWrongLoadingFooter.FooterState.Normal)
            }
        }
    }

    /**
     * Footer retry works only online, and offline taps do nothing. It leaves pageIndex alone
     * because the failed page is already selected.
     */
    var mFooterClick = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            loadingMore = true
            selectedPosition = -1
            reloadPapers()
        }
    }

    /**
     * true hides the refresh layout, false shows it, and null is ignored.
     */
    private val loadingObserver = Observer<Boolean> { aBoolean ->
        aBoolean?.run {
            if (this) {
                findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.GONE
            } else {
                findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.VISIBLE
            }
        }
    }
    /**
     * The selector appears, and the popup receives the list, only when there is more than one
     * terrain.
     */
    private val terrainsObserver = Observer<List<TerrainEntity>> {
        if (it != null && it.size > 1) {
            findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.VISIBLE
            terrainPop.setTerrains(it)
        } else {
            findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.GONE
        }
    }

    fun showDescribe(entity: HomeDescribeEntity?) {
        // The banner shows only for state 200 with a non-empty title and describe. The describe is
        // parsed as HTML with flags 0, the legacy mode.
        if (entity == null || 200 != entity.state) return
        val title = entity.title
        if (title == null || title.length == 0) return
        val describe = entity.describe
        if (describe == null || describe.length == 0) return
        qbank_list_describe.visibility = View.VISIBLE
        qbank_list_describe_title.text = entity.title
        qbank_list_describe_content.text = HtmlCompat.fromHtml(entity.describe, 0)
    }

    /**
     * Used for the first load, reload and resume. It always clears loadingMore and passes
     * isLoading through to choose whether the loading state shows.
     */
    private fun loadPapers(isLoading: Boolean) {
        loadingMore = false
        historyBetViewMode.requestPapers(
                ApiConfig.getInstance().deviceTimestamp,
                3, cityCode, pageSize, pageIndex, isLoading)
    }

    /**
     * Used by refresh, load-more and footer retry. It keeps loadingMore as the caller set it and
     * never shows the loading state.
     */
    fun reloadPapers() {
        historyBetViewMode.requestPapers(
                ApiConfig.getInstance().deviceTimestamp,
                3, cityCode, pageSize, pageIndex, false)
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_historyandbet
    }
}
