/*
 * Shows the result report for one finished paper: it reads the paper and its context from the
 * launching intent, asks QbankPractiesViewModel for the report, and fills the header, progress
 * rings, knowledge-point list, answer card and correct-rate line chart when the report LiveData
 * delivers. The view model must exist before initDataBeforeView, because that method already calls
 * getReport. The layout and setup of each view depend on paperSource, while the report data then
 * decides which follow-up buttons show. Sharing, the one-time guide overlay, the day/night
 * recreate through a sticky EventBus event and the server-busy retry dialog all hang off the same
 * state.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.QbankUserStatus
import com.evdanix.qbank.utils.RatingUtils
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankLoginChecker
import com.evdanix.qbank_transfer.init.QbankTransferHelper2
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.nqbank_activity_practisereport.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import popup.PowerPopupWindow
import share.ReportShareViewFactory
import app.report.poster.ShareCallback
import app.report.poster.ShareImgHelper
import viewmodel.QbankPractiesViewModel

/**
 * Acts as the click listener for most buttons on the page, and as the ShareCallback whose
 * onSuccess and onError calls come back from shareImgHelper.
 */
class QbankPractiseReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * Built in initDataBeforeView with this activity as the callback, so a finished share image
     * arrives in onSuccess.
     */
    lateinit var shareImgHelper: ShareImgHelper

    /**
     * Filled by configChart; it holds the chart's own axis object, so setting values on it changes
     * the chart directly.
     */
    lateinit var xAxis: XAxis
    // 图表Y轴左侧
    lateinit var leftAxis: YAxis
    lateinit var mgr: AssetManager
    lateinit var practiseViewModel: QbankPractiesViewModel

    /**
     * Set from the report's id each time reportObserver receives data. Until then it is null, and
     * any paper intent built before that point carries a null paper id.
     */
    var reportId: String? = null
        private set
    private var fullScore : Float = 100f //默认是100分

    var examId: Long = 0
        private set
    /**
     * It is null when the intent has no such map. Otherwise initDataBeforeView adds userPaperId to
     * it, and every PaperIntentBuilder call on this page passes it on.
     */
    var txjxInfo: HashMap<String, Any>? = null //题型集训专用的参数
        private set
    lateinit var tfPro: Typeface
    /**
     * Chooses the header layout, the texts, the guide images and the button sets. It is -1 when
     * the intent lacks the extra, and then configHeader falls into its empty else branch.
     */
    var paperSource = -1
        private set
    var topicId = -1
        private set
    /**
     * 底下的类型
     */
    private var typeLabel: String = ""
    /**
     * 3in1
     */
    private var threeInOne: Int = 0
    lateinit var powerAdapter : QbankReportPowerAdapter
    lateinit var powerPop : PowerPopupWindow
    /**
     * 分享的view
     */
    private var shareView : View? = null

    /**
     * This value must be present in the intent, since the !! in initDataBeforeView throws if the
     * extra is missing. It keys every report request and every analysis screen opened from this
     * page.
     */
    var userPaperNumber: String = ""
        private set

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_practisereport
    }

    /**
     * While the "reportguid" flag is still false, the guide overlay covers the page and the dimmer
     * status-bar color is used. Once onGuideClick or initView sets the flag, the normal report
     * color is returned.
     */
    override fun getStatusBarColorRes(): Int {
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            return R.color.qbank_a_99000000
        } else {
            return R.color.qbank_daynight_report_11
        }
    }

    /**
     * Dark status-bar icons are used only when the user status reads 0.
     */
    override fun isStatusBarDarkFont(): Boolean {
       return QbankUserStatus.getInstance(this).getStatus() == 0
    }

    /**
     * Runs before the views are set up, so the typeface and powerAdapter it creates are ready when
     * initView uses them. It calls practiseViewModel.getReport, which relies on initViewModel
     * having already assigned the lateinit view model.
     */
    override fun initDataBeforeView(savedInstanceState: Bundle?) {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0L)
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        // Adds the user paper id into the shared map, so every screen that receives txjxInfo also
        // gets the id.
        txjxInfo?.put("userPaperId", userPaperNumber)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        topicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)
        threeInOne = intent.getIntExtra("QBANK_IS_3IN1", 0)
        mgr = this.assets
        val typeface = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        tfPro = typeface
        powerAdapter = QbankReportPowerAdapter()
        // Only starts the request here. The result arrives later through reportObserver, which was
        // registered in initViewModel.
        practiseViewModel.getReport(userPaperNumber)

        powerPop = PowerPopupWindow(mContext)
        //注册EventBus
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(mContext, this)
    }


    /**
     * The back and share buttons and the guide overlay use their own handlers. All other buttons
     * go through onClick, which tells them apart by view id.
     */
    override fun initListener() {
        qbank_ll_ptr_back.setOnClickListener(this::onBackClick)
        qbank_ll_ptr_share.setOnClickListener(this::onShareClick)
        qbank_tv_ptr_s_goon.setOnClickListener(this)
        qbank_tv_ptr_scenter_goon.setOnClickListener(this)
        qbank_tv_ptr_acenter_goon.setOnClickListener(this)
        qbank_tv_ptr_s_consoult.setOnClickListener(this)
        qbank_tv_ptr_a_consoult.setOnClickListener(this)
        qbank_tv_ptr_s_consoult_pdf.setOnClickListener(this)
        qbank_tv_ptr_power.setOnClickListener(this)
        //答题卡点击
        qbank_qv_ptr_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            // Opens the analysis for the tapped question, using mode 100 and analysis type 1 with
            // that title's id. titleEntity must not be null, or the !! throws.
            override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {
                PaperIntentBuilder(baseContext, paperSource, 100)
                        .setPaperId(reportId)
                        .setExamId(examId)
                        .setAnalysisType(1)
                        .setTitleId(titleEntity!!.titleId)
                        .setUserPaperId(userPaperNumber)
                        .setTxjxMap(txjxInfo)
                        .setTopicId(topicId)
                        .start()
            }
        })
        qbank_tv_ptr_allresolution.setOnClickListener(this)
        qbank_tv_ptr_wrongresolution.setOnClickListener(this)
        qbank_ptr_gui.setOnClickListener(this::onGuideClick)

    }

    fun setShareView(shareView: View?) {
        this.shareView = shareView
    }

    /**
     * Runs before any report data is in. The progress rings get a tiny 0.02 placeholder, and
     * reportObserver later overwrites it with the real progress.
     */
    override fun initView(view: View?) {
        //如果是每日一练，那么默认就是看过了,测试报告看过了
        if (paperSource == 4) {
            SPUtils.getInstance("qbank-setting").put("reportguid", true)
        }
        // Source 24 never shows the guide, so the status bar is set straight to the normal report
        // color, overriding the dim color that getStatusBarColorRes may have chosen.
        if (paperSource == 24) {
            statusBarHelper.statusBarColor(R.color.qbank_daynight_report_11).init()
        }

        //未看过引导时显示引导页
        if (paperSource != 24) {
            if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
                qbank_ptr_gui.visibility = View.VISIBLE
            }
        }

        //显示特殊Typeface
        qbank_tv_r_topic_rightnum.typeface = tfPro
        qbank_tv_r_topic_num.typeface = tfPro
        qbank_tv_r_rate_rightrate.typeface = tfPro
        qbank_tv_r_rate_rightratesymbol.typeface = tfPro
        qbank_tv_r_s_diff!!.typeface = tfPro
        //设置圆形progressbar样式
        qbank_qsp_r_topic_progressbr!!.setOutLineColor(Color.TRANSPARENT)
        qbank_qsp_r_topic_progressbr!!.setProgressColor(Color.BLACK)
        qbank_qsp_r_topic_progressbr!!.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_topic_progressbr!!.setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        qbank_qsp_r_topic_progressbr!!.setProgress(0.02f)
        qbank_qsp_r_rate_progressbr!!.setOutLineColor(Color.TRANSPARENT)
        qbank_qsp_r_rate_progressbr!!.setProgressColor(Color.BLACK)
        qbank_qsp_r_rate_progressbr!!.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_rate_progressbr!!.setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        qbank_qsp_r_rate_progressbr!!.setProgress(0.02f)
        var linearLayoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        qbank_rv_ptr_powerlist.layoutManager = linearLayoutManager
        qbank_rv_ptr_powerlist.adapter = powerAdapter
        // The list sits inside a scrolling page, so nested scrolling is turned off and the outer
        // page does all the scrolling.
        qbank_rv_ptr_powerlist.isNestedScrollingEnabled = false

        qbank_qv_ptr_cardview.setPaperStatus(100)

        // The extra top image is shown only when the app type is 1. For any other type it keeps
        // its layout visibility.
        if(ApiConfig.getAppType() == 1){
            qbank_report_iv_duia_top_img.visibility = View.VISIBLE
        }
    }


    /**
     * configChart has to run here, before any report reaches drawRateChart, because drawRateChart
     * reads the lateinit leftAxis that configLeftAxis assigns.
     */
    override fun initDataAfterView() {
        configHeader()
        configChart()

        qbank_report_banner.showBanner(position = QbankTransferHelper2.getInstance().getConfig().getReportPosition())
    }

    /**
     * 配置头部
     */
    private fun configHeader() {
        // For each paper source, shows either the question-count header (qbank_in_ptr_topic) or
        // the correct-rate header (qbank_in_ptr_rate), and either the simple or the average bottom
        // block. It also picks the guide images and button texts, and sets typeLabel, which
        // reportObserver puts before the report name. Sources not listed keep the layout defaults
        // and an empty typeLabel.
        when (paperSource) {
            2 -> {
                qbank_in_ptr_topic.visibility = View.INVISIBLE
                qbank_in_ptr_rate.visibility = View.VISIBLE
                qbank_cl_prt_simple.visibility = View.INVISIBLE
                qbank_cl_prt_average.visibility = View.VISIBLE
                qbank_tv_ptr_acenter_goon.visibility = View.VISIBLE
                // Only source 2 sets the rate guide images. This matches updateGuide, which uses
                // the rate guide types only for source 2.
                qbank_ptr_gui.rateRightImg!!.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                qbank_ptr_gui.rateCenterImg!!.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                qbank_tv_ptr_acenter_goon.text = "再次练习"
                qbank_tv_pr_title.text = "测试报告"
                typeLabel = "章节测试："
            }
            4 ->{
                qbank_in_ptr_topic.visibility = View.INVISIBLE
                qbank_in_ptr_rate.visibility = View.VISIBLE
                qbank_cl_prt_simple.visibility = View.GONE
                qbank_cl_prt_average.visibility = View.VISIBLE
                qbank_tv_ptr_acenter_goon.visibility = View.GONE
                qbank_ptr_gui.rightImg!!.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                qbank_ptr_gui.centerImg!!.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                qbank_tv_pr_title.text = "测试报告"
                typeLabel = "每日一练："
            }
            8 -> {
                qbank_in_ptr_topic.visibility = View.INVISIBLE
                qbank_in_ptr_rate.visibility = View.VISIBLE
                qbank_cl_prt_simple.visibility = View.VISIBLE
                qbank_cl_prt_average.visibility = View.GONE
                qbank_ptr_gui.rightImg!!.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                qbank_ptr_gui.centerImg!!.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                qbank_tv_ptr_s_goon.text = "继续刷题"
                qbank_tv_ptr_scenter_goon.text = "继续刷题"
                qbank_tv_pr_title.text = "练习报告"
                typeLabel = "专项练习："
            }
            10, 12, 19, 21, 22 -> {
                qbank_in_ptr_topic.visibility = View.VISIBLE
                qbank_in_ptr_rate.visibility = View.GONE
                qbank_cl_prt_simple.visibility = View.VISIBLE
                qbank_cl_prt_average.visibility = View.GONE
                qbank_ptr_gui.rightImg!!.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                qbank_ptr_gui.centerImg!!.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                qbank_tv_ptr_s_goon.text = "继续刷题"
                qbank_tv_ptr_scenter_goon.text = "继续刷题"
                qbank_tv_pr_title.text = "练习报告"
                // Source 12 matches none of these inner cases, so typeLabel stays empty. This does
                // no harm, because reportObserver hides the type text for source 12 anyway.
                when (paperSource) {
                    10, 21 // 考点练习
                    -> typeLabel = "考点练习："
                    19, 22 // 定制化练习
                    -> typeLabel = "定制化练习："
                }
            }
            20 ->{
                qbank_in_ptr_topic.visibility = View.INVISIBLE
                qbank_in_ptr_rate.visibility = View.VISIBLE
                qbank_cl_prt_simple.visibility = View.VISIBLE
                qbank_cl_prt_average.visibility = View.GONE
                qbank_ptr_gui.rightImg!!.setImageResource(R.drawable.nqbank_report_guid_goset_right)
                qbank_ptr_gui.centerImg!!.setImageResource(R.drawable.nqbank_report_guid_goset_center)
                qbank_tv_ptr_s_goon.text = "继续组卷"
                qbank_tv_ptr_scenter_goon.text = "继续组卷"
                qbank_tv_pr_title.text = "练习报告"
                typeLabel = "题型集训："
            }
            // Source 24 also shows the PDF consult button from the start. reportObserver then
            // keeps it visible only when the paper is not passed.
            24 ->{
                qbank_in_ptr_topic.visibility = View.VISIBLE
                qbank_in_ptr_rate.visibility = View.GONE
                qbank_cl_prt_simple.visibility = View.VISIBLE
                qbank_cl_prt_average.visibility = View.GONE
                qbank_ptr_gui.rightImg!!.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                qbank_ptr_gui.centerImg!!.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                qbank_tv_ptr_s_goon.text = "继续刷题"
                qbank_tv_ptr_scenter_goon.text = "继续刷题"
                qbank_tv_pr_title.text = "练习报告"
                typeLabel = "练习类型："
                qbank_tv_ptr_s_consoult_pdf.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }


    /**
     * 按是否通过显示对应按钮上的引导
     */
    fun updateGuide(throughRate: Boolean) {
        // A passed paper points the guide at the centered continue button. A failed one points it
        // at the right-hand button, which reportObserver shows next to the consult button. For
        // example, source 8 with a failed paper anchors the guide on qbank_tv_ptr_s_goon with the
        // right-side type.
        if (paperSource == 2) {
            qbank_ptr_gui.showGuid(qbank_tv_ptr_acenter_goon, if (throughRate) QbankReportGuidView.getTypeRateCenter() else QbankReportGuidView.getTypeRateRight())
        } else {
            qbank_ptr_gui.showGuid(
                    if (throughRate) qbank_tv_ptr_scenter_goon else qbank_tv_ptr_s_goon,
                    if (throughRate) QbankReportGuidView.getTypeCenter() else QbankReportGuidView.getTypeRight()
            )
        }
    }

    /**
     * Needs configChart to have run first, since leftAxis is assigned there.
     */
    fun drawRateChart(rateList: List<ReportEntity.Correc>) {
        val values = ArrayList<Entry>()
        for (i in rateList.indices) {
            // The x values start at 1. For example, a list of three rates gives the entries (1,
            // r0), (2, r1) and (3, r2), which fall inside the x range of 0 to 5 set in
            // configChart.
            values.add(Entry((i + 1).toFloat(), rateList[i].correct))
        }
        // The view model derives the top of the y axis from the rate list itself. It is set before
        // the data is attached, so the first draw already uses it.
        leftAxis!!.setAxisMaximum(practiseViewModel.getAxisFormatter(rateList))
        // When the chart already holds a data set, only the refresh calls are made. Otherwise a
        // new styled data set is built from the values above.
        if (qbank_lc_ptr_line!!.data != null && (qbank_lc_ptr_line!!.data as LineData).getDataSetCount() > 0) {
            (qbank_lc_ptr_line!!.data as LineData)!!.notifyDataChanged()
            qbank_lc_ptr_line!!.notifyDataSetChanged()
        } else {
            val dataSet: LineDataSet
            dataSet = LineDataSet(values, "DataSet 1")
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            dataSet.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            dataSet.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            dataSet.setLineWidth(1f)
            dataSet.setCircleRadius(2.5f)
            val data = LineData(dataSet)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            // custom percent formatter
            data.setValueFormatter(PercentValueFormatter())
            qbank_lc_ptr_line!!.data = data
            qbank_lc_ptr_line!!.invalidate()
        }
    }

    /**
     * Touch is turned off, so the setPinchZoom setting has no visible effect. The chart is for
     * display only.
     */
    fun configChart() {
        qbank_lc_ptr_line!!.setGridBackgroundColor(Color.TRANSPARENT)
        qbank_lc_ptr_line!!.setTouchEnabled(false)
        // no description text
        qbank_lc_ptr_line!!.getDescription().setEnabled(false)
        qbank_lc_ptr_line!!.setPinchZoom(true)
        qbank_lc_ptr_line!!.setExtraBottomOffset(12f)
        qbank_lc_ptr_line!!.setNoDataText("暂无数据")
        xAxis = qbank_lc_ptr_line!!.getXAxis()
        xAxis!!.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis!!.setTextSize(12f)
        xAxis!!.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis!!.setDrawAxisLine(false)
        xAxis!!.setDrawGridLines(false)
        // The x range is fixed at 0 to 5 with a step of 1. This matches the x positions from 1
        // upward that drawRateChart gives to the entries.
        xAxis!!.setAxisMinimum(0f)
        xAxis!!.setGridColor(Color.WHITE)
        xAxis!!.setGranularity(1f)
        xAxis!!.setAxisMaximum(5f)
        xAxis!!.setDrawLabels(true)
        xAxis!!.setYOffset(10f)
        xAxis!!.setXOffset(10f)
        // Passing true forces exactly five labels spread evenly over the fixed range, whatever the
        // data holds.
        xAxis!!.setLabelCount(5, true)
        configLeftAxis()
        val rightAxis = qbank_lc_ptr_line!!.getAxisRight()
        rightAxis.setEnabled(false)
        val legend = qbank_lc_ptr_line!!.getLegend()
        legend.setEnabled(false)
    }

    /**
     * Keeps the axis object in the leftAxis field for drawRateChart. The axis line and the dashed
     * grid style stay, but its labels are hidden, both by setDrawLabels(false) and by making the
     * text transparent.
     */
    private fun configLeftAxis() {
        val leftAxis = qbank_lc_ptr_line!!.getAxisLeft()
        this.leftAxis = leftAxis
        leftAxis!!.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(true)
        leftAxis.setTextColor(Color.TRANSPARENT)
        leftAxis.setDrawLabels(false)
        // Adds 30 percent headroom above the highest value, so the top point and its label are not
        // cut off.
        leftAxis.setSpaceTop(30f)

        // axis range
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setDrawTopYLabelEntry(false)
        leftAxis.setAxisLineColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setGranularity(0f)
    }

    /**
     * Handles the button clicks not covered by the method references in initListener. The
     * network-dependent actions show the no-network toast when offline instead of acting.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.qbank_tv_ptr_a_consoult || id == R.id.qbank_tv_ptr_s_consoult) {
            if (NetworkUtils.isConnected()) {
                EventTracker.consult(practiseViewModel.getConsultScene(paperSource))//咨询老师
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        } else if (id == R.id.qbank_tv_ptr_s_goon || id == R.id.qbank_tv_ptr_scenter_goon || id == R.id.qbank_tv_ptr_acenter_goon) {
            if(NetworkUtils.isConnected()) {
                // Source 20 goes back to the topic training screen. All other sources rebuild a
                // practice paper with mode -1 and the same context. In both cases this page then
                // finishes.
                if (paperSource == 20) {
                    startActivity(Intent(this, QbankTopicTrainingActivity::class.java))
                }else{
                    PaperIntentBuilder(baseContext, paperSource, -1)
                            .setPaperId(reportId)
                            .setExamId(examId)
                            .setUserPaperId(userPaperNumber)
                            .setTxjxMap(txjxInfo)
                            .setTopicId(topicId)
                            .setIs3in1(threeInOne)
                            .start()
                }
                // The report closes after starting the next practice, so backing out of the new
                // screen does not return here.
                finish()
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }

        } else if(id == R.id.qbank_tv_ptr_power) {
            // Places the popup relative to the button's position on screen. For example, a button
            // at (100, 900) with 6 dp equal to 18 px and 80 dp equal to 240 px shows the popup at
            // (118, 660).
            var array = IntArray(2)
            qbank_tv_ptr_power.getLocationOnScreen(array)
            powerPop.showAtLocation(qbank_tv_ptr_power, Gravity.NO_GRAVITY, array[0] + SizeUtils.dp2px(6f),array[1] - SizeUtils.dp2px(80f))
        } else if(id == R.id.qbank_tv_ptr_s_consoult_pdf) {
                // Takes the same consult path as the two consult buttons above, but is reached
                // from the PDF consult button that only source 24 uses.
                if(NetworkUtils.isConnected()) {
                    EventTracker.consult(practiseViewModel.getConsultScene(paperSource))//咨询老师
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
        } else {
            // 查看全部解析或错题解析
            when (id) {
                // Both analysis buttons open mode 100. Analysis type 1 here and type 2 in the
                // branch below are the only difference between them.
                R.id.qbank_tv_ptr_allresolution -> {
                    PaperIntentBuilder(baseContext, paperSource, 100)
                            .setPaperId(reportId)
                            .setAnalysisType(1)
                            .setExamId(examId)
                            .setUserPaperId(userPaperNumber)
                            .setTxjxMap(txjxInfo)
                            .setTopicId(topicId)
                            .start()
                }
                R.id.qbank_tv_ptr_wrongresolution -> {
                    PaperIntentBuilder(baseContext, paperSource, 100)
                            .setPaperId(reportId)
                            .setAnalysisType(2)
                            .setExamId(examId)
                            .setUserPaperId(userPaperNumber)
                            .setTxjxMap(txjxInfo)
                            .setTopicId(topicId)
                            .start()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Asks for the report again after the base class's reload step. The result comes back through
     * reportObserver, just like the first load.
     */
    override fun reloadData() {
        super.reloadData()
        practiseViewModel.getReport(userPaperNumber)
    }

    /**
     * Must run before initDataBeforeView, since that method calls getReport on this lateinit
     * field. The observers are bound to this activity's lifecycle, so they receive data only while
     * it is active.
     */
    override fun initViewModel(): QbankBasePresenter {
        practiseViewModel = ViewModelProviders.of(this).get(QbankPractiesViewModel::class.java)
        practiseViewModel.getReportData().observe(this, reportObserver)
        practiseViewModel.getBgVisible().observe(this, backgroundObserver)
        // The !! means a null value posted to this LiveData would throw.
        practiseViewModel.getServerBusy().observe(this, Observer<Boolean> { showPowerTip(it!!) })
        return practiseViewModel
    }

    /**
     * Null values are ignored. True shows the background view and false hides it.
     */
    private val backgroundObserver = Observer<Boolean> {
        it?.let {
            if (it) qbank_v_rp_bg!!.visibility = View.VISIBLE else qbank_v_rp_bg!!.visibility = View.GONE

        }
    }


    private fun onBackClick(view: View) {
        exitPage()
    }

    override fun onBackPressed() {
        exitPage()
    }

    /**
     * 退出当前页面
     */
    fun exitPage() {
        // 如果是从三合一选题进入,返回首页
        if (threeInOne == 1) {
            // When threeInOne is 1, the home activity is started before this page finishes. Any
            // other value just closes the page.
            val intent = Intent(this, QbankHomeNActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    /**
     * Sharing needs network, a logged-in user, and a share view built by addShareView. If no
     * report has arrived yet, shareView is null and nothing happens.
     */
    private fun onShareClick(view: View) {
        if (NetworkUtils.isConnected()) {
            if(QbankLoginChecker.getInstance(this).isLogin()) {
                shareView?.let {
                    shareImgHelper.shareImage(it, "share_report_img.png")
                }
            }else {
                EventTracker.toLogin(this, "SHARE_SOURCE_QBANK_REPORT")
            }
        } else {
            Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 关闭引导页
     */
    private fun onGuideClick(view: View) {
        // Hides the overlay, switches the status bar to the normal color and saves the flag, so
        // the next visit skips the guide and getStatusBarColorRes returns the normal color.
        qbank_ptr_gui!!.visibility = View.GONE
        statusBarHelper.statusBarColor(R.color.qbank_daynight_report_11).init()
        SPUtils.getInstance("qbank-setting").put("reportguid", true)
    }

    /**
     * Null reports are ignored. Each non-null report refreshes the whole page, and reloadData or
     * the retry dialog can deliver one more than once.
     */
    private val reportObserver = Observer<ReportEntity>{
            if(it!=null){
                reportId = it.id
                addShareView(it)
                // Sources 12 and 4 hide the type line. For any other source it reads typeLabel
                // followed by the report name.
                if (paperSource == 12
                        || paperSource == 4) {
                    qbank_tv_ptr_type.visibility = View.GONE
                } else {
                    qbank_tv_ptr_type.visibility = View.VISIBLE
                    qbank_tv_ptr_type.text = "$typeLabel${it.name}"
                }
                qbank_tv_ptr_time.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
                // Both rings get the same progress value from the view model. Only one of their
                // headers is visible, as chosen by configHeader.
                qbank_qsp_r_topic_progressbr!!.setProgress(practiseViewModel.getProgress(paperSource,it).toFloat())
                qbank_qsp_r_rate_progressbr!!.setProgress(practiseViewModel.getProgress(paperSource, it).toFloat())
                qbank_tv_r_topic_rightnum.text = "" + it.rightCount
                qbank_tv_r_topic_num.text = "/" + it.count
                qbank_tv_r_rate_rightrate.text = "" + RatingUtils.formatPercent(it.correct )
                qbank_tv_ptr_maxscore.text = "" + RatingUtils.formatPercent(it.maxCorrect ) + "%"
                qbank_tv_ptr_ascore.text = "" + RatingUtils.formatPercent(it.avgCorrect ) + "%"
                qbank_tv_ptr_overstudent.text = "" + RatingUtils.formatPercent(it.overcome ) + "%"
                qbank_tv_r_s_diff!!.text = "" + it.difficulty
                qbank_iv_r_s_nan.setImageResource(practiseViewModel.getDifficultyImage(it.difficulty))
                // The guide is skipped for source 24, which never shows the overlay.
                if (paperSource != 24) {
                    updateGuide(practiseViewModel.isPassed(it.correct))
                }
                // The pass test uses the report's correct rate. A passed paper shows only the
                // centered continue button and hides both consult buttons.
                if (practiseViewModel.isPassed(it.correct)) {
                    // For source 24, both outcomes hide every continue button. The only difference
                    // is that a failed paper shows the PDF consult button.
                    if (paperSource == 24) {
                        qbank_tv_ptr_s_consoult.visibility = View.GONE
                        qbank_tv_ptr_s_goon.visibility = View.GONE
                        qbank_tv_ptr_scenter_goon.visibility = View.GONE
                    } else {
                        qbank_tv_ptr_s_consoult.visibility = View.GONE
                        qbank_tv_ptr_s_goon.visibility = View.GONE
                        qbank_tv_ptr_scenter_goon.visibility = View.VISIBLE
                    }
                    qbank_tv_ptr_a_consoult.visibility = View.GONE
                    qbank_tv_ptr_s_consoult_pdf.visibility = View.GONE
                } else {
                    if (paperSource == 24) {
                        qbank_tv_ptr_s_consoult.visibility = View.GONE
                        qbank_tv_ptr_s_goon.visibility = View.GONE
                        qbank_tv_ptr_scenter_goon.visibility = View.GONE
                        qbank_tv_ptr_a_consoult.visibility = View.GONE
                        qbank_tv_ptr_s_consoult_pdf.visibility = View.VISIBLE
                    } else {
                        qbank_tv_ptr_s_consoult.visibility = View.VISIBLE
                        qbank_tv_ptr_s_goon.visibility = View.VISIBLE
                        qbank_tv_ptr_scenter_goon.visibility = View.GONE
                        qbank_tv_ptr_a_consoult.visibility = View.VISIBLE
                        qbank_tv_ptr_s_consoult_pdf.visibility = View.GONE
                    }
                }
                val data = it.pointInfos
                // The knowledge-point button appears only when the list has entries and the source
                // is not 4. Otherwise it keeps its current visibility.
                if(!data.isNullOrEmpty() && paperSource != 4) {
                    qbank_tv_ptr_power.visibility = View.VISIBLE
                    powerAdapter.setNewData(it.pointInfos)
                }
                qbank_qv_ptr_cardview.setCardDataReport(it.answerSheetList)
                // The chart is drawn only when correctArr has entries and the source is not 24.
                // Otherwise the chart and its container are hidden.
                if (it.correctArr != null && !it.correctArr!!.isEmpty() && paperSource != 24) {
                    drawRateChart(it.correctArr!!)
                } else {
                    qbank_cl_chartline.visibility = View.GONE
                    qbank_lc_ptr_line.visibility = View.GONE
                }
                // When errorCount is 0 or lower, there are no wrong answers to review, so the
                // wrong-answer analysis button is disabled and greyed out.
                if (it.errorCount <= 0) {
                    qbank_tv_ptr_wrongresolution.isEnabled = false
                    qbank_tv_ptr_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_19))
                    qbank_tv_ptr_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_20))
                } else {
                    qbank_tv_ptr_wrongresolution.isEnabled = true
                    qbank_tv_ptr_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                    qbank_tv_ptr_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
                }
                // Sources 1 and 18 report task 14 to the integral helper. Every other source
                // reports task 10.
                if (paperSource == 1 || paperSource == 18) {
                    IntegralAExportHelper.getInstance().checkCompleteTask(14)
                } else {
                    IntegralAExportHelper.getInstance().checkCompleteTask(10)
                }
            }
        }
    /**
     * 添加分享的view
     */
    fun addShareView(report: ReportEntity) {
        // Each call builds a new share image for this report and source and adds it to the content
        // container. The last view built is the one that onShareClick shares.
        shareView = ReportShareViewFactory(mContext).create(report, paperSource)
        share_practise_view_content.addView(shareView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the EventBus registration made in initDataBeforeView. After that, the chart
        // cache and the custom views are released.
        EventBus.getDefault().unregister(this)
        qbank_lc_ptr_line?.destroyDrawingCache()
        qbank_qsp_r_topic_progressbr?.release()
        qbank_qsp_r_rate_progressbr?.release()
        qbank_qv_ptr_cardview?.release()
    }

    /**
     * 显示服务器繁忙弹窗
     * @param show
     */
    private fun showPowerTip(show : Boolean){
        // After the dialog is shown, the flag is reset to false. This way the dialog does not show
        // again when the LiveData redelivers its value, for example after a recreate. The retry
        // button asks for the same report again.
        if(show){
            ServerBusyDialog(this)
                .setRetryListener(object : ServerBusyDialog.RetryListener {
                    override fun onRetry(dialog: DialogInterface) {
                        practiseViewModel.getReport(userPaperNumber)
                    }
                })
                .show()
            practiseViewModel.getServerBusy().value = false
        }
    }

    override fun onError() {

    }

    /**
     * Chooses the report page path that is sent along with the shared image. Sources 19, 22, 4 and
     * 24 send an empty path.
     */
    override fun onSuccess(path : String?) {
        val url  : String
        if(paperSource == 19 || paperSource == 22 || paperSource == 4 || paperSource == 24) {
            url = ""
        } else if(paperSource == 20) {
            // Source 20 uses modelType 1. For example, user paper 55 becomes a query with
            // userPaperId=55, pageType=20 and modelType=1, followed by the sku, the user id and
            // is_share=true.
            url = "tiku/report/report?" +
                    "userPaperId=" + userPaperNumber +
                    "&pageType=$paperSource" +
                    "&modelType=1"+
                    "&skuId="+ApiConfig.getSku() +
                    "&userId="+UserInfoHelper.getUserId() +
                    "&is_share=true"
        }else{
            // Every other source builds the same query but with modelType 2.
            url = "tiku/report/report?" +
                    "userPaperId=" + userPaperNumber +
                    "&pageType=$paperSource" +
                    "&modelType=2" +
                    "&skuId="+ApiConfig.getSku() +
                    "&userId="+UserInfoHelper.getUserId() +
                    "&is_share=true"
        }
        EventTracker.shareReport(path,url)
    }


    /**
     * The event is sticky, so it is delivered even when it was posted before this activity
     * registered.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        // The recreated flag lives in the view model, which survives recreate(). The new instance
        // that registers right after the recreate therefore does not recreate again, and onResume
        // clears the flag for the next switch.
        if(!practiseViewModel.isRecreated()) {
            practiseViewModel.setRecreated(true)
            recreate()
        }
        // Removing the sticky event stops later registrations, such as other activities or a later
        // visit to this page, from receiving the same switch again.
        EventBus.getDefault().removeStickyEvent(entity)
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag once the page is showing, so the next DayNightEntity can trigger a
        // recreate again.
        practiseViewModel.setRecreated(false)

    }
}
