/*
 * Shows a paged, region-filtered list of papers driven by LiveData from HistoryBetViewModel, with
 * a region picker, pull-to-refresh, load-more paging and a closable describe banner. initViewModel
 * registers the observers; initData reads the stored region from the "qbank-setting" preferences,
 * builds the adapters and requests regions and page one; papersObserver then merges each result
 * into data and the adapter and sets the footer state. The fields pageNum, isLoadMore,
 * selectedPosition and data are shared state: refresh, region change, retry and resume reset them,
 * and the observer reads them to choose between appending, replacing the list or replacing one
 * row. initData needs historyBetViewModel to be assigned already, and initListener and
 * terrainObserver need terrainPop, which is created in initView.
 */
package com.evdanix.qbank.ui.list

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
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
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState
import com.evdanix.qbank.utils.WrongFooterHelper
import com.evdanix.qbank_transfer.SyncResultCallback
import com.evdanix.qbank_transfer.init.QbankTransferHelper2
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.jakewharton.rxbinding2.view.RxView
import qbank.ui.terrain.TerrainPopupWindow
import qbank.viewmodel.HistoryBetViewModel
import chat.listener.RecyclerLoadMoreListener
import kotlinx.android.synthetic.main.nqbank_activity_historyandbet.*

import java.util.concurrent.TimeUnit

/**
 *Description: 押题试卷页面
 */
class QbankBetActivity : QbankBaseActivity() {
    /**
     * Assigned in initViewModel; every load, state change and describe request in this activity
     * goes through it.
     */
    lateinit var historyBetViewModel: HistoryBetViewModel
    //历史和押题列表
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    /**
     * Wraps historyAndBetAdapter and is the adapter bound to the RecyclerView, so change
     * notifications are sent to it rather than to the inner adapter.
     */
    lateinit var historyPullAdapter: FooterWrapperAdapter
    //历史和押题列表数据集合
    lateinit var data: ArrayList<PapersEntity.Papers>
    //险种skuID
    var skuId = 0L
    //当前城市名称
    private var terrainName: String? = null
    //当前城市code
    var cityCode = 0
    //当前页码
    var pageNum = 1
    //每页条目数
    var pageSize = 10
    //加载更多标识
    var isLoadMore = false
    //历史和押题列表item索引，记录当前位置，做局部刷新
    var selectedPosition = -1
    /**
     * Cached VIP flag; registerVipListener skips its remote check only when both this and
     * UserInfoHelper.isVip are true.
     */
    var isVip = false

    //地区弹框
    lateinit var terrainPop: TerrainPopupWindow
    //地区弹框选择地区的动画是否启动
    var terrainPopOpen = false

    /**
     * Describe banner views, bound in initView through findViewById on the view passed in rather
     * than through synthetic properties.
     */
    lateinit var qbank_list_describe_title: TextView
    lateinit var qbank_list_describe_content: TextView
    lateinit var qbank_list_describe_close: ImageView
    lateinit var qbank_list_describe: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    override fun getLayoutResId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Also re-run from onActivityResult with a null bundle, which is unused here; each run
     * replaces data with a new empty list and reloads page one.
     */
    override fun initData(intent: Bundle?) {

        data = arrayListOf()

        // Used as the prefix of both preference keys, so the stored region name and region code
        // are kept separately for each value.
        skuId = ApiConfig.deviceTimestamp
        terrainName = SPUtils.getInstance("qbank-setting")
            .getString(skuId.toString() + "betterrain", baseContext.getString(R.string.qbank_list_terrain_default))
        // Falls back to -1 when no region has been stored, and that value is passed to loadPapers
        // unchanged.
        cityCode = SPUtils.getInstance("qbank-setting")
            .getInt(
                skuId.toString() + "betterrainCode", -1
            )
        // Guards the repeat call from onActivityResult so the adapter the RecyclerView holds, and
        // the click listener set on it in initListener, stay in place.
        if (!::historyAndBetAdapter.isInitialized) {
            historyAndBetAdapter = QbankHistoryAndBetAdapter()
            historyPullAdapter = FooterWrapperAdapter(historyAndBetAdapter)
        }
        historyAndBetAdapter.setMode(5)
        historyBetViewModel.loadTerrains(skuId, 5)
        pageNum = 1
        loadHistory(true)

    }

    override fun initViews() {
        isVip = UserInfoHelper.isVip

        qbank_tv_history_title.text = baseContext.getString(R.string.qbank_list_bet_title)
        qbank_fl_history_terrain.visibility = View.GONE

        // terrainName is set in initData, so initData must run first for the stored name to
        // appear.
        qbank_tv_history_terrainname.text = terrainName

        val layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        qbank_rv_history_list.layoutManager = layoutManager
        qbank_rv_history_list.adapter = historyPullAdapter
        // The config value is a comma-separated list; for example "3,7" with ApiConfig.sku 7 shows
        // the tip. This code only ever makes the tip visible and never hides it.
        val simulatedTipsSkus = OnlineConfigAgent.getInstance().getConfigParams(this, "simulatedTipsSkus")
        val arrsimulatedTips = simulatedTipsSkus.split(",")
        for (simulatedSku in arrsimulatedTips) {
            if (simulatedSku == ApiConfig.sku.toString()) {
                qbank_tv_history_tips.visibility = View.VISIBLE
            }
        }
        qbank_tv_history_sub.visibility = View.VISIBLE
        qbank_tv_history_sub.setTextColor(
            ContextCompat.getColor(
                this,
                if (UserInfoHelper.isVip) R.color.qbank_c_9B7D3C
                else R.color.qbank_c_303133
            )
        )
    }

    //试卷列表数据观察者
    private val papersObserver = Observer<PapersEntity> { papersEntity ->
        if (papersEntity != null) {
            // A null papers list is handled as a failed request: the footer shows NetWorkError
            // with mFooterClick as retry, and an empty first load hides the refresh layout and
            // shows the empty state.
            qbank_rv_history_list.visibility = View.VISIBLE
            if (papersEntity.papers == null) {
                WrongFooterHelper.showFooter(this, qbank_rv_history_list, pageSize, FooterState.NetWorkError, mFooterClick)
                if (!isLoadMore && data.size == 0) {
                    qbank_srl_betandhistroy.visibility = View.GONE
                    historyBetViewModel.showEmpty()
                }
            } else if (papersEntity.papers!!.size == 0) {
                WrongFooterHelper.showFooter(this, qbank_rv_history_list, pageSize, FooterState.TheEnd, null)
                if (!isLoadMore && data.size == 0) {
                    qbank_srl_betandhistroy.visibility = View.GONE
                    historyBetViewModel.showEmpty()
                }
                pageNum--
            } else {
                // Items are appended to data only when the result is not a refresh of a single
                // tapped row.
                if (selectedPosition < 0) {
                    data.addAll(papersEntity.papers!!)
                }
                // On load more the adapter gets the whole accumulated list; otherwise it gets
                // either one replaced row, picked by findUpdatedPaper for selectedPosition, or
                // just the fresh page.
                if (isLoadMore) {
                    historyAndBetAdapter.setNewData(data)
                } else {
                    if (selectedPosition >= 0) {
                        val papers = historyBetViewModel
                            .findUpdatedPaper(
                                selectedPosition,
                                historyAndBetAdapter.data,
                                papersEntity.papers!!
                            )
                        // recycleview自带局部刷新
                        if (papers != null) {
                            historyAndBetAdapter.setData(selectedPosition, papers)
                        }
                    } else {
                        historyAndBetAdapter.setNewData(papersEntity.papers!!)
                    }
                }
                historyBetViewModel.showContent()
                // The wrapper is notified after both the append and the replace paths, then the
                // footer returns to Normal.
                historyPullAdapter.notifyDataSetChanged()
                WrongFooterHelper.updateFooterState(qbank_rv_history_list, FooterState.Normal)
            }
        }
    }

    /**
     * The region selector appears only when more than one region is returned; the scroll view is
     * scrolled back to the top 200 ms later.
     */
    private val terrainObserver = Observer<List<TerrainEntity>> { terrainList ->
        if (terrainList != null && terrainList.size> 1) {
            qbank_fl_history_terrain.visibility = View.VISIBLE
            qbank_sv_history.postDelayed({
                qbank_sv_history.scrollTo(0, 0)
            }, 200)
            terrainPop.setTerrains(terrainList)
        } else {
            qbank_fl_history_terrain.visibility = View.GONE
        }
    }

    //页面渲染所需数据是否加载完毕观察者
    private val boolObserver = Observer<Boolean?> {
        // true hides the refresh layout and false shows it; null is ignored.
        it?.let {
            qbank_srl_betandhistroy.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    override fun initViewModel(): QbankBasePresenter {
        // The observers are bound to this activity as lifecycle owner, so LiveData delivers only
        // while it is started and removes them when it is destroyed.
        historyBetViewModel = ViewModelProviders.of(this).get(HistoryBetViewModel::class.java)
        historyBetViewModel.getPapersLiveData().observe(this, papersObserver)
        historyBetViewModel.getTerrainsLiveData().observe(this, terrainObserver)
        historyBetViewModel.getLoadStateLiveData().observe(this, boolObserver)
        historyBetViewModel.getDescribeLiveData().observe(this) {
            showDescribe(it)
        }
        return historyBetViewModel
    }

    /**
     * 加载数据
     */
    private fun loadHistory(isInitLoad: Boolean) {
        // Always a fresh page rather than an append, so the observer will not merge into the
        // existing list; the describe banner is requested again with each load.
        isLoadMore = false
        historyBetViewModel.loadPapers(skuId, 5, cityCode, pageSize, pageNum, isInitLoad)
        historyBetViewModel.loadDescribe(5, "tikumode")
    }

    override fun reloadData() {
        super.reloadData()
        // When offline nothing is reset and only the no-network state is shown.
        if (NetworkUtils.isConnected()) {
            pageNum = 1
            data.clear()
            historyPullAdapter.notifyDataSetChanged()
            loadHistory(true)
            historyBetViewModel.loadTerrains(skuId, 5)
            registerVipListener()
        } else {
            historyBetViewModel.showNoNetwork()
        }
    }

    private fun registerVipListener() {
        // Returns early only when both the cached and the current flags already say VIP; otherwise
        // it asks the transfer callback, ignores errors, and recolours only when the check and
        // UserInfoHelper both report VIP.
        if (isVip && UserInfoHelper.isVip) {
            return
        }
        QbankTransferHelper2.getLazyInstance().getCallBack().checkVip(object : SyncResultCallback<Boolean> {
            override fun onSuccess(isVip: Boolean) {
                if (isVip && UserInfoHelper.isVip) {
                    this@QbankBetActivity.isVip = true
                    updateSubTextColor()
                }
            }

            override fun onError() {}
        })
    }

    fun updateSubTextColor() {
        qbank_tv_history_sub.setTextColor(
            ContextCompat.getColor(
                this,
                if (UserInfoHelper.isVip) R.color.qbank_c_9B7D3C
                else R.color.qbank_c_303133
            )
        )
        // Also notifies the list so its rows are redrawn after the VIP state changes.
        historyPullAdapter.notifyDataSetChanged()
    }

    override fun initListener() {
        qbank_fl_history_back.setOnClickListener { finish() }
        qbank_fl_history_terrain.setOnClickListener {
            terrainPop.show(qbank_fl_history_terrain, qbank_tv_history_terrainname.text.toString())
            // Toggled here on open and again in onSelected, so the arrow rotates back once a
            // choice is made; the dimmed background shown here is hidden in onSelected.
            terrainPopOpen = !terrainPopOpen
            historyBetViewModel.rotateArrow(qbank_iv_history_arrow, terrainPopOpen)
            qbank_v_terrain_popbg.visibility = View.VISIBLE
        }
        //地区选择弹框确定回调
        terrainPop.setSureClick(object : TerrainPopupWindow.TerrainSelectListener {
            // A null selection only closes the picker. Offline, a toast is shown and the region
            // stays as it was.
            override fun onSelected(selectedTerrain: TerrainEntity?) {
                qbank_v_terrain_popbg.visibility = View.GONE
                if (NetworkUtils.isConnected()) {
                    if (selectedTerrain != null) {
                        qbank_tv_history_terrainname.text = selectedTerrain.getCityName()
                        // Paging state is reset before loading page one for the new city, so the
                        // observer replaces the list instead of merging into it.
                        pageNum = 1
                        selectedPosition = -1
                        data.clear()
                        isLoadMore = false
                        historyPullAdapter.notifyDataSetChanged()
                        cityCode = selectedTerrain.cityCode

                        historyBetViewModel
                            .loadPapers(ApiConfig.deviceTimestamp, 5, selectedTerrain.cityCode, pageSize, pageNum, true)
                        // Same keys that initData reads, so the choice is restored on the next
                        // launch.
                        SPUtils.getInstance("qbank-setting")
                            .put(skuId.toString() + "betterrain", selectedTerrain.getCityName())
                        SPUtils.getInstance("qbank-setting")
                            .put(
                                skuId.toString() + "betterrainCode", selectedTerrain.cityCode
                            )
                    }
                    qbank_iv_history_arrow.setImageResource(R.drawable.nqbank_terrain_pulldown_arrow)
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
                terrainPopOpen = !terrainPopOpen
                historyBetViewModel.rotateArrow(qbank_iv_history_arrow, terrainPopOpen)
            }
        })

        //加载更多触发事件
        qbank_rv_history_list.addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                // Load more runs only when the footer is neither Loading nor TheEnd and at least
                // one full page is loaded (data.size >= pageSize).
                if (WrongFooterHelper.getFooterState(qbank_rv_history_list) != FooterState.Loading &&
                    WrongFooterHelper.getFooterState(qbank_rv_history_list) != FooterState.TheEnd
                ) {
                    if (NetworkUtils.isConnected()) {
                        if (data.size >= pageSize) {
                            // pageNum is not incremented when the footer already shows
                            // NetWorkError, so the failed page keeps its number and is requested
                            // again.
                            if (WrongFooterHelper.getFooterState(qbank_rv_history_list) != FooterState.NetWorkError) pageNum++
                            WrongFooterHelper.showFooter(this@QbankBetActivity, qbank_rv_history_list, pageSize, FooterState.Loading, null)
                            // Cleared so the observer appends the page instead of replacing one
                            // row.
                            selectedPosition = -1
                            isLoadMore = true
                            requestPapers()
                        }
                    } else {
                        // Offline, the page number still moves forward once, so a later retry
                        // fetches the next page. Example: 10 items, pageSize 10, pageNum 1,
                        // offline scroll gives pageNum 2 and an error footer, and mFooterClick
                        // then loads page 2 with isLoadMore true.
                        if (WrongFooterHelper.getFooterState(qbank_rv_history_list) != FooterState.NetWorkError && data.size >= pageSize) {
                            pageNum++
                        }
                        WrongFooterHelper.showFooter(this@QbankBetActivity, qbank_rv_history_list, pageSize, FooterState.NetWorkError, mFooterClick)
                    }
                }
            }
        })
        //下拉刷新触发事件
        qbank_srl_betandhistroy.setOnRefreshListener {
            // Pull-to-refresh clears the list and restarts at page one, then checks the VIP state
            // again.
            selectedPosition = -1
            pageNum = 1
            data.clear()
            isLoadMore = false
            historyPullAdapter.notifyDataSetChanged()

            requestPapers()
            registerVipListener()
        }

        historyAndBetAdapter.setOnPaperClickListener(object : QbankHistoryAndBetAdapter.OnPaperClickListener {
            override fun onPaperClick(positionV: Int) {
                Log.e("papersObserver", "position:$positionV")
                // A position of 0 or more makes onResume reload the list from page one and selects
                // the single-row path in papersObserver.
                selectedPosition = positionV
            }
        })

        qbank_tv_history_sub.setOnClickListener {
            val intent = Intent(this, QBankHomeSelectSubjectActivity::class.java)
            intent.putExtra("isBack2Home", false)
            // The result is handled in onActivityResult, which checks only resultCode and ignores
            // this request code.
            startActivityForResult(intent, 0)
        }

    }

    /**
     * footer的点击事件（简单为刷新数据）
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            // A retry restarts the current pageNum, appending when it is a later page, so the page
            // that failed is fetched again.
            WrongFooterHelper.showFooter(this@QbankBetActivity, qbank_rv_history_list, pageSize, FooterState.Loading, null)
            // Page 1 replaces the list and later pages append, e.g. pageNum 3 gives isLoadMore
            // true.
            isLoadMore = pageNum > 1
            selectedPosition = -1
            requestPapers()
        }
    }


    /**
     * 加载网络
     */
    fun requestPapers() {
        historyBetViewModel
            .loadPapers(ApiConfig.deviceTimestamp, 5, cityCode, pageSize, pageNum, false)
        // The refresh animation is stopped right after the request is sent, not when the result
        // arrives.
        qbank_srl_betandhistroy.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        registerVipListener()
        // The reload happens only after a paper was tapped (selectedPosition 0 or more), so the
        // first resume does nothing here; the refresh layout is shown again in case an empty
        // result had hidden it.
        if (NetworkUtils.isConnected() && selectedPosition >= 0) {
            if (qbank_srl_betandhistroy.getVisibility() == View.GONE) {
                qbank_srl_betandhistroy.setVisibility(View.VISIBLE)
            }
            pageNum = 1
            selectedPosition = -1
            data.clear()
            isLoadMore = false
            historyPullAdapter.notifyDataSetChanged()
            loadHistory(false)
        }
    }

    override fun initView(view: View?) {
        // The passed view is asserted non-null, as is each lookup, so a layout without these ids
        // throws here.
        qbank_list_describe = view!!.findViewById(R.id.qbank_list_describe)!!
        qbank_list_describe_close = view.findViewById(R.id.qbank_list_describe_close)!!
        qbank_list_describe_title = view.findViewById(R.id.qbank_list_describe_title)!!
        qbank_list_describe_content = view.findViewById(R.id.qbank_list_describe_content)!!

        // Takes skuId as it stands at this point.
        terrainPop = TerrainPopupWindow(this@QbankBetActivity, skuId, 5)
        // Only the first click in each 1000 ms window is handled; closing hides the banner and
        // reports the close to the view model.
        RxView.clicks(qbank_list_describe_close)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                qbank_list_describe.visibility = View.GONE
                historyBetViewModel.closeDescribe(
                    5,
                    "tikumode"
                )
            }
    }

    /**
     * The banner is shown only when state is 200 and both title and describe are non-empty; every
     * other case, including null, hides it. Colours and images follow UserInfoHelper.isVip.
     */
    fun showDescribe(it: HomeDescribeEntity?) {
        if (it != null) {
            if (200 == it.state) {
                if (it.title.isNullOrEmpty() || it.describe.isNullOrEmpty()) {
                    qbank_list_describe.visibility = View.GONE
                }else{
                    qbank_list_describe.visibility = View.VISIBLE
                    qbank_list_describe_title.text = it.title
                    // Flag 0 is HtmlCompat's legacy mode.
                    qbank_list_describe_content.text = HtmlCompat.fromHtml(it.describe, 0)
                    qbank_list_describe_close.setImageResource(
                        if (UserInfoHelper.isVip) R.drawable.qbank_list_describe_close_vip
                        else R.drawable.qbank_list_describe_close_normal
                    )
                    qbank_list_describe.setBackgroundResource(
                        if (UserInfoHelper.isVip) R.drawable.qbank_special_list_describe_vip_bg
                        else R.drawable.qbank_special_list_describe_normal_bg
                    )
                    qbank_list_describe_title.setTextColor(
                        ContextCompat.getColor(
                            this,
                            if (UserInfoHelper.isVip) R.color.qbank_c_795A39
                            else R.color.qbank_c_0BC090
                        )
                    )
                    qbank_list_describe_content.setTextColor(
                        ContextCompat.getColor(
                            this,
                            if (UserInfoHelper.isVip) R.color.qbank_c_B2B1A7
                            else R.color.qbank_c_A7ACB2
                        )
                    )
                }
            }else{
                qbank_list_describe.visibility = View.GONE
            }
        }else{
            qbank_list_describe.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter named data hides the list field; re-running initData and initViews reloads
        // from page one and re-applies the title and VIP colour.
        if (100 == resultCode) {
            initData(null)
            initViews()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the list the adapters were filled from as the activity goes away.
        data.clear()
    }
}
