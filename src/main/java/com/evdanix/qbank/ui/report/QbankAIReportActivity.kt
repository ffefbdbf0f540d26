/*
 * Shows the report for one submitted paper. initData reads the paper number, source, class and
 * 3-in-1 flag from the launching Intent and asks the view model to load the report. reportObserver
 * then fills the rate ring, scores, knowledge-point lists, answer card, trend chart and share
 * poster. The loading and server-busy LiveData toggle the scroll view and a retry dialog.
 * initData, the click handlers and drawRateLine use reportViewModel, leftAxis and the adapters,
 * which are lateinit, so bindViewModel, initData and initChart must run before them or access
 * throws.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.StarRatingHelper
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.ServerBusyDialog
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import com.evdanix.qbank_transfer.QbankLoginChecker

import viewmodel.QbankReportViewModel

import adapter.KnowOneAdapter

import java.util.HashMap

import kotlinx.android.synthetic.main.nqbank_activity_aieport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.report.poster.ReportShareView
import app.report.poster.ShareCallback
import app.report.poster.ShareImgHelper

class QbankAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback{

    /**
     * Assigned only in bindViewModel; every later call on it depends on that having run first.
     */
    lateinit var reportViewModel : QbankReportViewModel
    lateinit var knowOneAdapter: KnowOneAdapter
    lateinit var graspAdapter: QbankReportGraspAdapter
    lateinit var mgr : AssetManager
    lateinit var tfPro : Typeface
    /**
     * Filled from a required extra and passed to every load and navigation call on the view model.
     */
    var paperNumber: String = ""
        private set
    var reportId: String? = null
        private set
    /**
     * Stays -1 when the extra is absent; reportObserver then treats it as a source other than 1 or
     * 18.
     */
    var paperSource: Int = -1
        private set
    var classId: Int = -1
        private set
    var classInfo: HashMap<*, *>? = null
        private set
    /**
     * Only the value 1 changes behaviour: exitPage then opens the home screen before finishing.
     */
    private var is3In1 = 0
    /**
     * Built from each loaded report in addShareView; a share click does nothing while it is still
     * null.
     */
    private var shareView : View? = null
    lateinit var shareImgHelper : ShareImgHelper //分享
    lateinit var leftAxis : YAxis
    lateinit var xAxis : XAxis
    /**
     * Initial y-axis maximum used by initChart before any data arrives; drawRateLine replaces it
     * with the view model's value.
     */
    private var axisMaxValue = 100f



    /**
     * True hides the report scroll view while loading and false shows it; null emissions are
     * ignored.
     */
    private val loadingObserver = Observer<Boolean> {
        if (it == null) {
            return@Observer
        }
        qbank_nsv_report_ai.visibility = if (it) View.GONE else View.VISIBLE
    }

    /**
     * Renders one loaded report; a null pointInfos, pointInfosForAi or correctArr hides that
     * section instead of showing it empty.
     */
    private val reportObserver = Observer<ReportEntity> {
        if(it==null){
            return@Observer
        }
        // Kept for the analysis and resolution calls, which pass it through toString, so before
        // any report arrives they receive the text "null".
        reportId = it.id
        addShareView(it)
        qbank_tv_a_time.text = "交卷时间：${TimeUtils.millis2String(it.recordTime)}"
        //正确率
        qbank_tv_r_rate_rightrate.text = StarRatingHelper.formatPercent(it.correct)
        //正确率圆环进度
        qbank_qsp_r_rate_progressbr.setProgress(reportViewModel.calcProgress(it))
        //最高得分正确率
        qbank_tv_a_maxscore.text = "${StarRatingHelper.formatPercent(it.maxCorrect)}%"
        //平均得分正确率
        qbank_tv_a_ascore.text = "${StarRatingHelper.formatPercent(it.avgCorrect)}%"
        //超越同班同学
        qbank_tv_a_overstudent.text = "${StarRatingHelper.formatPercent(it.overcome)}%"
        //试卷难度评分
        qbank_tv_a_s_diff.text = it.difficulty.toString()
        // The view model maps the difficulty score to an icon, so the number and the icon come
        // from the same field.
        qbank_iv_a_s_nan.setImageResource(reportViewModel.difficultyIcon(it.difficulty))
        // Only the centred continue button stays visible, and the guide overlay is anchored to
        // that button in the next step.
        qbank_tv_a_acenter_goon.visibility = View.VISIBLE
        qbank_tv_a_a_consoult.visibility = View.GONE
        qbank_tv_a_a_goon.visibility = View.GONE
        qbank_gui_ai.showGuid(qbank_tv_a_acenter_goon, QbankReportGuidView.typeRateCenter)
        //知识点分布
        if(it.pointInfos!=null) {
            knowOneAdapter.setPointInfos(it.pointInfos)
        }else{
            qbank_tv_a_know.visibility = View.GONE
        }
        //未掌握知识点
        if(it.pointInfosForAi!=null) {
            graspAdapter.setNewData(it.pointInfosForAi)
        }else {
            qbank_tv_a_grasp.visibility = View.GONE
        }
        //答题卡数据填充
        qbank_qv_a_cardview.setCardDataReport(it.answerSheetList)
        //折线图数据
        if (it.correctArr.isNullOrEmpty()) {
            qbank_cl_ai_line.visibility = View.GONE
            qbank_lc_a_line.visibility = View.GONE
        } else {
            drawRateLine(it.correctArr)
        }
        //试卷解析、错题解析
        if (it.errorCount <= 0) {
            qbank_tv_a_wrongresolution.isEnabled = false
            qbank_tv_a_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_19))
            qbank_tv_a_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_20))
        } else {
            qbank_tv_a_wrongresolution.isEnabled = true
            qbank_tv_a_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
            qbank_tv_a_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
        }
        // Sources 1 and 18 report task 14 and every other source, including the default -1,
        // reports task 10.
        if (paperSource == 1 || paperSource == 18) {
            IntegralAExportHelper.getInstance().checkCompleteTask(14)
        }else{
            IntegralAExportHelper.getInstance().checkCompleteTask(10)
        }
    }

    /**
     * On true it shows a server-busy dialog whose retry reloads the same paper, then writes false
     * back so the same flag value does not open the dialog again; a null value throws here.
     */
    private val submitDialogObserver = Observer<Boolean> {
        if (it!!) {
            ServerBusyDialog(this@QbankAIReportActivity)
                .setRetryListener(object :ServerBusyDialog.RetryListener{
                    override fun onRetry(dialog: DialogInterface) {
                        reportViewModel.loadReport(paperNumber)
                    }
                }).show()
            reportViewModel.submitDialogLiveData().value = false
        }
    }

    override fun getLayoutId()= R.layout.nqbank_activity_aieport

    override fun initData(savedInstanceState: Bundle?) {
        // The extra is required: a missing paper number throws here and the page cannot start.
        paperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        // The safe cast leaves classInfo null when the extra is missing or is not a HashMap.
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<*, *>
        is3In1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        // Starts the load as soon as the identifiers are known; the result arrives through
        // reportObserver.
        reportViewModel.loadReport(paperNumber)
        knowOneAdapter = KnowOneAdapter()
        knowOneAdapter.setPaperSource(paperSource)
        graspAdapter = QbankReportGraspAdapter()

        // Registers for the sticky day/night event; onDestroy unregisters.
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(mContext,this)
    }

    override fun initListener() {
        qbank_ll_a_back.setOnClickListener { exitPage() }
        qbank_ll_a_share.setOnClickListener {
            // Sharing needs both a network connection and a login: without a connection a toast is
            // shown, and without a login the user is sent to the login page.
            if (NetworkUtils.isConnected()) {
                if(QbankLoginChecker.getInstance(this).isLogin()) {
                    shareView?.let {
                        shareImgHelper.shareViewImage(it,"share_report_img.png")
                    }
                }else{
                    EventTracker.toLogin(this,"SHARE_SOURCE_QBANK_REPORT")
                }
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        qbank_tv_a_a_goon.setOnClickListener(this)
        qbank_tv_a_acenter_goon.setOnClickListener(this)
        qbank_tv_a_a_consoult.setOnClickListener(this)
        qbank_qv_a_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, itemData: TitleEntity?) {
                // The item data must be non-null; the tapped question id is forwarded with the
                // same paper identifiers that the other buttons use.
                reportViewModel.openAnalysis(baseContext, itemData!!.titleId, reportId.toString(), paperNumber,
                    paperSource, classId, classInfo)
            }
        })
        qbank_tv_a_allresolution.setOnClickListener(this)
        qbank_tv_a_wrongresolution.setOnClickListener(this)
        qbank_gui_ai.setOnClickListener {
            showGuideDismissed()
        }
    }

    override fun initView(view: View?) {
        // The guide images are set and the overlay is shown only while the "reportguid" preference
        // is false; showGuideDismissed sets it to true.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            qbank_gui_ai.setGuidImageResource(QbankReportGuidView.typeRateRight,
                R.drawable.nqbank_report_guid_gorefesh_right)
            qbank_gui_ai.setGuidImageResource(QbankReportGuidView.typeRateCenter,
                R.drawable.nqbank_report_guid_gorefesh_center)
            qbank_gui_ai.visibility = View.VISIBLE
        }
        applyTypefaces()
        initProgressBar()
        val layoutManager1 = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_a_knowlist.layoutManager = layoutManager1
        qbank_rv_a_knowlist.adapter = knowOneAdapter
        val layoutManager2 = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_a_grasplist.layoutManager = layoutManager2
        qbank_rv_a_grasplist.adapter = graspAdapter
        qbank_qv_a_cardview.setPaperStatus(100)
        if(ApiConfig.appVersionCode==1){
            qbank_report_iv_duia_top_img.visibility = View.VISIBLE
        }
    }

    override fun getStatusBarColor(): Int {
        // Reads the same preference as initView, so the dark overlay colour is used exactly while
        // the guide is pending.
        return if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            R.color.qbank_a_99000000
        } else {
            R.color.qbank_daynight_report_11
        }
    }

    override fun bindViewModel(): QbankBasePresenter {
        // ViewModelProviders keeps the same view model across recreate(), so the day/night flag it
        // holds survives the activity being rebuilt.
        reportViewModel = ViewModelProviders.of(this)[QbankReportViewModel::class.java]
        reportViewModel.reportLiveData().observe(this, reportObserver)
        reportViewModel.loadingLiveData().observe(this, loadingObserver)
        reportViewModel.submitDialogLiveData().observe(this, submitDialogObserver)
        return reportViewModel
    }

    override fun reloadData() {
        super.reloadData()
        // A reload fetches the same paper again and the result goes through reportObserver once
        // more.
        reportViewModel.loadReport(paperNumber)
    }

    override fun setupChart() {
        initChart()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qbank_tv_a_a_consoult -> {
                if (NetworkUtils.isConnected()) {
                    EventTracker.toConsult("c_report")
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_a_a_goon, R.id.qbank_tv_a_acenter_goon -> {
                if (NetworkUtils.isConnected()) {
                    // The work-class extra is read fresh from the Intent and defaults to -1; the
                    // page finishes only when a connection was present.
                    reportViewModel.continueReport(baseContext, reportId.toString(), paperNumber,
                        paperSource, classId, classInfo, null, intent.getIntExtra("QBANK_WORK_CLASS", -1), is3In1)
                    finish()
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_a_allresolution -> reportViewModel.openAllResolution(baseContext, reportId.toString(),
                paperNumber, paperSource, classId, classInfo)
            R.id.qbank_tv_a_wrongresolution -> reportViewModel.openWrongResolution(baseContext, reportId.toString(),
                paperNumber, paperSource, classId, classInfo)
        }
    }

    /**
     * Being sticky, the event is delivered on register even if it was posted before this activity
     * existed.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity : DayNightEntity){
        // The flag lets only the first event recreate the page; later events are swallowed until
        // onResume clears the flag. Removing the sticky event stops the recreated instance from
        // receiving it again at register.
        if(!reportViewModel.isDayNightChanged()){
            reportViewModel.setDayNightChanged(true)
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(entity)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The card cache and the chart data are released only when the views are still reachable.
        if (qbank_qv_a_cardview!=null) {
            qbank_qv_a_cardview.clearCache()
        }
        if (qbank_lc_a_line!=null) {
            qbank_lc_a_line.clear()
        }
    }


    override fun onResume() {
        super.onResume()
        // Clearing the flag here re-arms the handler so the next theme switch can recreate the
        // page again.
        reportViewModel.setDayNightChanged(false)
    }

    private fun applyTypefaces(){
        qbank_tv_r_rate_rightrate.typeface = tfPro
        qbank_tv_r_rate_rightratesymbol.typeface = tfPro
        qbank_tv_a_s_diff.typeface = tfPro
    }

    private fun initProgressBar() {
        qbank_qsp_r_rate_progressbr.setOutLineColor(Color.TRANSPARENT)
        qbank_qsp_r_rate_progressbr.setProgressColor(Color.BLACK)
        qbank_qsp_r_rate_progressbr.setProgressLineWidth(SizeUtils.dp2px(13.0f))
        qbank_qsp_r_rate_progressbr.setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        // Starts the ring at 0.02 until reportObserver sets the report's real progress.
        qbank_qsp_r_rate_progressbr.setProgress(0.02f)
    }

    override fun onBackPressed() {
        exitPage()
    }

    /**
     * 页面退出
     */
    fun exitPage(){
        // For a 3-in-1 paper the home screen is opened first and this page is then finished; the
        // back key goes through the same path.
        if (is3In1 == 1) {
            startActivity(Intent(this@QbankAIReportActivity, QbankHomeNActivity::class.java))
        }
        finish()
    }

    fun setShareView(shareView : View?){
        this.shareView = shareView
    }

    fun addShareView(report : ReportEntity ){
        // The poster is built from the report and the paper source and added to
        // share_ai_view_content, which is the view that shareViewImage captures.
        shareView =  ReportShareView(mContext).createShareView(report,paperSource)
        share_ai_view_content.addView(shareView)
    }


    override fun onSuccess(platform: String?) {
        EventTracker.onShareSuccess(platform, "")
    }

    override fun onError() {

    }

    /**
     * Plots one point per entry, with x starting at 1. For example, three rates of 60, 75 and 90
     * become the points (1,60), (2,75) and (3,90). initChart fixes the x axis to 0 through 5, so
     * positions 1 to 5 fall inside it.
     */
    fun drawRateLine(rateList: List<ReportEntity.Correc>) {
        val entryList = mutableListOf<Entry>()
        for (i in rateList.indices) {
            entryList.add(Entry(i + 1f, rateList[i].correct))
        }
        // The y maximum comes from the view model's axisMax for this list and overrides the value
        // of 100 set in initChart.
        leftAxis.setAxisMaximum(reportViewModel.axisMax(rateList))
        val set1: LineDataSet
        // If the chart already holds a data set, the first one is taken and the chart is told its
        // data changed. Otherwise a new set is styled, given a percent formatter, attached and
        // redrawn.
        if (qbank_lc_a_line.data != null &&
            qbank_lc_a_line.data.getDataSetCount() > 0) {
            set1 = qbank_lc_a_line.data.getDataSetByIndex(0) as LineDataSet
            qbank_lc_a_line.data.notifyDataChanged()
            qbank_lc_a_line.notifyDataSetChanged()
        } else {
            set1 = LineDataSet(entryList, "DataSet 1")
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.setLineWidth(1f)
            set1.setCircleRadius(2.5f)
            val data = LineData(set1)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            data.setValueFormatter(PercentValueFormatter())
            qbank_lc_a_line.setData(data)
            qbank_lc_a_line.invalidate()
        }
    }

    /**
     * Sets up the chart as display-only: touch is off, there are five fixed labels on the bottom x
     * axis, the left y axis has hidden labels and dashed grid settings, and the right axis and the
     * legend are off. It stores xAxis and leftAxis, which drawRateLine needs.
     */
    override fun initChart() {
        qbank_lc_a_line.setGridBackgroundColor(Color.TRANSPARENT)
        qbank_lc_a_line.setTouchEnabled(false)
        qbank_lc_a_line.description.setEnabled(false)
        qbank_lc_a_line.setExtraBottomOffset(12f)
        qbank_lc_a_line.setPinchZoom(true)
        qbank_lc_a_line.setNoDataText("暂无数据")
        xAxis = qbank_lc_a_line.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisMinimum(0f)
        xAxis.setGridColor(Color.WHITE)
        xAxis.setGranularity(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setDrawLabels(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        // Forcing five labels on an axis from 0 to 5 with granularity 1 keeps the labels on
        // whole-number positions.
        xAxis.setLabelCount(5, true)
        leftAxis = qbank_lc_a_line.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(true)
        leftAxis.setTextColor(Color.TRANSPARENT)
        leftAxis.setDrawLabels(false)
        // The 30 percent top space leaves room above the highest point for its value text.
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setDrawTopYLabelEntry(false)
        leftAxis.setAxisLineColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setAxisMaximum(axisMaxValue)
        leftAxis.setGranularity(0f)
        val rightAxis = qbank_lc_a_line.axisRight
        rightAxis.setEnabled(false)
        val l = qbank_lc_a_line.legend
        l.setEnabled(false)
    }

    /**
     * 隐藏引导层并记录已显示
     */
    private fun showGuideDismissed() {
        // Hides the overlay, switches the status bar to the colour that getStatusBarColor returns
        // after the guide, and saves the flag so the guide is not shown again.
        qbank_gui_ai.visibility = View.GONE
        statusBar.statusBarColor(R.color.qbank_daynight_report_11).init()
        SPUtils.getInstance("qbank-setting").put("reportguid", true)
    }

}
