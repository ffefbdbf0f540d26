/*
 * Shows a paged list of wrong-answer questions in a RecyclerView, loading pages of ten through an
 * activity-scoped WrongTopicViewModel and appending each page's titles to one shared list.
 * readIntentExtras reads the request settings from the activity's intent and subscribes to the
 * shared ListLiveDataManager list. initView builds the adapters and asks for page one, and the
 * scroll listener asks for later pages while driving the footer state. Results from delete,
 * batch-delete and clear either show the empty view or reset to page one and reload. Tapping an
 * item publishes the whole list and current page through ListLiveDataManager, and a list handed
 * back with receiver 1 replaces this one. createPresenter must run before initView, because it is
 * the only place viewModel is set and requestWrongList needs it.
 */
package com.evdanix.qbank.ui.wrongset.fragment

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

class QbankRandomWrongListFragment : QbankBaseFragment() {

    /**
     * Backing list held by WrongSetAdapter; every change is made in place here and then announced
     * through rvAdapter.
     */
    lateinit var data: ArrayList<TitleEntity>
    lateinit var adapter: WrongSetAdapter
    var type = 0
    lateinit var newsetRv: RecyclerView
    private lateinit var viewModel: WrongTopicViewModel
    lateinit var rvAdapter: FooterWrapperAdapter
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var backView: View
    /**
     * pageNum is 1-based. Only the scroll listener advances it; deletes, clear and onResume reset
     * it to 1, and onListChanged restores it from ListLiveDataManager.
     */
    val pageSize = 10
    var pageNum: Int = 1
    /**
     * Set only when a non-empty page or a handed-back list arrives; the item click reads its
     * titleCount.
     */
    lateinit var entity: WrongTopicNewsetEntity
    var mId: Long = ApiConfig.getDeviceTimestamp()
    var params:HashMap<String,Any> = HashMap()


    override fun readIntentExtras(bundle: Bundle?) {
        try {
            // Extras come from the hosting activity's intent, not from the bundle argument. Any
            // exception, such as a failed cast of "info", is printed and leaves the fields as read
            // so far.
            val extras = activity!!.intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", ApiConfig.getDeviceTimestamp())
                if (extras.getSerializable("info") != null) {
                    params = extras.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The shared list is reset before this fragment starts observing it, with the fragment as
        // lifecycle owner.
        ListLiveDataManager.instance.resetData()
        ListLiveDataManager.instance.mListLiveData.observe(this,listObserver)
    }

    override fun onDataReady() {}

    override fun getLayoutId(): Int =
        R.layout.nqbank_fragment_wrong_newset

    val emptyLayoutId: Int
        get() = R.layout.nqbank_fragment_not_title

    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)!!
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = arrayListOf()
        // The same -447 value is also passed to PaperIntentBuilder when an item is opened.
        adapter = WrongSetAdapter(data, -447,adapterListener)
        rvAdapter = FooterWrapperAdapter(adapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)!!
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)!!
        backView = view.findViewById(R.id.qbank_fragment_back_view)!!
        retry = view.findViewById(R.id.qbank_status_retry)!!
        // Requests page one with whatever type, mId and params readIntentExtras left.
        requestWrongList()
    }

    override fun initListener() {
        // Retry hides the error views only when connected; offline it keeps them shown and makes
        // no request.
        retry.setOnClickListener { view ->
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                requestWrongList()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        newsetRv.addOnScrollListener(object : RecyclerLoadMoreListener(){
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                // The footer state gates loading: while a page is loading or the end has been
                // reached, scrolling requests nothing more.
                val state = WrongFooterHelper.getFooterState(newsetRv)
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // More pages are tried only once at least one full page is held, so a list of
                    // 7 titles never loads further.
                    if (data.size >= pageSize) {
                        WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        // pageNum is not advanced after a NetWorkError footer, because the offline
                        // branch already advanced it. Example: offline at page 1 with 10 titles
                        // gives pageNum 2 and an error footer; scrolling again online requests
                        // page 2, not 3.
                        if (state != QbankWrongLoadingFooter.FooterState.NetWorkError) pageNum++
                        requestWrongList()
                    }
                } else {
                    if (state != QbankWrongLoadingFooter.FooterState.NetWorkError && data.size >= pageSize) {
                        pageNum++
                    }
                    // The error footer's click goes to onFooterClick, which retries the current
                    // pageNum.
                    WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                }
            }
        })
    }

    override fun createPresenter(): QbankBasePresenter {
        // The view model is scoped to the activity, so its LiveData results are shared with
        // anything else using that activity's store. All five observers are bound to this
        // fragment's lifecycle.
        viewModel = ViewModelProviders.of(activity!!).get(WrongTopicViewModel::class.java)
        viewModel.getWrongListData().observe(this, entityObserver)
        viewModel.getDeleteLocalResult().observe(this,deleteObserver)
        viewModel.getDeleteResult().observe(this,removeObserver)
        viewModel.getBatchDeleteResult().observe(this,batchDeleteObserver)
        viewModel.getClearResult().observe(this,clearObserver)
        return viewModel
    }


    private val entityObserver = Observer<WrongTopicNewsetEntity?> { onWrongSetChanged(it) }
    private val listObserver = Observer<WrongTopicNewsetEntity?>{onListChanged(it)}
    private val deleteObserver = Observer<String?>{onDeleteLocal(it)}
    private val removeObserver = Observer<String?>{onDeleteRefresh(it)}
    private val batchDeleteObserver = Observer<String?>{onBatchDeleteRefresh(it)}
    private val clearObserver = Observer<String?>{onRemoveRefresh(it)}

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Retries the current page without advancing pageNum; it does nothing while offline.
     */
    private fun onFooterClick(view: View?) {
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            requestWrongList()
        }
    }

    /**
     * A null entity counts as a failed load. After page one only the footer shows the error; on
     * page one the full error view shows and the host activity is told to hide its extra actions.
     * The cast needs the host to be QbankWrongTopicSetActivity.
     */
    private fun onWrongSetChanged(entity: WrongTopicNewsetEntity?) {
        if (null == entity) {
            if (pageNum > 1) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankWrongTopicSetActivity).hideMore()
            }
        } else {
            // A non-empty page is appended; the host's refreshMoreState runs only for page one.
            if (!entity.titles.isNullOrEmpty()){
                if (pageNum == 1)
                    (activity as QbankWrongTopicSetActivity).refreshMoreState()
                newsetRv.visibility = View.VISIBLE
                notData.visibility = View.GONE
                backView.visibility = View.GONE
                data.addAll(entity.titles!!)
                this.entity = entity
                rvAdapter.notifyDataSetChanged()
                WrongFooterHelper.updateFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)
            }else{
                // An empty page after the first means the list is exhausted. The TheEnd footer
                // then makes onLoadMore return early.
                if (pageNum > 1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongFooterHelper.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).hideMore()
                }
            }
        }
    }

    /**
     * Works out the visible range from the first and last attached children. Example: rows 3 to 9
     * are visible and index is 5, so child 2 is found and the list scrolls by its top to bring it
     * to the top edge. An index outside that range uses smoothScrollToPosition.
     */
    private fun scrollToPosition(recyclerView: RecyclerView, index: Int) {
        val firstItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val end = recyclerView.childCount - 1
        val lastItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(end))
        when {
            index < firstItemPosition -> recyclerView.smoothScrollToPosition(index)
            index <= lastItemPosition -> {
                val movePosition = index - firstItemPosition
                if (movePosition in 0..( recyclerView.childCount -1)) {
                    val top = recyclerView.getChildAt(movePosition).top
                    recyclerView.smoothScrollBy(0, top)
                }
            }
            else -> recyclerView.smoothScrollToPosition(index)
        }
    }

    private val adapterListener = object : OnItemClickListener2 {
        override fun onClick(position: Int) {
            //传递数据
            // The other tab reset the shared list after this one observed it: observe a fresh one, so
            // the list that the answer screen hands back reaches this tab alone, from this tab's page.
            ListLiveDataManager.instance.resetData()
            ListLiveDataManager.instance.mListLiveData.observe(this@QbankRandomWrongListFragment, listObserver)
            // onListChanged acts only while mReceiver is 1. Setting 2 here keeps this tab's own
            // publish from replacing its data.
            ListLiveDataManager.instance.mPageNum = pageNum
            ListLiveDataManager.instance.mReceiver = 2
            // Wraps the current list with the titleCount of the last page received and publishes
            // it for the answer screen.
            val entity = WrongTopicNewsetEntity(entity.titleCount,data)
            ListLiveDataManager.instance.mListLiveData.setValue(entity)

            // The answer screen opens only when there are titles; it starts at the tapped title's
            // titleId.
            if (data.isNotEmpty()) {
                PaperIntentBuilder(activity!!, -447,-1)
                        .setPaperId(mId.toString())
                        .setClassInfo(params)
                        .setType(type)
                        .setSyncData(true)
                        .setTitleId(data[position]?.titleId)
                        .start()
            }

        }
    }

    private fun onListChanged(entity: WrongTopicNewsetEntity?){
        //改变数据
        if(1 == ListLiveDataManager.instance.mReceiver){
            data.clear()
            data.addAll(entity!!.titles!!)
            this.entity = entity
            pageNum = ListLiveDataManager.instance.mPageNum
            rvAdapter.notifyDataSetChanged()
            scrollToPosition(newsetRv, entity.titles!!.size)
        }
    }


    private fun onDeleteLocal(s: String?){
        //移除本地数据
        if("删除成功" == s){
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
        }else{
            showToast("删除失败")
        }
    }

    private fun onDeleteRefresh(s:String?){
        // On success the list is emptied and reloaded from page one, the same as the clear and
        // batch-delete handlers.
        if("删除成功" == s){
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestWrongList()
        }else{
            showToast("删除失败")
        }
    }

    private fun onRemoveRefresh(s: String?) {
        if("删除成功" == s ){
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestWrongList()
        }else{
            showToast("删除失败")
        }
    }

    private fun onBatchDeleteRefresh(s: String?) {
        if("删除成功" == s){
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestWrongList()
        }else{
            showToast("删除失败")
        }
    }

    var mFooterClick = View.OnClickListener { v -> onFooterClick(v) }

    fun requestWrongList(){
        // The page number is recorded in ListLiveDataManager before each load, so an item tap and
        // a handed-back list use the same page.
        ListLiveDataManager.instance.mPageNum = pageNum
        viewModel.loadRandomWrongList(mId, pageNum, pageSize, type,params)
    }

    override fun onResume() {
        super.onResume()
        //数据有变化时从第一页重新加载
        if (ListLiveDataManager.instance.isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.instance.mPageNum = pageNum
            requestWrongList()
        }
    }

}
