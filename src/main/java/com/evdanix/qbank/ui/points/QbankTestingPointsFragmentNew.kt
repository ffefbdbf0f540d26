/*
 * Shows a two-level list of testing points and opens a practice paper when an item is tapped.
 * Top-level rows arrive through pointsData, which builds a PointsAdapter. Expanding a row loads
 * that section, and the results arriving through pointsListData are either attached as a child
 * list or merged into existing child data, depending on fromType. selectedId and fromType are
 * shared between the click callbacks, onResume and both observers, so which branch runs depends on
 * the last action taken. initView must run before initListener and the observers, because they all
 * use its lateinit views.
 */
package com.evdanix.qbank.ui.points

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.utils.DescribePopupHelper
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.IntegralShopJumper
import com.evdanix.qbank.view.CommonDialog2
import qbank.points.listener.PointsClickListener
import viewmodel.QbankTestingPointsViewModel
import qbank.points.PointsAdapter
import com.evdanix.tool_core.helper.UserSession
import com.jakewharton.rxbinding2.view.RxView
import qbank.viewmodel.QbankDescribeCommonViewModel
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class QbankTestingPointsFragmentNew : QbankBaseFragment() {
    lateinit var ll_layout: ConstraintLayout
    lateinit var parentRecyclerView: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var listTestingCl: ConstraintLayout
    lateinit var qbankTestingPointsViewModel: QbankTestingPointsViewModel
    lateinit var qbankDescribeCommonViewModel: QbankDescribeCommonViewModel

    /**
     * Read from the "model_vip_state" argument; when true, every item is gated behind the VIP
     * check in openPointItem.
     */
    private var isVipState: Boolean = false
    /**
     * Set once the describe popup has actually been anchored, so later list loads stop requesting
     * it again.
     */
    private var hasShownDescribeTip = false
    private var pointsAdapter: PointsAdapter? = null
    /**
     * Created lazily on the first popup, because requireContext throws until the fragment is
     * attached.
     */
    private val tipPopupLazy by lazy {
        DescribePopupHelper(requireContext())
    }

    private var showTitle: Boolean = true
    private var notDataListener: QbankHomeNotDataListener? = null

    lateinit var qbank_gv_vip: ImageView
    lateinit var qbank_list_testing_points_reset: ImageView

    /**
     * Holds the adapter's listener captured in onExpandClick; child results are attached only when
     * it is non-null, so nothing is attached before the first expand.
     */
    var pointsClickListener: PointsClickListener? = null
    /**
     * Zero means the top level is being shown; a section id above zero routes onPointsDataLoaded
     * into its section branch.
     */
    var selectedId: Long = 0
    /**
     * 2 makes handlePointsListUpdate merge child data, while any other value makes it attach a new
     * child adapter.
     */
    var fromType = 1

    override fun getLayoutId() = R.layout.nqbank_fragment_list_testing_points
    fun getTitleLayoutId() = R.layout.nqbank_fragment_not_title

    fun newInstance(bundle: Bundle): QbankTestingPointsFragmentNew {
        return QbankTestingPointsFragmentNew().apply {
            arguments = bundle
        }
    }

    override fun initListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so one gesture
        // opens one dialog.
        RxView.clicks(qbank_list_testing_points_reset)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this@QbankTestingPointsFragmentNew::onDeleteClick)
    }

    override fun reloadData() {
        super.reloadData()
        // Clearing the section first makes the next pointsData result be treated as a fresh
        // top-level list that rebuilds the adapter.
        selectedId = 0
        loadData()
    }

    override fun loadData() {
        // When offline with showTitle true, nothing happens here; the error state is shown only
        // when there is no title.
        if (NetworkUtils.isConnected()) {
            qbankTestingPointsViewModel.showContent()
            qbankTestingPointsViewModel.loadPoints(ApiConfig.getDeviceTimestamp(), 0, 1)
        } else if (!showTitle) {
            qbankTestingPointsViewModel.showError()
        }
    }

    override fun initView(view: View) {
        ll_layout = view.findViewById(R.id.ll_layout)!!
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)!!
        qbank_list_testing_points_reset = view.findViewById<ImageView>(R.id.qbank_list_testing_points_reset)!!
        // If reading the parcelable fails, the exception is printed and isVipState may stay false,
        // so items open without the VIP check.
        try {
            arguments?.let {
                notDataListener = it.getParcelable("flistener") as? QbankHomeNotDataListener
                isVipState = it.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Read outside the try, so a failure above does not change title handling; a missing key
        // defaults to true.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle) {
            ll_layout.visibility = View.VISIBLE
        } else {
            ll_layout.visibility = View.GONE
        }
        if (isVipState) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }

        rv = view.findViewById(R.id.qbank_fragment_list_testing_points_rv)!!
        listTestingCl = view.findViewById(R.id.qbank_fragment_list_testing_cl)!!
        rv.layoutManager = LinearLayoutManager(activity)
    }

    override fun initViewModel(): QbankBasePresenter {
        qbankTestingPointsViewModel = ViewModelProviders.of(this).get(QbankTestingPointsViewModel::class.java)
        qbankDescribeCommonViewModel = ViewModelProviders.of(this).get(QbankDescribeCommonViewModel::class.java)
        // The observers are bound to the fragment's lifecycle, so delivery stops once it is
        // destroyed.
        qbankTestingPointsViewModel.pointsData.observe(this, onPointsLoaded)
        qbankTestingPointsViewModel.pointsListData.observe(this, onPointsListChanged)
        qbankTestingPointsViewModel.resetData.observe(this, Observer<Boolean> { onRefreshRequested(it) })
        qbankDescribeCommonViewModel.describeData.observe(this, Observer<HomeDescribeEntity?> { onDescribeLoaded(it) })
        return qbankTestingPointsViewModel
    }


    private fun onDescribeLoaded(entity: HomeDescribeEntity?) {
        showDescribeTip(entity)
    }

    /**
     * 显示描述提示。
     */
    private fun showDescribeTip(entity: HomeDescribeEntity?) {
        // The tip needs a state of 200 and non-empty text.
        if (entity != null && entity.state == 200) {
            if (!entity.describe.isNullOrEmpty()) {
                if (hasShownDescribeTip) return
                // The popup is anchored to the first row; if that row is not laid out yet, the
                // method returns without setting the flag, so a later describeData value can try
                // again.
                val viewHolder = rv.findViewHolderForAdapterPosition(0)
                if (viewHolder !is PointsAdapter.PointsViewHolder) return
                // The dismiss callback tells the view model the describe text was closed, using
                // the same pair of arguments as showDescribe.
                tipPopupLazy.show(viewHolder.addIcon, entity.describe) {
                    qbankDescribeCommonViewModel.closeDescribe(21, "tikumodelevel")
                }
                hasShownDescribeTip = true
            }
        }
    }

    fun initBundle(bundle: Bundle?) {
    }

    override fun initExtra() {
    }

    private val onPointsListChanged = Observer<ArrayList<TestingPointsEntity>?> { handlePointsListUpdate(it) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Setting fromType to 2 before the reloads makes child results merge into existing rows
        // instead of replacing the child adapter.
        fromType = 2
        // Refreshes the last expanded section and then the top level, for example after returning
        // from a paper.
        qbankTestingPointsViewModel.loadPoints(ApiConfig.getDeviceTimestamp(), selectedId, fromType)
        qbankTestingPointsViewModel.loadPoints(ApiConfig.getDeviceTimestamp(), 0, 1)
    }

    private fun handlePointsListUpdate(items: ArrayList<TestingPointsEntity>?) {
        if (fromType == 2) {
            // In merge mode an empty or null list hides the whole list container, not only the
            // child rows.
            if (items != null && items.size > 0) {
                qbankTestingPointsViewModel.showContent()
                listTestingCl.visibility = View.VISIBLE
                pointsAdapter?.updateChildData(items)
            } else {
                if (!showTitle) {
                    qbankTestingPointsViewModel.showEmpty()
                }
                listTestingCl.visibility = View.GONE
            }
        } else {
            // In attach mode a null list is ignored, and nothing is attached until onExpandClick
            // has stored pointsClickListener.
            items?.let { items ->
                pointsClickListener?.let {
                    pointsAdapter?.attachChildAdapter(items, it)
                    pointsAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private val onPointsLoaded = Observer<ArrayList<TestingPointsEntity>?> { onPointsDataLoaded(it) }

    private fun onPointsDataLoaded(items: ArrayList<TestingPointsEntity>?) {
        // A positive selectedId means this result comes after a section was chosen, so the
        // existing adapter is refilled instead of rebuilt.
        if (selectedId > 0) {
            if (items != null) {
                // An empty list notifies the listener, then falls through to the end of the method
                // and hides the container.
                if (items.size == 0) {
                    notDataListener?.onNoData()
                    if (!showTitle) {
                        qbankTestingPointsViewModel.showEmpty()
                    }
                } else {
                    qbankTestingPointsViewModel.showContent()
                    listTestingCl.visibility = View.VISIBLE
                    pointsAdapter?.setTestingData(items)
                    pointsAdapter?.notifyDataSetChanged()
                    // The describe popup is requested only until it has been shown once.
                    if (hasShownDescribeTip) return
                    qbankDescribeCommonViewModel.showDescribe(21, "tikumodelevel")
                    return
                }
            } else {
                // A null list counts as an error: the container is hidden and the error state
                // shown when there is no title.
                notDataListener?.onNoData()
                listTestingCl.visibility = View.GONE
                if (!showTitle) {
                    qbankTestingPointsViewModel.showError()
                }
                return
            }
        } else if (items == null) {
            notDataListener?.onNoData()
            if (!showTitle) {
                qbankTestingPointsViewModel.showError()
            }
        } else if (items.size == 0) {
            notDataListener?.onNoData()
            if (!showTitle) {
                qbankTestingPointsViewModel.showEmpty()
            }
        } else {
            qbankTestingPointsViewModel.showContent()
            listTestingCl.visibility = View.VISIBLE
            // A new adapter is created on each top-level load, which drops any child lists
            // attached to the old one.
            pointsAdapter = PointsAdapter(items, object : PointsClickListener {
                override fun onStartClick(data: TestingPointsEntity) {
                    openPointItem(data, 1)
                }

                override fun onExpandClick(sectionId: Long, recyclerView: RecyclerView, isExpandClick: Boolean) {
                    // Stores the row's recycler view and section id for later results, and keeps
                    // this listener so child results can be attached.
                    parentRecyclerView = recyclerView
                    selectedId = sectionId
                    pointsClickListener = this
                    if (isExpandClick) {
                        // The section load is requested before fromType is set to 1, so the attach
                        // branch runs when its result arrives.
                        qbankTestingPointsViewModel.loadPoints(ApiConfig.getDeviceTimestamp(), sectionId, 2)
                        fromType = 1
                    }
                }

                override fun onOpenClick(data: TestingPointsEntity) {
                    openPointItem(data, 1)
                }

                override fun onContinueClick(data: TestingPointsEntity) {
                    openPointItem(data, 2)
                }

                override fun onReviewClick(data: TestingPointsEntity) {
                    openPointItem(data, 2)
                }

                override fun onPracticeClick(data: TestingPointsEntity) {
                    openPointItem(data, 2)
                }

                override fun onDetailClick(data: TestingPointsEntity) {
                    openPointItem(data, 2)
                }

            })
            rv.adapter = pointsAdapter
            if (hasShownDescribeTip) return
            qbankDescribeCommonViewModel.showDescribe(21, "tikumodelevel")
            return
        }
        listTestingCl.visibility = View.GONE
    }

    /**
     * The Boolean value is ignored; any resetData emission reloads from the top level.
     */
    private fun onRefreshRequested(isReset: Boolean?) {
        selectedId = 0
        loadData()
    }

    private fun onDeleteClick(o: Any?) {
        // A user who is not logged in gets no dialog; only a tracking event is sent.
        if (UserSession.isLogin()) {
            CommonDialog2(context!!)
                    .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                    .setButtonStyle(2)
                    .setLeftText("取消")
                    .enableCancel(true)
                    .setRightText("确定")
                    .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                        override fun onLeft() {}
                        override fun onRight() {
                            // Confirming clears the records, and the list is refreshed when the
                            // resetData observer fires.
                            qbankTestingPointsViewModel.resetRecords(ApiConfig.getDeviceTimestamp(), 21)
                        }
                    })
                    .show()
        } else {
            EventTracker.trackEvent("r_ztmkzckd_tikuregister")
        }
    }

    /**
     * 显示vip对话框
     */
    fun showVipDialog() {
        // Cancelling is disabled, so the dialog can only be left through its close button or its
        // confirm button.
        CommonDialog2(activity!!)
                .setContent("本项目只有VIP成员可以学习哈!")
                .setButtonStyle(1)
                .setButtonText("点击咨询")
                .setIcon(R.drawable.nqbank_dialog_common_consult)
                .setCloseVisible(true)
                .enableCancel(false)
                .setConfirmListener {
                    // The confirm button sends a tracking event only when the device flag is set;
                    // otherwise it shows a toast.
                    if (ApiConfig.isDeviceFlagSet()) {
                        EventTracker.trackClick("c_guide_vip")
                    } else {
                        showToast("暂未开通咨询功能")
                    }
                }.show()
    }

    /**
     * 打开列表项
     * @param data 列表项数据
     * @param fromPosition 位置
     */
    fun openPointItem(data: TestingPointsEntity, fromPosition: Int) {
        if (UserSession.isLogin()) {
            // These defaults are never used: every path that reaches makePaper assigns all three
            // values from the item.
            var doStatus = 0
            var paperId: Long = 0
            var doUserPaperId = ""
            if (isVipState) {
                // 做题卡上显示vip
                if (UserInfoHelper.isVip()) {
                    doStatus = data.lastDoStatus
                    paperId = data.id
                    // A null last user-paper id is passed on as an empty string.
                    doUserPaperId = if (data.lastDoUserPaperId == null) "" else data.lastDoUserPaperId
                } else {
                    // A non-VIP user opening a VIP item goes to the points shop if the stored
                    // preference is true, otherwise sees the VIP dialog, and no paper is opened.
                    if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false)) {
                        IntegralShopJumper.jump(context, fragmentManager)
                    } else {
                        showVipDialog()
                    }
                    return
                }
            } else {
                doStatus = data.lastDoStatus
                paperId = data.id
                doUserPaperId = if (data.lastDoUserPaperId == null) "" else data.lastDoUserPaperId
            }
            makePaper(doStatus, paperId, doUserPaperId)
            // Start and open clicks store 1 and the other clicks store 2, but onResume sets
            // fromType back to 2 on return.
            fromType = fromPosition
        } else {
            EventTracker.trackEvent("r_ztmkzckd_tikuregister")
        }
    }

    /**
     * 制作页面
     * @param paperType 上次做题状态，100 按 -1 处理
     * @param paperId 试卷id
     * @param userPagerId 用户试卷id
     */
    fun makePaper(paperType: Int, paperId: Long, userPagerId: String) {
        // The parameter is copied into a local variable so it can be reassigned; any other status,
        // for example 3, is passed through unchanged.
        var paperType = paperType
        if (paperType == 100) {
            paperType = -1
        }
        PaperIntentBuilder(activity as Context, 21, paperType)
                .setPaperId(paperId.toString())
                .setUserPaperId(userPagerId)
                .start()
    }
}
