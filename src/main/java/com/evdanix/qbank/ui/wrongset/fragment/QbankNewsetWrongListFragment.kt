/*
 * Shows one tab of wrong-topic entries as a paged RecyclerView list fed by a WrongTopicViewModel
 * shared with the host activity, appending each page of TitleEntity items and moving a footer
 * through Loading, NetWorkError, TheEnd and Normal states. The values read in readArguments and
 * the one-based pageNum go into every loadWrongList request, and wrongListObserver decides whether
 * each answer shows the list, a no-data view, a network-error view or a footer. Tapping an item
 * publishes the loaded list through the shared ListLiveDataManager singleton and opens the answer
 * screen, and liveListObserver takes a list back from that singleton only while its receiver is 1.
 * Delete results from the view model clear the list, and three of the four then reload it from
 * page one.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.FooterWrapperAdapter
import com.evdanix.qbank.adpater.wrongset.WrongSetAdapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.utils.WrongFooterHelper
import chat.listener.OnItemClickListener2
import chat.listener.RecyclerLoadMoreListener
import viewmodel.WrongTopicViewModel

class QbankNewsetWrongListFragment : QbankBaseFragment() {

    /**
     * Taken from the host activity's ViewModelProviders in initViewModel, so loadData and every
     * observer depend on that call having run first.
     */
    private lateinit var qbankWrongViewModel: WrongTopicViewModel
    /**
     * Set only from the activity intent extras in readArguments and sent with each request and
     * with the answer-screen intent; 0 when absent.
     */
    var type = 0
        private set
    lateinit var adapter: WrongSetAdapter
    lateinit var newsetRv: RecyclerView
    /**
     * Backing list of WrongSetAdapter; pages are appended to it, so each reload clears it first
     * and sets pageNum back to 1.
     */
    lateinit var data: ArrayList<TitleEntity>
    lateinit var rvAdapter: FooterWrapperAdapter
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var backView: View
    /**
     * Entity of the latest non-empty page, or of the list handed back through liveListObserver;
     * the item click reads its titleCount, so a click before either has set it throws.
     */
    lateinit var entity: WrongTopicNewsetEntity
    val pageSize = 10
    /**
     * One-based page to request; raised before a next-page load, kept when a NetWorkError footer
     * is retried, and copied to ListLiveDataManager.mPageNum by loadData.
     */
    var pageNum: Int = 1

    /**
     * The device timestamp from ApiConfig until readArguments finds an mId extra; sent as the
     * paper id in requests and, as a string, to the answer screen.
     */
    var mId: Long = ApiConfig.instance.deviceTimestamp
        private set
    var info = HashMap<String, Any>()
        private set

    /**
     * Offline, the error view stays shown; online, it is hidden and the current pageNum is
     * requested again without clearing the list.
     */
    private fun onRetryClick(view: android.view.View) {
        if (NetworkUtils.isConnected()) {
            netError.visibility = android.view.View.GONE
            backView.visibility = android.view.View.GONE
            loadData()
        } else {
            netError.visibility = android.view.View.VISIBLE
            backView.visibility = android.view.View.VISIBLE
        }
    }

    override fun getNotTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Keeps the shared manager's page number in step before asking the view model; the answer
     * arrives through wrongListObserver.
     */
    override fun loadData() {
        ListLiveDataManager.instance.mPageNum = pageNum
        qbankWrongViewModel.loadWrongList(mId, pageNum, pageSize, type, info)
    }

    override fun initListener() {
        retry.setOnClickListener { view -> onRetryClick(view) }
        // Example starting at pageNum 1 with 10 items: offline, a scroll raises pageNum to 2 and
        // shows the NetWorkError footer; back online, the next scroll sees that footer, keeps 2
        // and loads page 2, so no page is skipped.
        newsetRv.addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadNextPage(view: android.view.View) {
                super.onLoadNextPage(view)
                val state = WrongFooterHelper.getFooterState(newsetRv)
                // A load already running or an end already reached stops a second request.
                if (state == QbankWrongLoadingFooter.FooterState.Loading
                    || state == QbankWrongLoadingFooter.FooterState.TheEnd
                ) return

                if (NetworkUtils.isConnected()) {
                    // A page shorter than pageSize means there is nothing more to load
                    if (data.size < pageSize) return

                    WrongFooterHelper.showFooter(
                        activity,
                        newsetRv,
                        pageSize,
                        QbankWrongLoadingFooter.FooterState.Loading,
                        null
                    )
                    // After a NetWorkError footer the page was already raised, either in the
                    // offline branch or before the failed load, so the retry asks for the same
                    // page.
                    if (state != QbankWrongLoadingFooter.FooterState.NetWorkError) pageNum++
                    loadData()
                } else {
                    // The same size check as the online branch guards the raise here, so a list
                    // shorter than pageSize keeps its page yet still shows the error footer.
                    if (state != QbankWrongLoadingFooter.FooterState.NetWorkError && data.size >= pageSize) pageNum++
                    WrongFooterHelper.showFooter(
                        activity,
                        newsetRv,
                        pageSize,
                        QbankWrongLoadingFooter.FooterState.NetWorkError,
                        mFooterClick
                    )
                }
            }
        })
    }

    /**
     * Reloads the current pageNum without raising it; when offline the tap does nothing and the
     * error footer stays.
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(
                activity,
                newsetRv,
                pageSize,
                QbankWrongLoadingFooter.FooterState.Loading,
                null
            )
            loadData()
        }
    }

    /**
     * Each findViewById result is forced non-null, so the layout must hold all four ids; the
     * footer wrapper around WrongSetAdapter is what the paging and notify calls go through.
     */
    override fun initView(view: android.view.View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)!!
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = ArrayList()
        adapter = WrongSetAdapter(data, -447, itemClickListener)
        rvAdapter = FooterWrapperAdapter(adapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)!!
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)!!
        backView = view.findViewById(R.id.qbank_fragment_back_view)!!
        retry = view.findViewById(R.id.qbank_status_retry)!!
    }

    private val itemClickListener = object : OnItemClickListener2 {
        override fun onClick(i: Int) {
            // Set the receiver to 2 before publishing. LiveData setValue notifies active observers
            // at once, and liveListObserver here acts only when the receiver is 1, so this
            // fragment skips its own publish.
            // The other tab reset the shared list after this one observed it: observe a fresh one, so
            // the list that the answer screen hands back reaches this tab alone, from this tab's page.
            ListLiveDataManager.instance.resetData()
            ListLiveDataManager.instance.mListLiveData.observe(this@QbankNewsetWrongListFragment, liveListObserver)
            ListLiveDataManager.instance.mPageNum = pageNum
            ListLiveDataManager.instance.mReceiver = 2
            // Sends the whole loaded list across pages together with the titleCount of the latest
            // entity.
            val liveData = WrongTopicNewsetEntity(entity.titleCount, data)
            ListLiveDataManager.instance.mListLiveData.value = liveData
            // With an empty list the list is still published but no screen opens; otherwise the
            // tapped item's titleId goes into the intent.
            if (data.isNotEmpty()) {
                PaperIntentBuilder(activity as Context, -447, -1)
                    .setPaperId(mId.toString()).setClassInfo(info).setType(type).setSyncData(true)
                    .setTitleId(data[i]?.titleId).start()
            }
        }
    }

    /**
     * Fragments of the same activity get this one view model instance, so these observers see
     * every result it posts, including ones caused elsewhere.
     */
    override fun initViewModel(): QbankBasePresenter {
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(
            WrongTopicViewModel::class.java
        )
        qbankWrongViewModel.getWrongListLiveData().observe(this, wrongListObserver)
        qbankWrongViewModel.getDeleteResult().observe(this, deleteObserver)
        qbankWrongViewModel.getReloadDeleteResult().observe(this, reloadAfterDeleteObserver)
        qbankWrongViewModel.getSearchDeleteResult().observe(this, refreshAfterDeleteObserver)
        qbankWrongViewModel.getCacheDeleteResult().observe(this, reloadAfterDeleteFromCacheObserver)

        return qbankWrongViewModel
    }

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_wrong_newset

    private val wrongListObserver = Observer<WrongTopicNewsetEntity> {
        onWrongListChanged(it)
    }

    /**
     * Null marks a failed request and an empty titles list marks no results; for both, pageNum
     * above 1 changes only the footer and keeps the shown list, while page 1 shows a full view and
     * calls hideMore, so the activity must be a QbankWrongTopicSetActivity.
     */
    private fun onWrongListChanged(it: WrongTopicNewsetEntity?) {
        if (it == null) {
            if (pageNum > 1) {
                netError.visibility = android.view.View.GONE
                backView.visibility = android.view.View.GONE
                WrongFooterHelper.showFooter(
                    activity,
                    newsetRv,
                    pageSize,
                    QbankWrongLoadingFooter.FooterState.NetWorkError,
                    mFooterClick
                )
            } else {
                netError.visibility = android.view.View.VISIBLE
                backView.visibility = android.view.View.VISIBLE
                (activity as QbankWrongTopicSetActivity).hideMore()
            }
        } else if (it.titles.size == 0) {
            if (pageNum > 1) {
                notData.visibility = android.view.View.GONE
                backView.visibility = android.view.View.GONE
                WrongFooterHelper.showFooter(
                    activity,
                    newsetRv,
                    pageSize,
                    QbankWrongLoadingFooter.FooterState.TheEnd,
                    null
                )
            } else {
                notData.visibility = android.view.View.VISIBLE
                backView.visibility = android.view.View.VISIBLE
                (activity as QbankWrongTopicSetActivity).hideMore()
            }
        } else {
            newsetRv.visibility = android.view.View.VISIBLE
            notData.visibility = android.view.View.GONE
            netError.visibility = android.view.View.GONE
            backView.visibility = android.view.View.GONE
            if (pageNum == 1) {
                (activity as QbankWrongTopicSetActivity).refreshMoreState()
            }
            // Appended, not replaced: callers that restart from page 1 clear data beforehand.
            data.addAll(it.titles)
            entity = it
            rvAdapter.notifyDataSetChanged()
            WrongFooterHelper.updateFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)
        }
    }

    fun lazyLoad() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // isChange is read but not cleared here, so while it stays true every resume drops the
        // list and reloads page 1.
        if (ListLiveDataManager.instance.isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.instance.mPageNum = pageNum
            loadData()
        }
    }

    /**
     * The bundle parameter is not used; values come from the host activity's intent extras, and
     * any exception while reading them is printed and leaves the defaults in place.
     */
    override fun readArguments(bundle: Bundle?) {
        try {
            val bundle: Bundle? = activity!!.intent.extras
            if (null != bundle) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", ApiConfig.instance.deviceTimestamp)
                if (null != bundle.getSerializable("info")) {
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Observing after the reset ties liveListObserver to the fresh shared LiveData for this
        // fragment's lifecycle.
        ListLiveDataManager.instance.resetData()
        ListLiveDataManager.instance.mListLiveData.observe(this, liveListObserver)
    }

    private val liveListObserver = Observer<WrongTopicNewsetEntity> {
        onLiveListChanged(it)
    }

    /**
     * The handed-back list replaces the current one and its page number becomes pageNum, so the
     * next scroll continues from the page that screen reached; a null value throws at it!!.
     */
    private fun onLiveListChanged(it: WrongTopicNewsetEntity?) {
        if (1 == ListLiveDataManager.instance.mReceiver) {
            data.clear()
            data.addAll(it!!.titles)
            entity = it
            pageNum = ListLiveDataManager.instance.mPageNum
            rvAdapter.notifyDataSetChanged()
            // Targets the index equal to the list size, so 23 titles scroll to position 23.
            scrollToPosition(newsetRv, it.titles.size)
        }
    }

    // Scrolls so that position i reaches the top when it is already on screen
    private fun scrollToPosition(
        view: RecyclerView,
        i: Int
    ) {
        // Layout positions of the first and last attached children bound the range now on screen.
        val first = view.getChildLayoutPosition(
            view.getChildAt(0)
        )
        val last = view.getChildLayoutPosition(
            view.getChildAt(
                view.childCount - 1
            )
        )
        // Example: first 5, last 12, i 8 gives childIndex 3 and scrolls by that child's top,
        // bringing it to the top edge; i 20 is outside and uses smoothScrollToPosition instead.
        if (i < first || i > last) {
            view.smoothScrollToPosition(i)
        } else {
            val childIndex = i - first
            if (childIndex >= 0 && childIndex < view.childCount) {
                view.smoothScrollBy(
                    0,
                    view.getChildAt(childIndex).top
                )
            }
        }
    }

    private val deleteObserver = Observer<String> {
        onDeleteResult(it)
    }

    /**
     * Unlike the other three delete results, success here empties the list and shows the no-data
     * view without requesting any page; any other string, null included, shows a toast.
     */
    private fun onDeleteResult(it: String?) {
        if (it == "删除成功") {
            data.clear()
            try {
                rvAdapter.notifyDataSetChanged()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            newsetRv.visibility = android.view.View.GONE
            netError.visibility = android.view.View.GONE
            notData.visibility = android.view.View.VISIBLE
            backView.visibility = android.view.View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    private val reloadAfterDeleteObserver = Observer<String> {
        reloadAfterDelete(it)
    }

    /**
     * Success restarts paging with a cleared list at page 1; the manager's mPageNum follows only
     * once loadData runs.
     */
    private fun reloadAfterDelete(it: String?) {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    private val refreshAfterDeleteObserver = Observer<String> {
        reloadAfterDeleteFromSearch(it)
    }

    /**
     * Same page-1 reload as reloadAfterDelete, driven by the search delete result.
     */
    private fun reloadAfterDeleteFromSearch(it: String?) {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    private val reloadAfterDeleteFromCacheObserver = Observer<String> {
        reloadAfterDeleteFromCache(it)
    }

    /**
     * Same page-1 reload as reloadAfterDelete, driven by the cache delete result.
     */
    private fun reloadAfterDeleteFromCache(it: String?) {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData()
        } else {
            showToast("删除失败")
        }
    }
}
