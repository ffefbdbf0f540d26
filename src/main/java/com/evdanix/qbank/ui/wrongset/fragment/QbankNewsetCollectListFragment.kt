/*
 * Shows a paged list of question titles that WrongTopicViewModel loads, inside a footer wrapper
 * that shows load-more states, plus full-screen no-data and network-error views. initView builds
 * the list and calls requestData, which stores pageNum in the ListLiveDataManager singleton and
 * asks the view model for a page; entityObserver then appends that page or switches to an empty
 * view, an error view or a footer state. The same singleton carries the list to the paper screen
 * and back: an item click publishes the whole list with mReceiver set to 2, and listObserver
 * accepts updates only when mReceiver is 1. Each delete observer clears the list, and all but
 * deleteResultObserver reload from page 1. requestData needs qbankWrongViewModel, which
 * obtainViewModel assigns.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.utils.WrongFooterHelper
import chat.listener.OnItemClickListener2
import chat.listener.RecyclerLoadMoreListener
import viewmodel.WrongTopicViewModel

class QbankNewsetCollectListFragment : QbankBaseFragment() {


    /**
     * Last entity received by either observer; its titleCount is passed on when an item is opened.
     */
    lateinit var entity: WrongTopicNewsetEntity
    /**
     * Read from the intent extra "type" (default 0) and sent with each page request and to the
     * paper screen.
     */
    var type = 0
        private set

    private lateinit var qbankWrongViewModel: WrongTopicViewModel

    lateinit var adapter: WrongSetAdapter

    lateinit var newsetRv: RecyclerView

    /**
     * Backing list shared with WrongSetAdapter; the list refreshes by changing this list in place
     * and notifying rvAdapter.
     */
    lateinit var data: ArrayList<TitleEntity>

    lateinit var rvAdapter: FooterWrapperAdapter

    /**
     * Ten titles per request; load-more also uses it as a threshold and fires only once data holds
     * at least ten.
     */
    val pageSize = 10

    /**
     * One-based page number of the latest request; it is raised before each load-more and lowered
     * again when that load fails.
     */
    var pageNum = 1

    lateinit var backView: View

    lateinit var notData: View

    lateinit var netError: ConstraintLayout

    lateinit var retry: TextView

    /**
     * Paper id, taken from the intent extra "mId" when present and otherwise from the device
     * timestamp; the paper screen receives it as a string.
     */
    var mId: Long = ApiConfig.instance.deviceTimestamp
        private set

    /**
     * Optional serializable map from the extra "info", forwarded to both the list request and the
     * paper screen.
     */
    var extraInfo = hashMapOf<String, Any>()
        private set

    /**
     * 通知观察
     */
    private val listObserver = Observer<WrongTopicNewsetEntity> {
        // This fragment sets mReceiver to 2 just before it publishes on item click, so that value
        // is not applied back here.
        if (ListLiveDataManager.instance.mReceiver == 1) {
            data.clear()
            data.addAll(it!!.titles)
            entity = it
            // The page number comes from the manager, so the next load-more continues after the
            // pages the shared state already covers.
            pageNum = ListLiveDataManager.instance.mPageNum
            rvAdapter.notifyDataSetChanged()
            scrollToPosition(newsetRv, it.titles.size)

        }
    }

    /**
     * 列表观察
     */
    private val entityObserver = Observer<WrongTopicNewsetEntity> {
        // A null value counts as a failed request; on a later page pageNum rolls back (a failed
        // page 3 returns to 2), so the NetWorkError footer's mFooterClick raises it to 3 again and
        // retries; on page 1 the full-screen error is shown and closing is disabled.
        if (it == null) {
            if (pageNum > 1) {
                pageNum--
                ListLiveDataManager.instance.mPageNum = pageNum
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)

            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankCollectSetActivity).disableClose()
            }
        } else {
            // A non-empty page is appended, not swapped in; only the first page re-enables
            // closing.
            if (it.titles.size != 0) {
                if (pageNum == 1) {
                    (activity as QbankCollectSetActivity).enableClose()
                }
                data.addAll(it.titles)
                entity = it
                rvAdapter.notifyDataSetChanged()
                WrongFooterHelper.updateFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)
            } else {
                // An empty later page means no more data, and the TheEnd footer then makes
                // onLoadMore return early; an empty first page shows the no-data view instead.
                if (pageNum > 1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankCollectSetActivity).disableClose()
                }
            }

        }

    }

    /**
     * 删除后清空列表并显示空页面
     */
    private val deleteResultObserver = Observer<String> {
        // Only the exact string "删除成功" counts as success; any other value shows the failure toast.
        // Here the list is emptied and the no-data view shown without a reload.
        if (it == "删除成功") {
            data.clear()
            try {
                rvAdapter.notifyDataSetChanged()
            }catch (e:Exception){
                e.printStackTrace()
            }
            newsetRv.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除后重新加载第一页
     */
    private val batchDeleteObserver = Observer<String> {
        // After a batch delete the first page is fetched again, instead of removing items from the
        // list.
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除后重新加载第一页
     */
    private val singleDeleteObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * Compares the target with the layout positions of the first and last attached children;
     * outside that range it uses smoothScrollToPosition, and inside it scrolls by the child's top
     * offset so the item lands at the top. Example: with first at 4 and a target of 6, child index
     * 2 is used.
     */
    private fun scrollToPosition(target: RecyclerView, position: Int) {
        val first = target.getChildLayoutPosition(target.getChildAt(0))
        val last = target.getChildLayoutPosition(target.getChildAt(target.childCount - 1))
        if (position < first) {
            target.smoothScrollToPosition(position)
        } else if (position <= last) {
            val dis = position - first
            if (dis >= 0 && dis < target.childCount) {
                val top = target.getChildAt(dis).top
                target.smoothScrollBy(0, top)
            }
        } else {
            target.smoothScrollToPosition(position)
        }
    }

    /**
     * 删除后重新加载第一页
     */
    private val footerObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * Retry action for the error footer: it acts only when connected, shows Loading and requests
     * the next page.
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            pageNum++
            requestData()
        }
    }

    /**
     * Reads the host activity's intent rather than the bundle; any exception is printed and the
     * defaults are kept, and the shared list is reset and observed either way.
     */
    override fun parseIntentExtras(bundle: Bundle?) {
        try {
            val intent = activity!!.intent
            val extras = intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", ApiConfig.instance.deviceTimestamp)
                if (extras.getSerializable("info") != null) {
                    extraInfo = extras.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ListLiveDataManager.instance.resetData()
        ListLiveDataManager.instance.mListLiveData.observe(this, listObserver)
    }

    fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListener() {
        retry.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        newsetRv.addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state = WrongFooterHelper.getFooterState(newsetRv)
                // Stops duplicate requests while a load is in progress and after the last page has
                // been reached.
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // Fewer than pageSize items means the first page was already short, so no
                    // further page is requested.
                    if (data.size >= pageSize) {
                        //底部Loading
                        WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        pageNum++
                        requestData()
                    }
                } else {
                    //底部Network Error
                    WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()


        // Driven by the manager's isChange flag: on return the list is rebuilt from page 1.
        if (ListLiveDataManager.instance.isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.instance.mPageNum = pageNum
            requestData()
        }
    }

    override fun obtainViewModel(): QbankBasePresenter {
        // The view model is scoped to the activity, so other fragments of the activity share it,
        // while these observers are bound to this fragment's lifecycle.
        qbankWrongViewModel = ViewModelProviders.of(this@QbankNewsetCollectListFragment.activity!!).get(WrongTopicViewModel::class.java)
        qbankWrongViewModel.getTopicListData().observe(this, entityObserver)
        qbankWrongViewModel.getDeleteResultData().observe(this, deleteResultObserver)
        qbankWrongViewModel.getBatchDeleteData().observe(this, batchDeleteObserver)
        qbankWrongViewModel.getFooterResultData().observe(this, footerObserver)
        qbankWrongViewModel.getSingleDeleteData().observe(this, singleDeleteObserver)
        return qbankWrongViewModel

    }

    override fun initView(view: View) {
        data = arrayListOf()
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)!!
        newsetRv.layoutManager = LinearLayoutManager(activity)
        adapter = WrongSetAdapter(data, -445, itemClickListener)
        // The adapter is wrapped so that WrongFooterHelper can attach a footer; rvAdapter is the
        // one notified after data changes.
        rvAdapter = FooterWrapperAdapter(adapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)!!
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)!!
        retry = view.findViewById(R.id.qbank_status_retry)!!
        backView = view.findViewById(R.id.qbank_fragment_back_view)!!
        // First request, for page 1.
        requestData()
    }

    fun onLoadData() {

    }

    fun requestData() {
        // Stores the page number in the manager before each request so the shared state matches
        // the list.
        ListLiveDataManager.instance.mPageNum = pageNum
        qbankWrongViewModel.loadTopicList(mId, pageNum, pageSize, type, extraInfo)
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    private val itemClickListener = object : OnItemClickListener2 {
        override fun onClick(pos: Int) {
            //点击标题
            ListLiveDataManager.instance.mReceiver = 2
            // Publishes the current list with the total title count before opening the paper
            // screen.
            ListLiveDataManager.instance.mListLiveData.value = WrongTopicNewsetEntity(entity.titleCount, data)
            // Opens the paper screen with sync enabled and the clicked title's id.
            PaperIntentBuilder(activity!!, -445, -1)
                    .setPaperId(mId.toString())
                    .setClassInfo(extraInfo)
                    .setType(type)
                    .setSyncData(true)
                    .setTitleId(data[pos]?.titleId)
                    .start()
        }

    }
}
