/*
 * Shows the wrong-question list as a RecyclerView and lets the user review, practise, open or
 * export the entries as a PDF. It shares a WrongTopicViewModel scoped to the host activity. The
 * fragment triggers loads and deletes on that view model and reacts through LiveData observers
 * registered in createPresenter. The edit-mode observer switches between normal and export mode,
 * and the list is reloaded afterwards. In export mode the adapter is built in mode 2, and a bottom
 * bar offers select-all, submit and cancel. A submitted export comes back through exportLiveData
 * and is handed to PdfExportUtils.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.utils.ExportPointsUtils
import com.evdanix.qbank.utils.PdfExportUtils
import chat.listener.PointsListener
import viewmodel.WrongTopicViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankWrongTopicSetFragment : QbankBaseFragment() {


    lateinit var rv: RecyclerView
    lateinit var adapter: WrongTopicAdapter
    /**
     * Guards every use of the lateinit adapter; it becomes true only after the first non-empty
     * list has built an adapter, and it is never reset.
     */
    private var adapterReady = false
    private var editMode = 0  //导出加态 0:不是导出 1:导出
    var type = 0
    /**
     * Defaults to ApiConfig.deviceTimestamp until parseIntentExtras overrides it with the intent's
     * "mId" long.
     */
    var mId = ApiConfig.deviceTimestamp
    var info = hashMapOf<String,Any>()

    var groupPoints = ArrayList<TestingPointsEntity>()
    var selectedPoints = ArrayList<TestingPointsEntity>()
    private var pointsList = ArrayList<TestingPointsEntity>()


    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel
    /**
     * Each non-empty emission builds a new WrongTopicAdapter and replaces the RecyclerView's
     * adapter. An empty or null emission keeps the existing adapter. It clears pointsList and
     * shows the empty view instead.
     */
    private val dataLiveData = Observer<ArrayList<TestingPointsEntity>> { points ->
        if (points != null && points.size > 0) {
            (activity as QbankWrongTopicSetActivity).refreshMoreState()
            adapterReady = true
            rv.visibility = View.VISIBLE
            notData.visibility = View.GONE
            pointsList = points
            adapter = WrongTopicAdapter(points,
                object : PointsListener {
                    // Exam, practice and review share loadTestingPoints and differ only in the
                    // mode argument (2, 3 and 1) and in which index field they record. For
                    // example, review at position 0 calls loadTestingPoints(mId, data[0].id, 1, 0,
                    // type, info).
                    override fun startExam(position: Int, data: ArrayList<TestingPointsEntity>, pointsAdapter: TestingPointsAdapter) {
                        selectedGroupIndex = position
                        selectedPoints = data
                        qbankWrongTopicSetViewModel.loadTestingPoints(mId, data[position].id, 2, 0, type, info)
                    }

                    override fun onDelete(id: Long) {
                        deleteQuestions(id)
                    }

                    override fun removeItem(id: Long) {
                        deleteQuestions(id)
                    }

                    // Only stores the RecyclerView and this listener in lateinit fields. Reading
                    // them before a showPopup call throws.
                    override fun showPopup(id: Long, rv: RecyclerView) {
                        exportRecyclerView = rv
                        clickListener = this
                    }

                    override fun startPractice(position: Int, data: ArrayList<TestingPointsEntity>, pointsAdapter: TestingPointsAdapter2) {
                        groupPoints = data
                        selectedItemIndex = position
                        qbankWrongTopicSetViewModel.loadTestingPoints(mId, data[position].id, 3, 0, type, info)
                    }

                    override fun onCollect(id: Long) {
                        deleteQuestions(id)
                    }

                    override fun startReview(position: Int, data: ArrayList<TestingPointsEntity>, pointsAdapter: WrongTopicAdapter) {
                        selectedChildIndex = position
                        qbankWrongTopicSetViewModel.loadTestingPoints(mId, data[position].id, 1, 0, type, info)
                    }
                },
                //导出模式传 2，否则传 1
                if (editMode != 0) 2 else 1)
            { position: Int, checked: Boolean ->
                if (ExportPointsUtils.isAllSelectedForExport(adapter.testingData)) {
                    tv_choice_all.text = ""
                    qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_select_all)
                    selectAll = true
                } else {
                    tv_choice_all.text = "全选"
                    qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                    selectAll = false
                }
            }
            rv.adapter = adapter
        } else {
            pointsList.clear()
            // The adapter is lateinit, so without this guard an empty first result would throw on
            // notifyDataSetChanged.
            if (adapterReady) {
                adapter.notifyDataSetChanged()
            }
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
            // In export mode an empty list hides the export bar, because there is nothing left to
            // select.
            if (editMode == 1) {
                ll_export_btn_layout.visibility = View.GONE
            }
        }
    }

    lateinit var exportRecyclerView: RecyclerView
    lateinit var clickListener: PointsListener
    /**
     * The result string is compared to a fixed success text. On success the list is cleared
     * locally without a reload. Any other string shows a failure toast.
     */
    private val deleteAllLiveData = Observer<String> {
        if (it == "删除成功") {
            pointsList.clear()
            // The try block catches the uninitialized-adapter exception when delete-all succeeds
            // before any list has been shown.
            try {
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
     * The single, group and child delete results all behave the same way: a fixed success text
     * triggers a full reload, and anything else shows a failure toast.
     */
    private val deleteSingleLiveData = Observer<String> {
        if (it == "删除成功") {
            reloadData()
        } else {
            showToast("删除失败")
        } }
    private val deleteGroupLiveData = Observer<String> {
        if (it == "删除成功") {
            reloadData()
        } else {
            showToast("删除失败")
        } }
    private val deleteChildLiveData = Observer<String> {
        if (it == "删除成功") {
            reloadData()
        } else {
            showToast("删除失败")
        } }
    /**
     * When offline, it only shows the error view and leaves editMode and the bar untouched. The
     * mode switch is then lost until a later emission arrives while connected.
     */
    private val editModeLiveData = Observer<Boolean> {
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            if (it) {
                //导出PDF显示
                editMode = 1
                ll_export_btn_layout.visibility = View.VISIBLE
                v_shadow.visibility = View.VISIBLE
                tv_choice_all.text = "全选"
                qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                selectAll = false
            } else {
                //导出PDF取消
                editMode = 0
                ll_export_btn_layout.visibility = View.GONE
                v_shadow.visibility = View.GONE
            }
            // A reload is needed because editMode is passed to loadWrongTopics and to the adapter
            // constructor. Without it, the list would keep the old mode.
            reloadData()
        } else {
            netError.visibility = View.VISIBLE
        }
    }
    private val exportLiveData = Observer<ExportPdfVo> {
        // Each emitted ExportPdfVo starts one PDF export with the fragment's context.
        PdfExportUtils.export(mContext, it, null)
    }


    fun getTitlelessLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var v_shadow: View
    lateinit var ll_export_btn_layout: ConstraintLayout
    lateinit var qbank_wrong_ll_choice_all: LinearLayout
    lateinit var tv_choice_all: TextView
    lateinit var qbank_wrong_iv_choice_all_icon: ImageView
    lateinit var tv_submit_export: TextView
    var selectAll = false
    lateinit var tv_cancel_export: TextView

    override fun initListener() {
        //重试
        retry.setOnClickListener { onRetryClick(it) }
        //全选/取消全选
        qbank_wrong_ll_choice_all.setOnClickListener { onChoiceAllClick(it) }
        //提交导出
        RxView.clicks(tv_submit_export).throttleFirst(1, TimeUnit.SECONDS).subscribe { onSubmitExportClick(it) }
        //取消导出
        RxView.clicks(tv_cancel_export).throttleFirst(1, TimeUnit.SECONDS).subscribe { onCancelExportClick(it) }
    }

    private fun onRetryClick(view: View) {
        reloadData()
    }

    /**
     * Does nothing until an adapter exists with at least one row. Otherwise it flips selectAll,
     * applies the change to every item in adapter.testingData, and redraws the whole list.
     */
    private fun onChoiceAllClick(view: View) {
        if(adapterReady && adapter.testingData != null && adapter.testingData.size > 0) {
            if (selectAll) {
                tv_choice_all.text = "全选"
                qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                selectAll = false
                ExportPointsUtils.deselectAllForExport(adapter.testingData)
            } else {
                tv_choice_all.text = ""
                qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_select_all)
                selectAll = true
                ExportPointsUtils.selectAllForExport(adapter.testingData)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun onSubmitExportClick(o: Any) {
        if (!adapterReady) return
        // The selected ids arrive as a single string. If it is empty or null, no row is checked,
        // so the user gets a toast and no request is sent.
        val points = ExportPointsUtils.getExportIds(adapter.testingData)
        if (TextUtils.isEmpty(points)) {
            showToast("请先选中要导出的题目！")
        } else {
            val id = ApiConfig.deviceTimestamp
            qbankWrongTopicSetViewModel.exportPdf(id, points)
        }
    }

    /**
     * Leaving export mode is delegated to the activity. This fragment changes state only when an
     * editModeLiveData emission arrives.
     */
    private fun onCancelExportClick(o: Any) {
        (activity as QbankWrongTopicSetActivity).resetExportState()
    }

    /**
     * Every view is looked up with !!, so the layout must contain all these ids. The closing
     * reloadData needs createPresenter to have set qbankWrongTopicSetViewModel first, or the
     * lateinit access throws.
     */
    override fun initView(view: View) {
        rv = view.findViewById(R.id.qbank_list_wrong_rv)!!
        rv.layoutManager = LinearLayoutManager(activity)
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)!!
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)!!
        retry = view.findViewById(R.id.qbank_status_retry)!!
        v_shadow = view.findViewById(R.id.v_shadow)!!
        ll_export_btn_layout = view.findViewById(R.id.ll_export_btn_layout)!!
        qbank_wrong_ll_choice_all = view.findViewById(R.id.qbank_wrong_ll_choice_all)!!
        tv_choice_all = view.findViewById(R.id.tv_choice_all)!!
        qbank_wrong_iv_choice_all_icon = view.findViewById(R.id.qbank_wrong_iv_choice_all_icon)!!
        tv_submit_export = view.findViewById(R.id.tv_submit_export)!!
        tv_cancel_export = view.findViewById(R.id.tv_cancel_export)!!
        reloadData()
    }

    override fun initData() {
    }

    override fun createPresenter(): QbankBasePresenter? {
        // The view model is scoped to the activity, so the activity and its other fragments see
        // the same LiveData. The observers are tied to this fragment's lifecycle.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(activity!!).get(WrongTopicViewModel::class.java)
        qbankWrongTopicSetViewModel.dataLiveData().observe(this, dataLiveData)
        qbankWrongTopicSetViewModel.deleteAllLiveData().observe(this,deleteAllLiveData)
        qbankWrongTopicSetViewModel.deleteSingleLiveData().observe(this,deleteSingleLiveData)
        qbankWrongTopicSetViewModel.deleteGroupLiveData().observe(this,deleteGroupLiveData)
        qbankWrongTopicSetViewModel.deleteChildLiveData().observe(this,deleteChildLiveData)
        qbankWrongTopicSetViewModel.editModeLiveData().observe(this,editModeLiveData)
        qbankWrongTopicSetViewModel.exportLiveData().observe(this,exportLiveData)
        return qbankWrongTopicSetViewModel
    }

    /**
     * A value of -1 means nothing has been chosen yet. The startExam, startReview and
     * startPractice callbacks set these before loading points.
     */
    var selectedGroupIndex = -1
    var selectedChildIndex = -1
    var selectedItemIndex = -1


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }
    override fun onResume() {
        super.onResume()
        // Reloads only when the shared ListLiveDataManager reports a change. Nothing here resets
        // that flag.
        if (ListLiveDataManager.instance.isChange){
            reloadData()
        }
    }
    override fun reloadData() {
        // NetworkUtils.isConnected() is the connectivity check. When offline, nothing is requested and only
        // the error view is shown.
        if(NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            // The current editMode is sent along, so the server list matches the mode (0 normal, 1
            // export).
            qbankWrongTopicSetViewModel.loadWrongTopics(
                ApiConfig.deviceTimestamp,
                0,
                0,
                editMode
            )
        }else{
            netError.visibility = View.VISIBLE
        }
    }

    /**
     * The bundle argument is ignored, and extras come from the host activity's intent instead.
     * Missing keys fall back to 0 for type and the device timestamp for mId. Any exception, such
     * as a failed cast of "info", is printed and swallowed. Fields that were already assigned keep
     * their new values.
     */
    override fun parseIntentExtras(bundle: Bundle?) {
        try {
            val extras = activity!!.intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", ApiConfig.deviceTimestamp)
                if(extras.getSerializable("info") != null){
                    info =  extras.getSerializable("info") as HashMap<String, Any>
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The delete, remove and collect callbacks all route here. The method only starts a paper
     * screen for the given point id through PaperIntentBuilder and does not call the view model's
     * delete methods.
     */
    fun deleteQuestions(id:Long){
        PaperIntentBuilder(activity!!, -447, -1)
                .setPaperId(ApiConfig.deviceTimestamp.toString())
                .setPointId(id)
                .setType(0)
                .start()
    }

}
