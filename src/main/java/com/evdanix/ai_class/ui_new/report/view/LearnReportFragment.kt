/*
 * Shows one learning-record list for a class, chosen by the "index" argument: 0 video records, 1
 * homework, 2 uploads, 3 question-bank papers. Each onResume asks ReportPresenter2 for the first
 * page. The presenter answers through the LearnReportView callbacks, which save the data in
 * dataList or sourceMap and post a numbered message. The handler then updates the adapter, the
 * progress layout or the item decoration. Item clicks check the class's state through
 * AiClassFrameHelper before calling the matching presenter open method.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.qbank_transfer.QbankCodeConstants
import com.evdanix.tool_core.base.DFragment
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.video.bean.UploadBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import network.NetworkUtils2
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import report.share.ReportPresenter2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class LearnReportFragment : DFragment(), LearnReportView {
    lateinit var progressLoading: ProgressFrameLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ReportAdapter
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var footer: ClassicsFooter
    lateinit var presenter: ReportPresenter2
    /**
     * Selects both the list type and the cast used on item clicks; it stays 0 when no arguments
     * are set.
     */
    var reportType = 0
    /**
     * Every loadData call dereferences this with !!, so a missing "classBean" argument throws at
     * the first onResume.
     */
    private var classBean: ClassListBean? = null
    /**
     * Holds only the page most recently passed to showData, not the whole list; the handler reads
     * it when the message is processed.
     */
    var dataList: List<Any> = ArrayList()
    /**
     * Section titles keyed by Int, which message 4 hands to ReportDecoration.
     */
    var sourceMap: HashMap<Int, String> = HashMap()

    override fun getCreateViewLayoutId() = R.layout.ai_fragment_banji_report

    /**
     * Arguments are read before findView, which needs reportType to decide whether load-more is
     * enabled.
     */
    override fun initDataBeforeView() {
        arguments?.run {
            reportType = this.getInt("index")
            classBean = this.getParcelable("classBean")
        }
        adapter = ReportAdapter()
        presenter = ReportPresenter2(this)
    }

    override fun findView(inflateView: View?, bundle: Bundle?) {
        // The !! calls throw if the inflated layout lacks any of these ids.
        progressLoading = inflateView!!.findViewById(R.id.progressLoading)!!
        recyclerView = inflateView.findViewById(R.id.ai_report_rc_list)!!
        refreshLayout = inflateView.findViewById(R.id.srl_refesh_classrecord)!!
        footer = inflateView.findViewById(R.id.footer_classes)!!
        // Pull-to-refresh is off; reloading happens only in onResume and the error-page retry.
        refreshLayout.setEnableRefresh(false)
        // only the question bank report pages its records
        refreshLayout.setEnableLoadMore(reportType == 3)
    }

    override fun initDataAfterView() {
        val layoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL, false
        )
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Only type 3 requests further pages. When offline, finishLoadMore is still called
                // so the footer stops its loading state.
                if (reportType == 3) {
                    if (NetworkUtils2.isNetworkConnected(activity)) {
                        presenter.loadData(reportType, classBean!!, true)
                    } else {
                        ToastUtil.show("网络连接失败，请检查网络设置")
                        refreshLayout.finishLoadMore()
                    }
                }
            }
        })
        adapter.setOnItemClickListener(object : ReportAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                when (reportType) {
                    0 -> {
                        // The cast works only while the adapter holds the type that matches
                        // reportType, which setData and addData receive together.
                        val classLearnVideoBean = adapter.data[position] as VideoRecordingBean
                        //处理旁听班级的视频数据
                        val classInfo = AiClassFrameHelper.findClassById(classLearnVideoBean.classId)
                        if (classInfo == null) {
                            ToastUtil.show("旁听班级暂不支持")
                            return
                        }

                        // Checks run in order: suspended, then expired (type 6 or isShow 1), then
                        // type 4 instalment expired. The first match shows its toast and stops.
                        if (classInfo.suspend == 1) {
                            ToastUtil.show("本班级暂时无法进入，请联系教务")
                            return
                        }

                        if (classInfo.type == 6 || classInfo.isShow == 1) {
                            ToastUtil.show("班级已过期")
                            return
                        } else if (classInfo.type == 4) {
                            ToastUtil.show("该班级分期已过期，不能继续学习")
                            return
                        }

                        presenter.openVideo(
                            classLearnVideoBean,
                            classInfo.classStudentId,
                            classInfo.classTypeId
                        )
                    }
                    1 -> {
                        // The local name hides the field, so later uses of classBean in this
                        // branch mean the looked-up class, not the argument.
                        val classBean = AiClassFrameHelper.findClassById(classBean!!.classId)
                        if (classBean == null) {
                            ToastUtil.show("班级已过期")
                            return
                        }
                        val useType = adapter.data[position] as ClassLearnHWorkBean
                        // AI homework opens with the class object. Other homework repeats the
                        // expiry check and resets the question-bank SKU before opening.
                        if (useType.isAItype) {
                            presenter.openHomework(
                                useType,
                                classBean!!.classStudentId,
                                classBean!!.classTypeId,
                                classBean
                            )
                        } else {
                            val currentClass = AiClassFrameHelper.findClassById(classBean!!.classId)
                            if (currentClass == null || currentClass.type == 6 || currentClass.isShow == 1) {
                                ToastUtil.show("班级已过期")
                                return
                            }
                            AiClassFrameHelper.getInstance().resetTkSkuInfo(currentClass.skuId)
                            presenter.openHomeworkTk(useType, currentClass.classId, currentClass.skuId)
                        }
                    }
                    2 -> {
                        val classInfo = adapter.data[position] as UploadBean
                        presenter.openUpload(classInfo, classBean!!.skuId)
                    }
                    3 -> {
                        val classInfo =
                            adapter.data[position] as ClassLearnTkuBean
                        // Only code9 papers check expiry. Only code3 and code5 papers check VIP,
                        // and only when skuId > 0. For example, skuId 12 with no VIP shows the
                        // long toast and returns, while skuId 0 skips the check.
                        if (classInfo.paperType == QbankCodeConstants.code9) {
                            val currentClass = AiClassFrameHelper.findClassById(classBean!!.classId)
                            if (currentClass == null || currentClass.type == 6 || currentClass.isShow == 1) {
                                ToastUtil.show("班级已过期")
                                return
                            }
                        } else if (classInfo.paperType == QbankCodeConstants.code3 || classInfo.paperType == QbankCodeConstants.code5) {
                            if (classBean!!.skuId > 0 && !UserSession.isVip(
                                    classBean!!.skuId
                                )
                            ) {
                                ToastUtil.showLong("只有本项目的VIP学员才可以学习")
                                return
                            }
                        }

                        // Both resets run for every paper that passes the checks, before openTku.
                        AiClassFrameHelper.getInstance().resetTkSkuInfo(classBean!!.skuId)
                        AiClassFrameHelper.getInstance().resetTkSubjectData(
                            classBean!!.skuId,
                            DeviceInfo2.getSubjectId(
                                activity, classBean!!.skuId,
                                classInfo.subId
                            ),
                            classInfo.subId
                        )
                        presenter.openTku(classInfo, classBean!!.classId)
                    }
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // A reload on every resume refreshes the list after the user returns from an opened item;
        // false asks for the first page.
        presenter.loadData(reportType, classBean!!, false)
    }

    /**
     * The reportType parameter hides the field, and the handler uses the field. Message 1 replaces
     * the adapter's data and message 5 appends to it.
     */
    override fun showData(list: List<Any>, reportType: Int, canLoadMore: Boolean, isLoadMore: Boolean) {
        progressLoading?.showContent()
        dataList = list
        if (isLoadMore) {
            // The page is appended; the footer shows "no more data" once no further page remains.
            handler.sendEmptyMessage(5)
            footer.setNoMoreData(!canLoadMore)
            refreshLayout.finishLoadMore()
        } else {
            handler.sendEmptyMessage(1)
            footer.setNoMoreData(!canLoadMore)
        }
    }

    /**
     * clear() runs on the old map before the reference is replaced, so anyone else holding that
     * map also sees it emptied.
     */
    override fun setTitleMap(map: HashMap<Int, String>) {
        sourceMap.clear()
        sourceMap = map
        handler.sendEmptyMessage(4)
    }

    /**
     * Created without a Looper argument, this handler uses the looper of the thread that
     * constructs the fragment. Codes: 1 replace, 2 empty page, 3 error page with retry, 4
     * decoration, 5 append.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // toList gives the adapter its own copy of the list.
                1 -> adapter.setData(dataList.toList(), reportType)
                2 -> {
                    var tips = ""
                    when (reportType) {
                        0 -> tips = "暂无课程学习记录"
                        1 -> tips = "暂无作业学习记录"
                        2 -> tips = "暂无视频学习记录"
                        3 -> tips = "暂无题库学习记录"
                    }
                    progressLoading.showEmpty(R.drawable.ai_v510_ic_def_empty, tips, "", null)
                }
                3 -> progressLoading.showError(
                    R.drawable.ai_v510_ic_def_nonet,
                    "网络连接失败，点击重新加载",
                    "",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Retry asks for the first page again, as onResume does.
                            presenter.loadData(reportType, classBean!!, false)
                        }
                    })
                4 -> {
                    // Each message 4 adds a ReportDecoration built on the map current at that
                    // moment.
                    recyclerView!!.addItemDecoration(ReportDecoration(sourceMap))
                }
                5 -> adapter.addData(dataList.toList(), reportType)
            }
        }
    }

    override fun showNoNetwork() {
        // When rows are already shown, they stay and only the load-more state is ended; the error
        // page appears only when the list is empty.
        if (adapter.data.size > 0) {
            refreshLayout.finishLoadMore()
            return
        }
        handler.sendEmptyMessage(3)
    }

    override fun emptyView() {
        handler.sendEmptyMessage(2)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping pending messages stops the handler from touching views after they are
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        sourceMap.clear()
    }

    override fun initView(view: View?, bundle: Bundle?) {
    }

    override fun onClick(v: View?) {
    }


}
