/*
 * Shows a paged list of question records in a RecyclerView, wrapped by a footer adapter that
 * displays loading, end and network-error states. Requests go through WrongRecordViewModel, and
 * results come back to dataObserver, which either replaces or appends to the collected list.
 * Scrolling to the bottom, tapping the error footer and pull-to-refresh each set pageIndex and
 * loadingMore before requesting, and the observer reads those flags when the response arrives. The
 * lateinit adapters created in initData must exist before initView and initListener run.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankQuestionRecordAdapter
import com.evdanix.qbank.adpater.wrongset.FooterWrapperAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState
import com.evdanix.qbank.utils.WrongFooterHelper
import kotlinx.android.synthetic.main.nqbank_activity_questionrecord.*
import chat.listener.RecyclerLoadMoreListener
import viewmodel.WrongRecordViewModel

class QbankQuestionRecordActivity : QbankBaseActivity() {
    lateinit var recordViewModel: WrongRecordViewModel
    lateinit var recordAdapter: QbankQuestionRecordAdapter
    lateinit var recordPullAdapter: FooterWrapperAdapter
    /**
     * Every record loaded so far, across all pages; after a page is appended, this is the list
     * handed to the adapter.
     */
    lateinit var data: ArrayList<QuestionRecordEntity>
    /**
     * True while a further page is being fetched, so the observer appends instead of replacing and
     * never shows the empty view.
     */
    var loadingMore = false
    /**
     * One-based page to request next; it is lowered again when a page comes back empty.
     */
    var pageIndex: Int = 1
    var pageSize: Int = 10

    /**
     * The retry does not change pageIndex, because the scroll listener already settled it before
     * showing the error footer, so the same page is fetched again.
     */
    var mFooterClick: View.OnClickListener =
        View.OnClickListener {
            if (NetworkUtils.isConnected()) {
                WrongFooterHelper.showFooter(
                    this,
                    qbank_rv_recordlist,
                    pageSize,
                    FooterState.Loading,
                    null
                )
                loadingMore = true
                reloadRecords()
            }
        }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_questionrecord
    /**
     * A null response means the request failed, and an empty list means there are no more records.
     */
    private val dataObserver = Observer<List<QuestionRecordEntity>?> { rsp ->
        if (null == rsp) {
            //网络异常
            WrongFooterHelper.showFooter(
                this,
                qbank_rv_recordlist,
                pageSize,
                FooterState.NetWorkError,
                mFooterClick
            )
            if (!loadingMore) {
                if (data.size == 0)
                    recordViewModel.showEmptyView()
            }
        } else if (rsp.size == 0) {
            WrongFooterHelper.showFooter(
                this,
                qbank_rv_recordlist,
                pageSize,
                FooterState.TheEnd,
                null
            )
            if (!loadingMore) {
                if (data.size == 0)
                    recordViewModel.showEmptyView()
            }
            // For example, if page 3 returns nothing, pageIndex drops back to 2, and the TheEnd
            // footer blocks further scroll loads until a refresh resets it to 1.
            pageIndex -= 1
        } else {
            // a first page replaces the collected records, further pages are appended
            if (!loadingMore) {
                data.clear()
            }
            data.addAll(rsp)
            if (loadingMore) {
                // When appending, the adapter needs the whole accumulated list; on a first page,
                // rsp already equals data's contents.
                recordAdapter.setNewData(data)
            } else {
                recordAdapter.setNewData(rsp)
            }
            // The wrapper is notified because it, not recordAdapter, is attached to the
            // RecyclerView.
            recordPullAdapter.notifyDataSetChanged()
            WrongFooterHelper.updateFooterState(qbank_rv_recordlist, FooterState.Normal)
        }
    }

    override fun initViewModel(): QbankBasePresenter {
        recordViewModel = ViewModelProviders.of(this).get(WrongRecordViewModel::class.java)
        recordViewModel.recordListData().observe(this, dataObserver)
        return recordViewModel
    }

    override fun initListener() {
        qbank_rv_recordlist.addOnScrollListener(object : RecyclerLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state = WrongFooterHelper.getFooterState(qbank_rv_recordlist)
                // Skips the request while one is in flight or after the last page, which prevents
                // duplicate page requests.
                if (state == FooterState.Loading || state == FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // A first load shorter than pageSize means there is no further page, so
                    // nothing is requested.
                    if (data.size >= pageSize) {
                        WrongFooterHelper.showFooter(
                            this@QbankQuestionRecordActivity,
                            qbank_rv_recordlist,
                            pageSize,
                            FooterState.Loading,
                            null
                        )
                        // The offline branch already advanced the page before showing the error.
                        // For example, at page 1 offline, pageIndex becomes 2; a later online
                        // scroll fetches page 2, not 3.
                        if (state != FooterState.NetWorkError) pageIndex += 1
                        loadingMore = true
                        reloadRecords()
                    }
                } else {
                    if (state != FooterState.NetWorkError && data.size >= pageSize) {
                        pageIndex += 1
                    }
                    WrongFooterHelper.showFooter(
                        this@QbankQuestionRecordActivity,
                        qbank_rv_recordlist,
                        pageSize,
                        FooterState.NetWorkError,
                        mFooterClick
                    )
                }
            }
        })
        // Starting again at page 1 with loadingMore false makes the observer replace the list.
        qbank_srl_record.setOnRefreshListener {
            pageIndex = 1
            loadingMore = false
            data.clear()
            reloadRecords()
        }
        qbank_fl_record_back.setOnClickListener {
            finish()
        }

        recordAdapter.setOnItemClickListener { _, _, pos ->
            recordViewModel.openRecord(baseContext, recordAdapter.getItem(pos)!!)
        }

    }

    /**
     * Always restarts from the first page; hasHead is only forwarded to the view model.
     */
    private fun loadRecords(hasHead: Boolean) {
        loadingMore = false
        pageIndex = 1
        recordViewModel.requestRecords(pageIndex, pageSize, hasHead)
    }

    fun reloadRecords() {
        recordViewModel.requestRecords(pageIndex, pageSize, false)
        // The refresh indicator stops as soon as the request is issued, not when the response
        // arrives.
        qbank_srl_record.finishRefresh()
    }

    override fun initView(mContentView: View?) {
        val layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_recordlist.layoutManager = layoutManager
        qbank_rv_recordlist.adapter = recordPullAdapter
    }

    override fun onVisible() {
        super.onVisible()
        if (NetworkUtils.isConnected()) {
            loadRecords(true)
        }
    }

    override fun getFragmentLayoutId(): Int = R.layout.nqbank_fragment_not_title


    override fun initData(savedInstanceState: Bundle?) {
        data = ArrayList()
        recordAdapter = QbankQuestionRecordAdapter()
        recordPullAdapter = FooterWrapperAdapter(recordAdapter)
        loadRecords(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (data != null) {
            data.clear()
        }
        System.gc()
    }

    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected() && data.size > 0) {
            if (qbank_rv_recordlist.visibility == View.GONE) {
                qbank_rv_recordlist.visibility = View.VISIBLE
            }
            // This reloads only page 1, and the observer replaces data, so pages appended earlier
            // are dropped from the list.
            loadRecords(false)
        }
    }

    override fun onRetry() {
    }
}
