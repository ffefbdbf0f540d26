/*
 * Shows a list of testing points from a shared WrongTopicViewModel and switches between the list,
 * an empty view and a network-error view. readArguments takes type, parentId and info from the
 * host activity's intent, initViewModel subscribes to five LiveData streams, and loadData asks for
 * points when the device is online. Each points emission builds a new WrongTopicAdapter whose
 * review, practice and exam callbacks record the tapped position and list, then call deletePoints
 * with mode 1, 2 or 3. The four string results either clear the list or reload it, and onResume
 * reloads when ListLiveDataManager reports a change.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter
import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter2
import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity

import chat.listener.PointsListener

import viewmodel.WrongTopicViewModel

/**
 * Suppressed because the list is refreshed with notifyDataSetChanged rather than finer-grained
 * notifications.
 */
@SuppressLint("NotifyDataSetChanged")
class QbankCollectSetFragment : QbankBaseFragment() {
    /**
     * Set by the exam callback and stays -1 until an exam is started.
     */
    var itemPosition = -1

    private var points = ArrayList<TestingPointsEntity>()

    private val pointsObserver = Observer<ArrayList<TestingPointsEntity>> { data -> onPointsChanged(data) }
    private val clearObserver = Observer<String> { data -> onClearResult(data) }
    private val reloadObserver = Observer<String> { data -> onReloadResult(data) }
    private val deleteReloadObserver = Observer<String> { data -> this.onDeleteReloadResult(data) }
    private val removeReloadObserver = Observer<String> { data -> onRemoveReloadResult(data) }

    lateinit var rv: RecyclerView

    lateinit var childRv: RecyclerView

    lateinit var adapter: WrongTopicAdapter

    lateinit var listener: PointsListener

    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel

    var type = 0

    lateinit var notData: View

    lateinit var netError: View

    lateinit var retry: TextView

    /**
     * Guards reads of the lateinit adapter in the empty-data branch, which can run before any
     * adapter has been built.
     */
    private var adapterInitialized = false

    /**
     * Defaults to a device timestamp and is replaced by the "mId" extra in readArguments when the
     * intent carries one.
     */
    var parentId = ApiConfig.getDeviceTimestamp()

    var info = hashMapOf<String, Any>()

    var errorPoints = ArrayList<TestingPointsEntity>()

    var selectedPoints = ArrayList<TestingPointsEntity>()

    var categoryPosition = -1

    var typePosition = -1

    private fun onPointsChanged(data: ArrayList<TestingPointsEntity>?) {
        // A null list and an empty list are handled the same way, by the else branch.
        if (data != null && data.size > 0) {
            (activity as QbankCollectSetActivity?)!!.enableClose()
            adapterInitialized = true
            notData.visibility = View.GONE
            rv.visibility = View.VISIBLE
            // points and the adapter share this list object, so later points.clear() calls also
            // empty what the adapter shows.
            points = data
            // A fresh adapter is built on every emission, and it replaces the previous one on rv.
            adapter = WrongTopicAdapter(data, object : PointsListener {
                override fun startReview(
                    position: Int,
                    data: ArrayList<TestingPointsEntity>,
                    adapter: WrongTopicAdapter
                ) {
                    typePosition = position
                    // Review is mode 1 and practice and exam are modes 2 and 3, each passing 0L,
                    // type and info through.
                    qbankWrongTopicSetViewModel.deletePoints(parentId, data[position].id, 1, 0L, type, info)
                }

                override fun startPractice(
                    position: Int,
                    data: ArrayList<TestingPointsEntity>,
                    adapter: TestingPointsAdapter2
                ) {
                    categoryPosition = position
                    selectedPoints = data
                    qbankWrongTopicSetViewModel.deletePoints(parentId, data[position].id, 2, 0L, type, info)
                }

                override fun startExam(
                    position: Int,
                    data: ArrayList<TestingPointsEntity>,
                    adapter: TestingPointsAdapter
                ) {
                    errorPoints = data
                    itemPosition = position
                    qbankWrongTopicSetViewModel.deletePoints(parentId, data[position].id, 3, 0L, type, info)
                }

                override fun onDelete(id: Long) {
                    deleteQuestion(id)
                }

                override fun removeItem(id: Long) {
                    deleteQuestion(id)
                }

                override fun onCollect(id: Long) {
                    deleteQuestion(id)
                }

                // The id argument is not used; the nested list and this listener are kept for
                // later use.
                override fun showPopup(i: Long, recyclerView: RecyclerView) {
                    childRv = recyclerView
                    listener = this
                }
            }) { _: Int, _: Boolean -> }
            rv.adapter = adapter
        } else {
            // This clears the list the old adapter still holds, so notifying it empties the
            // screen.
            points.clear()
            if (adapterInitialized) {
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // rv is not hidden here, so the empty view shows over whatever the list last held.
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
        }
    }

    private fun onClearResult(data: String?) {
        // Only an exact match with this fixed result string counts as success, and null or any
        // other value shows the failure toast.
        if (data == "删除成功") {
            points.clear()
            try {
                // If no adapter was ever assigned, the lateinit read throws inside this try and is
                // caught, so the view updates below still run.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            rv.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * The reload, remove-reload and delete-reload handlers behave identically and only differ in
     * which LiveData feeds them.
     */
    private fun onReloadResult(data: String?) {
        if (data == "删除成功") {
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    private fun onRemoveReloadResult(data: String?) {
        if (data == "删除成功") {
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    private fun onDeleteReloadResult(data: String?) {
        if (data == "删除成功") {
            loadData()
        } else {
            showToast("删除失败")
        }
    }



    private fun onMRetryClick(view: View) {
        loadData()
    }


    override fun loadData() {
        // When offline, only the error view is shown, and the list and empty views keep their last
        // state.
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            // This request uses a fresh timestamp and zeros rather than parentId or type.
            qbankWrongTopicSetViewModel.loadPoints(ApiConfig.getDeviceTimestamp(), 0, 0)
        } else {
            netError.visibility = View.VISIBLE
        }
    }

    fun deleteQuestion(id: Long) {
        // No local state changes here; the builder gets the point id and type 0 and starts its own
        // screen.
        PaperIntentBuilder(
            (activity!!),
            -445,
            -1
        )
            .setPaperId(ApiConfig.getDeviceTimestamp().toString())
            .setPointId(id)
            .setType(0)
            .start()
    }

    override fun getNotTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initListener() {
        retry.setOnClickListener { v: View -> this.onMRetryClick(v) }
    }

    override fun initView(view: View) {
        rv = view.findViewById(R.id.qbank_list_wrong_rv)!!
        rv.layoutManager = LinearLayoutManager(activity)
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)!!
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)!!
        retry = view.findViewById(R.id.qbank_status_retry)!!
    }

    override fun initViewModel(): QbankBasePresenter? {
        // Scoped to the activity, so this view model instance is shared with the activity and any
        // sibling fragment that uses the same scope.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(activity!!).get(
            WrongTopicViewModel::class.java)
        // Observing with the fragment as owner stops delivery once the fragment is destroyed.
        qbankWrongTopicSetViewModel.getPointsLiveData().observe(this, pointsObserver)
        qbankWrongTopicSetViewModel.getClearState().observe(this, clearObserver)
        qbankWrongTopicSetViewModel.getReloadState().observe(this, reloadObserver)
        qbankWrongTopicSetViewModel.getDeleteReloadState().observe(this, deleteReloadObserver)
        qbankWrongTopicSetViewModel.getRemoveReloadState().observe(this, removeReloadObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun initData() {}

    override fun readArguments(bundle: Bundle?) {
        try {
            // The bundle argument is ignored, and values come from the activity's intent instead.
            val extra = activity!!.intent.extras
            if (extra != null) {
                type = extra.getInt("type", 0)
                parentId =
                    extra.getLong("mId", ApiConfig.getDeviceTimestamp())
                if (extra.getSerializable("info") != null) {
                    // A value that is not a HashMap throws here and is caught below, leaving type
                    // and parentId already updated.
                    info = extra.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the shared manager flags a change, so returning to the screen does not
        // always refetch.
        if (ListLiveDataManager.instance.isChange) {
            loadData()
        }
    }
}
