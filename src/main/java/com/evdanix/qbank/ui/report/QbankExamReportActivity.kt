/*
 * Shows one finished exam's report screen: score ring, stats, weak knowledge points, answer card,
 * accuracy curve, share poster and follow-up actions. initData reads the intent extras and asks
 * QbankReportViewModel to load the report, and the view model's LiveData then drives the screen.
 * reportObserver fills every widget through bindReport, loadingObserver toggles the scroll
 * content, and a busy flag opens a retry dialog. The lateinit fields are filled in a fixed order:
 * reportViewModel in createPresenter, tfPro and knowOneAdapter in initData, leftAxis and xAxis in
 * setupChart. Code that reads one before it is assigned throws. A sticky EventBus day/night event
 * recreates the activity once.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.QbankUserStatus
import com.evdanix.qbank.utils.RatingUtils
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank_transfer.QbankLoginChecker
import com.evdanix.qbank_transfer.init.QbankTransferHelper2
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter
import adapter.KnowOneAdapter
import viewmodel.QbankReportViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.report.poster.ReportShareView
import app.report.poster.ShareCallback
import app.report.poster.ShareImgHelper

/**
 * Implements ShareCallback so that ShareImgHelper, built with this activity in initData, reports
 * back through onSuccess and onError.
 */
class QbankExamReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * Obtained through ViewModelProviders in createPresenter, which also returns it as the
     * presenter, so it outlives recreate() and keeps isNight across the restart.
     */
    lateinit var reportViewModel : QbankReportViewModel
    lateinit var knowOneAdapter : KnowOneAdapter
    private var paperName : String? = null //试卷卷名
    /**
     * Stays null until the first report is bound, so the navigation calls that pass
     * reportId.toString() send the text "null" if they run earlier.
     */
    var reportId : String? = null //报告ID
        private set
    private var is3in1 = 0 //是否三合一

    //分享
    lateinit var shareImgHelper: ShareImgHelper
    private var shareView: View? = null //分享View
    /**
     * The literal default is always replaced in initData by the intent extra, and later by the id
     * inside the loaded report.
     */
    var userPaperId : String? = "5d5263501680fa000150e491"
        private set
    /**
     * Stays -1 when the intent has no QBANK_PAPER_SOURCE. It picks the title prefix, the adapter
     * type, the share URL and the integral task id.
     */
    var paperSource = -1 //试卷来源
        private set
    private var maxScore = 100.0f
    private var titlePrefix = "" //卷名前缀

    /**
     *     曲线
     */
    lateinit var leftAxis: YAxis
    lateinit var xAxis : XAxis
    lateinit var tfPro : Typeface
    lateinit var mgr : AssetManager

    /**
     * All widget lookups use !!, so the layout from getLayoutId must contain every id referenced
     * here.
     */
    override fun initListener() {

        findViewById<LinearLayout>(R.id.qbank_ll_e_back)!!.setOnClickListener {
            goBack()
        }

        findViewById<LinearLayout>(R.id.qbank_ll_e_share)!!.setOnClickListener {
            // Sharing needs a network connection, a logged-in user and a poster view already built
            // by showShareView. Without a login it goes to EventTracker.openShare, and while no
            // report has arrived the tap does nothing.
            if (NetworkUtils.isConnected()){
                if (QbankLoginChecker.of(this).isLogin()){
                    if (shareView != null){
                        shareImgHelper.share(shareView!!, "share_report_img.png")
                    }
                }else{
                    EventTracker.openShare(this, "SHARE_SOURCE_QBANK_REPORT")
                }
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<TextView>(R.id.qbank_tv_e_a_goon)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_e_acenter_goon)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_e_a_consoult)!!.setOnClickListener(this)
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview)!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2{
            override fun onItemClick(view: View, position: Int, data: TitleEntity?) {
                // Opens the answer page at the tapped question, using the report and paper ids
                // held at that moment. A null data item throws here.
                reportViewModel.openAnswer(baseContext,data!!.titleId,reportId.toString(),userPaperId, paperSource,0,null)
            }
        })
        findViewById<TextView>(R.id.qbank_tv_e_allresolution)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.setOnClickListener(this)

        // Dismissing the guide overlay also switches the status bar from the mask color to the
        // report color. It stores reportguid=true, so initView and getStatusBarColor skip the
        // guide on later visits.
        findViewById<QbankReportGuidView>(R.id.qbank_gui_exam)!!.setOnClickListener {
            findViewById<QbankReportGuidView>(R.id.qbank_gui_exam)!!.visibility = View.GONE
            statusBar.statusBarColor(R.color.qbank_daynight_report_11).init()
            SPUtils.getInstance("qbank-setting").put("reportguid",true)
        }
    }

    override fun initView(view: View?) {

        // The guide overlay only appears until the user has dismissed it once, as recorded in the
        // qbank-setting preferences.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)){
            findViewById<QbankReportGuidView>(R.id.qbank_gui_exam)!!.visibility = View.VISIBLE
        }

        // Depends on tfPro, which initData creates from the bundled font asset.
        applyTypefaces()

        //环形进度条
        setupProgressBar()

        //错误点列表
        val linearLayoutManager = LinearLayoutManager(baseContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist)!!.layoutManager = linearLayoutManager
        // knowOneAdapter is created in initData, and bindReport fills it once the report arrives.
        findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist)!!.adapter = knowOneAdapter
        findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist)!!.isNestedScrollingEnabled = false
        //答题卡
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview)!!.setPaperStatus(100)

        //本文头图
        if (ApiConfig.instance.getAppVersionCode() == 1){
            findViewById<ImageView>(R.id.qbank_examreport_iv_duia_top_img)!!.visibility = View.VISIBLE
        }

    }

    /**
     *   引导未关闭时状态栏使用遮罩色
     */
    override fun getStatusBarColor(): Int {
        // Uses the same preference flag as initView, so the status bar matches the overlay's
        // darkened background while the guide is still showing.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)){
            return R.color.qbank_a_99000000
        }
        return R.color.qbank_daynight_report_11
    }

    override fun isStatusBarDarkFont(): Boolean {
        // Dark status-bar icons only when QbankUserStatus reports mode 0.
        return QbankUserStatus.getInstance(this).getMode() == 0
    }

    override fun createPresenter(): QbankBasePresenter {
        reportViewModel = ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        reportViewModel.apply {

            reportLiveData.observe(this@QbankExamReportActivity,reportObserver)
            loadingLiveData.observe(this@QbankExamReportActivity,loadingObserver)

            boolLiveData.observe(this@QbankExamReportActivity, Observer {
                // When the view model raises the busy flag, a ServerBusyDialog is shown whose
                // retry reloads the same userPaperId.
                if (it!!){
                    ServerBusyDialog(this@QbankExamReportActivity).setRetryListener(object : ServerBusyDialog.RetryListener{
                        override fun onRetry(dialog: DialogInterface) {
                            reportViewModel.loadReport(userPaperId!!)
                        }
                    }).show()
                    // Resetting the flag to false matters because LiveData replays its last value
                    // to a new observer. Without it, the dialog would pop up again after
                    // recreate().
                    reportViewModel.boolLiveData.value = false
                }
            })

        }
        return reportViewModel
    }

    override fun loadData() {
        super.loadData()

        // Reloads the report for the current userPaperId. That id may already have been replaced
        // by the one from a bound report.
        reportViewModel.loadReport(userPaperId!!)

    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_examreport
    }

    override fun initData(savedInstanceState: Bundle?) {

        // The intent must carry QBANK_USERPAPERNUMBER, because loadReport below receives
        // userPaperId!! and throws on null. paperName and is3in1 are only forwarded to navigation
        // or checked in goBack.
        userPaperId = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE",-1)
        paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1",0)
        //字体
        mgr = assets
        // The font must be loaded here, before initView, because applyTypefaces reads tfPro.
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")

        //请求加载数据
        reportViewModel.loadReport(userPaperId!!)
        // The adapter's type follows paperSource, so paperSource must be read from the intent
        // before this call.
        knowOneAdapter = KnowOneAdapter()
        knowOneAdapter.setType(paperSource)

        // Registration must be paired with the unregister in onDestroy. Because the day/night
        // subscriber is sticky, a pending event is delivered straight after this call.
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(mContext, this)

    }

    /**
     * Chooses the title prefix from paperSource: 5 and 16 each have their own prefix, and any
     * other value, including the default -1, gets the third. The chart is configured here, which
     * assigns leftAxis before setLineChartData can need it.
     */
    override fun initBanner() {

        //卷名前缀
        titlePrefix = when (paperSource) {
            5 -> "内部押题卷："
            16 -> "绝密押题卷："
            else -> "历年真题卷："
        }

        //曲线图
        setupChart()

        // The banner gets its callback from the transfer module's lazily created instance.
        findViewById<PosterBannerView>(R.id.qbank_exam_report_banner).showBanner(callback = QbankTransferHelper2.instance.getLazyInstance().getCallBack())

    }

    fun setShareView(view: View?) {
        shareView = view
    }

    override fun onBackPressed() {
       goBack()
    }

    fun goBack(){
        // Opened with QBANK_IS_3IN1 = 1, the screen starts QbankHomeNActivity before closing, so
        // back leads home instead of to the previous screen.
        if (is3in1 == 1){
            startActivity(Intent(this,QbankHomeNActivity::class.java))
        }
        finish()
    }


    override fun onSuccess(method: String?) {
        // Runs after a share succeeds. It logs a web page path built from the current ids; for
        // example userPaperId "abc" and paperSource 5 give
        // "tiku/report/report?userPaperId=abc&pageType=5&modelType=1&skuId=…&userId=…&is_share=true".
        EventTracker.openWebPage(method, "tiku/report/report?userPaperId=" + userPaperId
                + "&pageType=" + paperSource + "&modelType=1&skuId=" + ApiConfig.instance.getSku() + "&userId=" + UserInfoHelper.instance.getUserId()
                + "&is_share=true")
    }

    override fun onError() {

    }

    override fun onClick(v: View?) {

        // Each handled branch returns early. The consult and continue buttons fall through to the
        // no-network toast only when offline, while the resolution buttons open without any
        // network check. A null view or an unknown id returns silently.
        when(v?.id){
            R.id.qbank_tv_e_a_consoult ->{ //咨询
                if (NetworkUtils.isConnected()) {
                    EventTracker.logShare(reportViewModel.getShareUrl(paperSource))
                    return
                }
            }
            R.id.qbank_tv_e_acenter_goon,R.id.qbank_tv_e_a_goon ->{ //返回继续刷题
                if (NetworkUtils.isConnected()){
                    // Passes QBANK_WORK_CLASS straight from this screen's intent (default -1) and
                    // closes the report, so back from the next page does not return here.
                    reportViewModel.openGoOn(baseContext,reportId.toString(),userPaperId, paperSource,0,null, paperName,intent.getIntExtra("QBANK_WORK_CLASS",-1),is3in1)
                    finish()
                    return
                }
            }
            R.id.qbank_tv_e_allresolution ->{ //全部解析
                reportViewModel.openAllResolution(baseContext,reportId.toString(),userPaperId,paperSource,0,null)
                return
            }
            R.id.qbank_tv_e_wrongresolution ->{ //错题解析
                reportViewModel.openWrongResolution(baseContext,reportId.toString(),userPaperId,paperSource,0,null)
                return
            }
            else -> return
        }
        // Only reached by the consult or continue branches while offline.
        Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()

    }

    /**
     *   修改日夜间模式
     *   sticky 粘性事件
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity){
        // isNight ensures one recreate per switch even if the event arrives again while the flag
        // is set. The ViewModel keeps the flag across recreate(), and onResume clears it. The
        // sticky event is removed afterwards so the new instance does not handle it again.
        if (!reportViewModel.isNight) {
            reportViewModel.isNight = true
            recreate()
        }

        EventBus.getDefault().removeStickyEvent(entity)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets a later day/night event trigger another recreate.
        reportViewModel.isNight = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The chart, answer card and progress bar are looked up with safe calls, since views may
        // not be available during teardown.
        EventBus.getDefault().unregister(this)

        findViewById<LineChart>(R.id.qbank_lc_e_line)?.let {
            it.destroyDrawingCache()
            it.clear()
        }

        findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview)?.clearCache()

        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)?.stop()
    }


    /**
     *    设置字体样式
     */
    private fun applyTypefaces() {
        findViewById<TextView>(R.id.qbank_tv_r_score)!!.typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_score_point)!!.typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_score_decimal)!!.typeface = tfPro

        findViewById<TextView>(R.id.qbank_tv_e_s_diff)!!.typeface = tfPro
    }

    /**
     *     设置进度条样式
     */
    private fun setupProgressBar() {
        // Sets a transparent outline, 13dp line width and count-type progress. The tiny starting
        // value of 0.02 stays until bindReport sets the real progress.
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!.setOutLineColor(Color.TRANSPARENT)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!.setProgressColor(Color.BLACK)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!.setProgressLineWidth(SizeUtils.dp2px(13f))
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!.setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)

        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!.setProgress(0.02f)
    }

    /**
     *   观察者
     */
    private val reportObserver = Observer<ReportEntity> { reportEntity ->
        bindReport(this,reportEntity)
    }

    private val loadingObserver = Observer<Boolean> { visable ->
        applyLoading(this,visable)
    }

    private fun applyLoading(activity: QbankExamReportActivity, visable: Boolean?) {
        // A null loading value is ignored. true hides the whole report scroll view and false shows
        // it, so the content only appears once loading ends.
        if (visable != null){
            if (visable)
                activity.findViewById<NestedScrollView>(R.id.qbank_nsv_report_exam)!!.visibility = View.GONE
            else
                activity.findViewById<NestedScrollView>(R.id.qbank_nsv_report_exam)!!.visibility = View.VISIBLE

        }

    }

    /**
     *    填充数据
     */
    private fun bindReport(activity: QbankExamReportActivity, reportEntity: ReportEntity?) {
        // Replaces reportId and userPaperId with the ones from the report, so later navigation,
        // retries and sharing use the server's ids. The share poster is built first so the share
        // button works once data is bound.
        if (reportEntity != null){//报告id
            reportId = reportEntity.id
            userPaperId = reportEntity.userPaperId

            showShareView(reportEntity)

            activity.findViewById<TextView>(R.id.qbank_tv_e_type)!!.text = titlePrefix + reportEntity.name
            activity.findViewById<TextView>(R.id.qbank_tv_e_time)!!.text = "交卷时间：" + TimeUtils.millis2String(reportEntity.recordTime)
            // The score is split into an integer part and a decimal part by the view model, and
            // each goes into its own bold-font TextView.
            activity.findViewById<TextView>(R.id.qbank_tv_r_score)!!.text = reportViewModel.getScoreInt(reportEntity.correct.toString())
            activity.findViewById<TextView>(R.id.qbank_tv_r_score_decimal)!!.text = reportViewModel.getScoreDecimal(reportEntity.correct.toString())
            activity.findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!.setProgress(reportViewModel.getProgress(reportEntity))
            activity.findViewById<TextView>(R.id.qbank_tv_e_maxscore)!!.text = reportViewModel.formatScore(reportEntity.maxCorrect.toString())
            activity.findViewById<TextView>(R.id.qbank_tv_e_ascore)!!.text = reportViewModel.formatScore(reportEntity.avgCorrect.toString())
            activity.findViewById<TextView>(R.id.qbank_tv_e_overstudent)!!.text = RatingUtils.format(reportEntity.overcome) + "%"
            activity.findViewById<TextView>(R.id.qbank_tv_e_s_diff)!!.text = reportEntity.difficulty.toString()
            activity.findViewById<ImageView>(R.id.qbank_iv_e_s_nan)!!.setImageResource(reportViewModel.getDifficultyImage(reportEntity.difficulty))

            // The pass check decides which action buttons appear: on pass only the centred
            // continue button, otherwise consult plus continue. The guide overlay then points at
            // whichever continue button is visible.
            if (reportViewModel.isPassed(reportEntity.correct)) {
                activity.findViewById<TextView>(R.id.qbank_tv_e_acenter_goon)!!.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.qbank_tv_e_a_consoult)!!.visibility = View.GONE
                activity.findViewById<TextView>(R.id.qbank_tv_e_a_goon)!!.visibility = View.GONE

                    activity.findViewById<QbankReportGuidView>(R.id.qbank_gui_exam)!!.showGuid(activity.findViewById<TextView>(R.id.qbank_tv_e_acenter_goon)!!,QbankReportGuidView.typeRateCenter)
                } else {
                activity.findViewById<TextView>(R.id.qbank_tv_e_acenter_goon)!!.visibility = View.GONE
                activity.findViewById<TextView>(R.id.qbank_tv_e_a_consoult)!!.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.qbank_tv_e_a_goon)!!.visibility = View.VISIBLE

                    activity.findViewById<QbankReportGuidView>(R.id.qbank_gui_exam)!!.showGuid(activity.findViewById<TextView>(R.id.qbank_tv_e_a_goon)!!,QbankReportGuidView.typeRateRight)
                }

            //错误知识点
            if (reportEntity.pointInfos != null && reportEntity.pointInfos.size > 0){
                knowOneAdapter.setData(reportEntity.pointInfos)
            }else{
                activity.findViewById<TextView>(R.id.qbank_tv_e_know)!!.visibility = View.GONE
            }

            //答题卡
            activity.findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview)!!.setCardDataReport(reportEntity.answerSheetList)
            //正确率曲线
            if (reportEntity.correctArr.isNullOrEmpty()){
                // An empty or missing accuracy list hides both the chart and its surrounding
                // container.
                activity.findViewById<LineChart>(R.id.qbank_lc_e_line)!!.visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.qbank_cl_e_line)!!.visibility = View.GONE
            }else{
                setLineChartData(reportEntity.correctArr)
            }

            // With zero (or negative) wrong answers, the wrong-question button is disabled and
            // greyed with the report_19/report_20 colors; otherwise it is re-enabled with its
            // normal colors.
            if (reportEntity.errorCount <= 0) {
                activity.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.isEnabled = false
                activity.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_19))
                activity.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.setTextColor(activity.baseContext.resources.getColor(R.color.qbank_daynight_report_20))
            } else {
                activity.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.isEnabled = true
                activity.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                activity.findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!.setTextColor(activity.baseContext.resources.getColor(R.color.qbank_c_ffffff))
            }

            // The integral task reported depends on the paper source: 14 for sources 1 and 18, 10
            // for all others.
            if (paperSource == 1 || paperSource == 18)
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            else
                IntegralAExportHelper.getInstance().checkCompleteTask(10)

        }
    }

    /**
     * 正确率曲线
     */
    fun setLineChartData(rateList: List<ReportEntity.Correc>) {
        // Point i sits at x = i + 1, so three rates give x = 1, 2, 3 inside the fixed 0–5 x range
        // from setupChart. The left axis maximum comes from the view model, and leftAxis must
        // already be set by setupChart.
        val values = java.util.ArrayList<Entry>()
        for (i in 0 until rateList.size) {
            values.add(Entry(i + 1f, rateList[i].correct))
        }
        leftAxis.setAxisMaximum(reportViewModel.getRateLabels(rateList))
        val chart = findViewById<LineChart>(R.id.qbank_lc_e_line)!!
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // The data set is created only when the chart has no data yet, on the left axis, with
            // a 1-pixel line and 2.5-radius points.
            val set1 = LineDataSet(values, "DataSet 1")
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.color = baseContext.resources.getColor(R.color.qbank_daynight_report_15)
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.lineWidth = 1f
            set1.circleRadius = 2.5f

            val data = LineData(set1)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            // Values drawn above each point use one decimal place and the suffix "分".
            data.setValueFormatter(StackedValueFormatter(true, "分", 1))

            // set data
            chart.data = data
            chart.invalidate()
        }
    }

    /**
     *  设置曲线样式
     */
    override fun setupChart(){
        // Touch is disabled, so the pinch-zoom setting below has no visible effect. The chart's
        // axes are stored in fields so setLineChartData can change the left maximum later.
        val chart = findViewById<LineChart>(R.id.qbank_lc_e_line)!!

        chart.setGridBackgroundColor(Color.TRANSPARENT)
        //触摸
        chart.setTouchEnabled(false)
        //点坐标描述
        val desc = chart.description
        desc.isEnabled = false
        chart.setExtraBottomOffset(12f)

        //启用多点触控
        chart.setPinchZoom(true)
        chart.setNoDataText("暂无数据")

        //设置X轴
        val xAxis = chart.xAxis
        this.xAxis = xAxis

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 12f //文字大小
        xAxis.textColor = baseContext.resources.getColor(R.color.qbank_daynight_report_09) //文字颜色
        xAxis.setDrawGridLines(false) //绘制网格线
        xAxis.setDrawAxisLine(false) //绘制轴线
        // The x axis is fixed at 0 to 5 with step 1 and forced to 5 labels, whatever the number of
        // accuracy points.
        xAxis.axisMinimum = 0f
        xAxis.setGridColor(-1)
        xAxis.granularity = 1f
        xAxis.axisMaximum = 5f
        xAxis.setDrawLabels(true)

        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5,true) //规定轴线X滴数量
        // 获取左边的轴线
        val leftAxis = chart.axisLeft
        this.leftAxis = leftAxis
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(true) // 绘制轴线
        leftAxis.textColor = Color.TRANSPARENT//数值字体颜色
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        // The left axis starts at 0 with six forced label positions but hides its labels; only its
        // line and dashed grid are drawn.
        leftAxis.setLabelCount(6, true) //label显示数量
        leftAxis.setDrawZeroLine(true) // draw a zero line
        leftAxis.setDrawTopYLabelEntry(false)

        leftAxis.axisLineColor = baseContext.resources.getColor(R.color.qbank_c_cfcfcf)

        leftAxis.enableGridDashedLine(10f,10f,0f)
        leftAxis.axisMinimum = 0f

        // 获取右边的轴线
        val rightAxis = chart.axisRight
        //设置图表右边的y轴禁用
        rightAxis.isEnabled = false
        val l = chart.legend
        l.isEnabled = false
    }

    /**
     *    添加需要分享View
     */
    fun showShareView(report: ReportEntity) {
        // Each call inflates a new poster for the given report and adds it to the share container.
        // This view is the one the share button passes to ShareImgHelper.
        shareView = ReportShareView(mContext).createView(report,paperSource)
        findViewById<FrameLayout>(R.id.share_exam_view_content)!!.addView(shareView)

    }



}
