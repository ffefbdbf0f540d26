/*
 * Shows a pull-to-refresh list that merges two remote lists, open classes and baoban items, each
 * under its own title row, below a fixed header row. CourseViewModel posts PToVData results to
 * resultLiveData, and the observer sorts them by their integer type. It stores each list, then
 * rebuilds allData and hands it to the adapter. On each resume after the first, and on
 * ReceiverEvent type 6, the fragment compares the saved user id and platform id with the current
 * ones to decide what to reload. Item clicks are routed by click type, and results from the detail
 * screen patch the matching open class in place.
 */
package com.evdanix.qbankapp.appqbank.ui.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.qbankapp.appqbank.bean.CourseItemTitleBean
import com.evdanix.qbankapp.appqbank.bean.PToVData
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import com.evdanix.qbankapp.appqbank.ui.course.viewmodel.CourseViewModel
import com.evdanix.qbankapp.appqbank.utils.AQbankNavUtils
import com.evdanix.qbankapp.appqbank.utils.GhsWxMiniRepository
import com.evdanix.qbankapp.appqbank.view.YYGhsWxMiniDialog
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.utils.StringUtils2
import app.qbank.course.AQbankCourseAdapter
import network.NetworkUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.PopupDialogConfig
import popup.PopupDialogHelper
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import com.scwang.smartrefresh.layout.constant.RefreshState

class AQbankCourseLeftFragment : AQbankBaseFragment() {
    private lateinit var ll_no_net: LinearLayout
    private lateinit var rfl_course_left: SmartRefreshLayout
    private lateinit var rlv_course_left: RecyclerView
    private lateinit var adapter: AQbankCourseAdapter

    private lateinit var mViewModel: CourseViewModel
    /**
     * Observation starts here, before initView runs, so the observer body relies on the views and
     * adapter having been bound by the time the first result arrives.
     */
    override fun createViewModel(): AQbankBasePresenter? {
        mViewModel = ViewModelProviders.of(this).get(CourseViewModel::class.java)
        observeViewModel()
        return mViewModel
    }

    private fun observeViewModel() {
        // Each result first switches between the no-network view and the list, based on
        // connectivity at that moment, whatever the result type is.
        mViewModel.resultLiveData.observe(this) { o ->
            val isNetOk = NetworkUtils2.isConnected(activity!!.applicationContext)
            if (!isNetOk) {
                ll_no_net.visibility = View.VISIBLE
                rfl_course_left.visibility = View.GONE
            } else {
                ll_no_net.visibility = View.GONE
                rfl_course_left.visibility = View.VISIBLE
            }

            val result = o as PToVData

            // 10101 and 10102 carry loaded lists and fall through to the rebuild at the end.
            // 101012 and 101021 only end the refresh and keep the previous list. 101013 and 101014
            // answer a subscribe request. Any other type is ignored.
            when (result.type) {
                10102 -> {
                    isBaobanReady = true
                    finishRefresh()

                    val list = result.data
                    // Only the first element is type-checked. An empty, null or differently typed
                    // payload leaves baobanList null, and rebuildAllData then leaves out the whole
                    // baoban section.
                    baobanList = if (list is List<*> && StringUtils2.isListNotEmpty(list) && list[0] is BaobanEntity)
                        list as List<BaobanEntity>
                    else
                        null
                }
                101013 -> {
                    mViewModel.dismissLoadingDialog()
                    val entity = result.data as OpenClassesEntity
                    // State 0 shows the cancel-reservation success text. Any other state shows the
                    // reservation success text.
                    ToastUtil.showToast("${if (entity.state == 0) "取消预约" else "预约"}成功")
                    rebuildAllData()

                    val data = result.data as OpenClassesEntity
                    // The consultation query runs only after a successful reservation, not after a
                    // cancel. The dialog is queued only when the query answers false, and errors
                    // and exceptions are ignored.
                    if (data.state != 0) {
                        //预约成功，查询后按需弹出微信小程序弹窗
                        val repository = GhsWxMiniRepository
                        repository.queryConsultation(object : MVPModelCallbacks<Boolean> {
                            override fun onSuccess(t: Boolean) {
                                if (!t) {
                                    val dialog = YYGhsWxMiniDialog.newInstance()
                                    PopupDialogHelper.getInstance().addDialog(
                                        fragmentManager,
                                        dialog,
                                        "",
                                        1000,
                                        PopupDialogConfig.Page.HOME_PAGE
                                    )
                                }
                            }

                            override fun onError(e: Throwable?) {}

                            override fun onException(model: BaseModel<*>?) {}
                        })
                    }
                    // Returning here keeps the shared rebuild at the end of the observer from
                    // running a second time.
                    return@observe
                }
                101014 -> {
                    mViewModel.dismissLoadingDialog()
                    // For this type the payload is the action text, so the toast reads as that
                    // text followed by the failure suffix.
                    val errorText = result.data as String
                    ToastUtil.showToast("${errorText}失败")
                    return@observe
                }

                10101 -> {
                    isOpenClassReady = true
                    finishRefresh()

                    val list = result.data
                    // Same filtering as the baoban branch: a missing or empty payload clears the
                    // open class section.
                    openClassList = if (list is List<*> && StringUtils2.isListNotEmpty(list) && list[0] is OpenClassesEntity)
                        list as List<OpenClassesEntity>
                    else
                        null
                }
                101012 -> {
                    isOpenClassReady = true
                    finishRefresh()
                    return@observe
                }
                101021 -> {
                    isBaobanReady = true
                    finishRefresh()
                    return@observe
                }
                else -> return@observe
            }
            rebuildAllData()
        }
    }

    /**
     * The loading dialog is dismissed on every call. The refresh indicator stops only while a pull
     * refresh is running and both ready flags are true.
     */
    private fun finishRefresh() {
        mViewModel.dismissLoadingDialog()
        if (rfl_course_left.state == RefreshState.Refreshing && isOpenClassReady && isBaobanReady)
            rfl_course_left.finishRefresh()
    }

    private var openClassList: List<OpenClassesEntity>? = null
    private var baobanList: List<BaobanEntity>? = null

    /**
     * Each rebuild assigns a new list rather than clearing the old one. Volatile makes the new
     * reference visible, and the synchronized rebuild keeps two rebuilds from running at once.
     */
    @Volatile
    lateinit var allData: MutableList<Any>

    @Synchronized
    private fun rebuildAllData() {
        // Example: 3 open classes and 2 baoban items give 8 rows: header, open class title, 3
        // classes, baoban title, 2 baoban items. With both lists null, the header row alone
        // remains.
        allData = ArrayList()
        // 列表顶部固定项
        allData.add(CourseItemTitleBean(10104, "", ""))
        if (StringUtils2.isListNotEmpty(openClassList)) {
            allData.add(
                CourseItemTitleBean(
                    10101,
                    "更多",
                    "今日直播公开课"
                )
            )
            // openClassList is replaced by the result of OpenClassesHelper.arrangeClasses, so the
            // click handlers and onActivityResult work on that list.
            openClassList = com.evdanix.opencourse.other.OpenClassesHelper.arrangeClasses(openClassList)
            allData.addAll(openClassList!!)
        }
        if (StringUtils2.isListNotEmpty(baobanList)) {
            allData.add(CourseItemTitleBean(10102, "", "系统班"))
            allData.addAll(baobanList!!)
        }

        if (StringUtils2.isListNotEmpty(allData)) {
            mViewModel.showContentView()
            adapter.setItems(allData)
            adapter.notifyDataSetChanged()
        } else {
            mViewModel.showEmptyView()
        }
    }


    private var lastUserId = 0

    private var lastPlatformId = 0

    /**
     * A user change reloads only open classes. A platform change clears both lists, redraws the
     * list with just the header, and reloads both lists. If both ids changed, loadOpenClasses is
     * called twice. If neither changed, open classes are still reloaded once.
     */
    private fun checkAndReload() {
        var trunReload = false
        // Example: the saved id 5 against a current id 7 triggers the open class reload, and 7 is
        // then stored for the next check.
        if (lastUserId != UserSession.getUserId().toInt()) {
            openClassList = null
            mViewModel.loadOpenClasses()

            trunReload = true
            lastUserId = UserSession.getUserId().toInt()
        }
        if (lastPlatformId != DeviceInfo2.getPlatformId(context).toInt()) {
            openClassList = null
            baobanList = null
            rebuildAllData()

            mViewModel.showLoadingView()
            mViewModel.loadOpenClasses()
            mViewModel.loadBaobanList()

            trunReload = true
            lastPlatformId = DeviceInfo2.getPlatformId(context).toInt()
        }
        if (!trunReload)
            mViewModel.loadOpenClasses()
    }


    override fun getLayoutId(): Int {
        return R.layout.aqbank_fragment_course_left
    }

    /**
     * Each flag is set true when its list result arrives, and finishRefresh checks both flags.
     */
    private var isOpenClassReady = true
    private var isBaobanReady = true
    /**
     * Load-more and over-scroll are turned off, so refreshing is the only gesture that reloads.
     * The adapter starts with no items until the first rebuild.
     */
    override fun initView(view: View?) {
        ll_no_net = view!!.findViewById<LinearLayout>(R.id.ll_no_net)!!
        rfl_course_left = view.findViewById<SmartRefreshLayout>(R.id.rfl_course_left)!!
        rlv_course_left = view.findViewById<RecyclerView>(R.id.rlv_course_left)!!

        rfl_course_left.setEnableLoadMore(false)
        rfl_course_left.setEnableAutoLoadMore(false)
        rfl_course_left.setEnableOverScrollDrag(false)

        rlv_course_left.layoutManager = SafeLinearLayoutManager(activity)
        rlv_course_left.itemAnimator = null
        adapter = AQbankCourseAdapter(context, null, itemClickListener)
        adapter.setHasStableIds(true)
        rlv_course_left.adapter = adapter
    }

    override fun initListener() {
        // When offline, the indicator is stopped at once. Otherwise it stays until the list
        // results reach finishRefresh.
        rfl_course_left.setOnRefreshListener {
            val isConnectionOk =
                NetworkUtils2.isConnected(activity!!.applicationContext)
            if (!isConnectionOk) {
                ToastUtil.showToast("网络不给力，请检查网络设置")
                rfl_course_left.finishRefresh()
            } else {
                mViewModel.loadOpenClasses()
                mViewModel.loadBaobanList()
            }
        }
        // Tapping the no-network view retries both loads without checking connectivity first. The
        // observer then picks the visible view again.
        ll_no_net.setOnClickListener {
            mViewModel.showLoadingView()
            mViewModel.loadOpenClasses()
            mViewModel.loadBaobanList()
        }
    }

    /**
     * The handler takes the row position, the item and the click type. For click type 100000 +
     * 1011, the item is serialized to JSON for the detail screen, and request code 0x1b links the
     * answer to onActivityResult.
     */
    private var itemClickListener: (Int, Any?, Int) -> Unit =
        { _: Int, item: Any?, clickType: Int ->
            if (clickType == 101011) {
                //点击进入公开课详情
                this@AQbankCourseLeftFragment.startActivityForResult(
                    Intent(
                        context,
                        OpenCourseDetailActivity::class.java
                    ).putExtra("open_course", Gson().toJson(item as OpenClassesEntity?)), 0x1b
                )
            } else
                when (clickType) {
                    // Title-row "more" clicks, where the item is the title type number given to
                    // CourseItemTitleBean.
                    10100 -> {
                        when (item as Int) {
                            10101 -> {
                                // The open classes screen opens only when the list is non-empty,
                                // and it receives the current list as JSON under "homeData".
                                if (StringUtils2.isListNotEmpty(openClassList)) {
                                    val intent =
                                        ActionDispatcher.createIntent(ActionDispatcher.OPEN_CLASSES, null)
                                    if (StringUtils2.isListNotEmpty(openClassList))
                                        intent.putExtra("homeData", Gson().toJson(openClassList))
                                    startActivity(intent)
                                }
                            }
                            10102 -> {
                                AQbankNavUtils.jumpOpenCourseList(
                                    activity!!.applicationContext,
                                    DeviceInfo2.getPlatformId(context).toString(),
                                    "home_page"
                                )
                            }
                        }
                    }
                    // An open class row. Its states value 0 subscribes, or dispatches login when
                    // no user is logged in. 1 plays the live class and 2 plays the recording. Any
                    // other value does nothing.
                    10101 -> {
                        val openClassResult = item as OpenClassesEntity
                        when (openClassResult.states) {
                            0 -> {
                                if (UserSession.isLogin()) {
                                    mViewModel.showLoadingDialog()
                                    // The loading dialog shown here is dismissed by the 101013 or
                                    // 101014 result in the observer.
                                    mViewModel.subscribe(openClassResult)
                                } else {
                                    val bundle = Bundle()
                                    bundle.putString("type", "duiaapp")
                                    bundle.putString("task", "finish")
                                    bundle.putString(
                                        "scene",
                                        "home_page"
                                    )
                                    bundle.putString(
                                        "position",
                                        "r_syzcwz_homeregister"
                                    )
                                    ActionDispatcher.dispatch(ActionDispatcher.LOGIN, bundle)
                                }
                            }
                            1 -> {
                                AiClassFrameHelper.playOciLiving(openClassResult)
                            }
                            2 -> {
                                AiClassFrameHelper.playOciRecord(openClassResult)
                            }
                        }
                    }
                    // A baoban row opens the class detail using the entity id as text.
                    10102 -> {
                        var params = (item as BaobanEntity).id.toString()
                        AQbankNavUtils.jumpClassDetail(
                            activity,
                            params,
                            "home_page"
                        )
                    }
                    else -> {}
                }

        }

    /**
     * The first resume skips checkAndReload, because initDataBeforeView has just stored the
     * current ids.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        var isConnectionOk = NetworkUtils2.isConnected(activity!!.applicationContext)
        // This only hides the list when offline. It does not show it again when the connection
        // returns; the next observer result does that.
        if (!isConnectionOk) {
            ll_no_net.visibility = View.VISIBLE
            rfl_course_left.visibility = View.GONE
        }

        if (!isFirstResume)
            checkAndReload()
        isFirstResume = false
    }

    /**
     * Records the ids that later checks compare against. ActivityTracker.register is paired with
     * unregister in onDetach.
     */
    override fun initDataBeforeView(bundle: Bundle?) {
        ActivityTracker.register(this)
        lastUserId = UserSession.getUserId().toInt()
        lastPlatformId = DeviceInfo2.getPlatformId(context).toInt()
    }

    /**
     * Shows the loading view and loads both lists, whatever ids were saved.
     */
    override fun reloadData() {
        mViewModel.showLoadingView()
        mViewModel.loadOpenClasses()
        mViewModel.loadBaobanList()
    }


    /**
     * Delivered on the main thread, so checkAndReload can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiverEvent(event: ReceiverEvent) {
        if (event.eventType == 6)
            checkAndReload()
    }

    override fun onDetach() {
        super.onDetach()
        ActivityTracker.unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with code 0x48 from the detail request carries an updated open class to
        // apply.
        if (requestCode == 0x1b && resultCode == 0x48) {
            val json = data?.getStringExtra("open_course")
            val subItem: OpenClassesEntity? =
                if (StringUtils2.isTextNotEmpty(json))
                    Gson().fromJson<OpenClassesEntity>(
                        json,
                        OpenClassesEntity::class.java
                    )
                else
                    null
            // Copies subscribeNum and state into the first open class with the same id, rebuilds
            // once and stops searching. When nothing matches, the list is left as it was.
            if (subItem != null && StringUtils2.isListNotEmpty(openClassList))
                run {
                    openClassList!!.forEach {
                        if (it.id == subItem.id) {
                            it.subscribeNum = subItem.subscribeNum
                            it.state = subItem.state
                            rebuildAllData()
                            return@run
                        }
                    }
                }
        }
    }


}
