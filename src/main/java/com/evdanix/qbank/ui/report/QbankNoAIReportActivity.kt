/*
 * Shows the result report for one finished practice paper. The view model loads it by the user
 * paper id taken from the intent, and its LiveData drives binding, hiding the scroll area and a
 * retry dialog. bindReport fills the score fields, answer card, share poster and correctness trend
 * chart, and stores the ids that every later navigation call passes back to the view model.
 * setupLineChart must assign the lateinit axes before drawLineChart reads leftAxis. A one-time
 * guide overlay and the status bar colour both follow the "reportguid" flag in SPUtils. EventBus
 * registration in initData is paired with the unregister call in onDestroy.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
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
import com.evdanix.qbank.utils.RatingUtils
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankLoginChecker
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry

import viewmodel.QbankReportViewModel

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.report.poster.ReportShareView
import app.report.poster.ShareCallback
import app.report.poster.ShareImgHelper

/**
 * Acts as the click listener for the continue, consult and resolution buttons, and as the
 * ShareCallback that ShareImgHelper reports share results to.
 */
class QbankNoAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * Created in createPresenter and returned there as the presenter, so the same object serves as
     * both the presenter and the view model.
     */
    lateinit var reportViewModel: QbankReportViewModel

    /**
     * Null until the first report is bound; after that it holds the id of the latest report
     * delivered.
     */
    var reportId: String? = null
        private set


    /**
     * Read from the intent extra QBANK_IS_3IN1, with 0 as the default. A value of 1 makes goBack
     * open the home screen before finishing, and the value is also passed to toContinue.
     */
    private var is3in1: Int = 0

    /**
     * Poster view rebuilt by showReportView for each report. The share button does nothing while
     * it is still null.
     */
    var shareView: View? = null

    lateinit var mgr: AssetManager

    /**
     * Comes from a required intent extra and is the key for loadReport, including retries.
     * bindReport then overwrites it with the report's own value.
     */
    var userPaperId: String = ""
        private set

    /**
     * -1 unless the intent supplies it. It chooses the integral task in bindReport and is passed
     * to the poster view and to every navigation call.
     */
    var paperSource: Int = -1
        private set

    var classId: Int = -1
        private set

    /**
     * Loaded in initData from a bundled font file. setupTypefaces reads it, and reading a lateinit
     * property before it is assigned throws.
     */
    lateinit var tfPro: Typeface

    /**
     * Starting maximum for the left axis, set in setupLineChart. drawLineChart replaces it with
     * the value the view model computes from the data.
     */
    private var yMax = 100f

    // 建立x轴配置类
    lateinit var xAxis: XAxis

    // 建立y轴配置类
    lateinit var leftAxis: YAxis

    /**
     * Built in initData with this activity as its callback, so share results arrive in onSuccess
     * or onError.
     */
    lateinit var shareImgHelper: ShareImgHelper

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_noaieport
    }

    /**
     * While the guide has not been dismissed (flag false), the dark overlay colour is used. After
     * that the normal report colour is used, the same colour the guide click applies.
     */
    override fun getStatusBarColor(): Int {
        return if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            R.color.qbank_a_99000000
        } else {
            R.color.qbank_daynight_report_11
        }
    }

    /**
     * Observers are tied to this activity's lifecycle, so they only fire while it is started and
     * are removed when it is destroyed.
     */
    override fun createPresenter(): QbankBasePresenter {
        reportViewModel = ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        // Every emission goes to bindReport. A null report is ignored there.
        reportViewModel.reportLiveData().observe(this, Observer { reportModel -> bindReport(reportModel) })
        // A null value leaves the scroll container as it is; true hides it and false shows it.
        reportViewModel.hideLiveData().observe(this, Observer { hide -> if (hide != null) {
            if (hide) {
                findViewById<View>(R.id.qbank_nsv_report_noai)!!.visibility= View.GONE
            } else {
                findViewById<View>(R.id.qbank_nsv_report_noai)!!.visibility= View.VISIBLE
            }
        } })
        reportViewModel.dialogLiveData().observe(this, Observer { show ->
            if (show) {
                // Retry reloads the same userPaperId, so a fresh emission feeds bindReport again.
                ServerBusyDialog(this)
                        .setRetryListener(object : ServerBusyDialog.RetryListener {
                            override fun onRetry(dialog: DialogInterface) {
                                reportViewModel.loadReport(userPaperId)
                            }
                        }).show()
                // Resetting the value to false stops LiveData from redelivering true to a new
                // observer (for example after recreate) and reopening the dialog. The false
                // emission itself shows nothing.
                reportViewModel.dialogLiveData().value=false
            }
        })
        return reportViewModel
    }

    /**
     * The ids are stored first so that clicks handled later carry this report's values. The
     * right-rate text gets no "%" because the layout has a separate symbol view for it. Only the
     * centre continue button is shown, and the guide is anchored to it.
     */
    private fun bindReport(reportModel: ReportEntity?) {
        reportModel?.let {
            this.reportId = it.id
            this.userPaperId = it.userPaperId
            // Uses paperSource, so initData must have read the intent before a report arrives.
            showReportView(it)

            (findViewById<View>(R.id.qbank_tv_na_time) as TextView).text = "\u4ea4\u5377\u65f6\u95f4\uff1a" + TimeUtils.millis2String(it.recordTime)
            (findViewById<View>(R.id.qbank_tv_r_rate_rightrate) as TextView).setText(RatingUtils.formatPercent(it.correct))
            (findViewById<View>(R.id.qbank_qsp_r_rate_progressbr) as QbankCircleShadeProgressbar).setProgress(reportViewModel.getProgress(it))
            (findViewById<View>(R.id.qbank_tv_na_maxscore) as TextView).setText(RatingUtils.formatPercent(it.maxCorrect) + "%")
            (findViewById<View>(R.id.qbank_tv_na_ascore) as TextView).setText(RatingUtils.formatPercent(it.avgCorrect) + "%")
            (findViewById<View>(R.id.qbank_tv_na_overstudent) as TextView).setText(RatingUtils.formatPercent(it.overcome) + "%")
            (findViewById<View>(R.id.qbank_tv_na_s_diff) as TextView).setText(it.difficulty.toString())
            (findViewById<View>(R.id.qbank_iv_na_s_nan) as ImageView).setImageResource(reportViewModel.getDifficultyIcon(it.difficulty))

            (findViewById<View>(R.id.qbank_tv_na_acenter_goon) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.qbank_tv_na_a_consoult) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.qbank_tv_na_a_goon) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.qbank_gui_noai) as QbankReportGuidView).showGuid(findViewById<View>(R.id.qbank_tv_na_acenter_goon) as TextView, QbankReportGuidView.typeRateCenter)

            (findViewById<View>(R.id.qbank_qv_na_cardview) as QbankAnswerCardView).setCardDataReport(it.answerSheetList)

            // The trend chart is drawn only when the list has entries. A null or empty list hides
            // both the chart and its container.
            val rateList = it.correctArr
            if (rateList != null && rateList.isNotEmpty()) {
                drawLineChart(rateList)
            } else {
                (findViewById<View>(R.id.qbank_cl_line_na) as ConstraintLayout).visibility = View.GONE
                (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).visibility = View.GONE
            }
            //有错题则设置错题解析按钮可点击，否则不可点击
            if (it.errorCount > 0) {
                (findViewById<View>(R.id.qbank_tv_na_wrongresolution) as TextView).isEnabled = true
                (findViewById<View>(R.id.qbank_tv_na_wrongresolution) as TextView).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                (findViewById<View>(R.id.qbank_tv_na_wrongresolution) as TextView).setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
            } else {
                (findViewById<View>(R.id.qbank_tv_na_wrongresolution) as TextView).isEnabled = false
                (findViewById<View>(R.id.qbank_tv_na_wrongresolution) as TextView).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_19))
                (findViewById<View>(R.id.qbank_tv_na_wrongresolution) as TextView).setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_20))
            }
            // Task 14 is checked for paper sources 1 and 18, and task 10 for any other source,
            // including -1. The check runs on every bind.
            when (paperSource) {
                1 , 18 -> IntegralAExportHelper.getInstance().checkCompleteTask(14)
                                   else ->IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }

        }
    }

    /**
     * The poster view is inflated from the report and added to the hidden frame. The share button
     * renders this view to an image.
     */
    fun showReportView(report: ReportEntity) {
        shareView = ReportShareView(mContext).createView(report,paperSource)
        findViewById<FrameLayout>(R.id.share_noai_view_content)!!.addView(shareView)
    }

    /**
     * The back button and the system back key both route here, so the is3in1 handling applies to
     * both.
     */
    fun goBack() {
        if (is3in1 == 1) {
            startActivity(Intent(this, QbankHomeNActivity::class.java))
        }
        finish()
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_na_back)!!.setOnClickListener { goBack() }
        // Sharing needs a network connection and then a login. Without a login the user is sent to
        // the login flow with a share source tag. Without a network a toast is shown.
        findViewById<LinearLayout>(R.id.qbank_ll_na_share)!!.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                if (QbankLoginChecker.getInstance(this).isLogin()) {
                    if (shareView != null)
                        shareImgHelper?.shareImage(shareView!!,  "share_report_img.png")
                } else EventTracker.toLogin(this, "SHARE_SOURCE_QBANK_REPORT")
            } else Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.qbank_tv_na_a_goon)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_acenter_goon)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_a_consoult)!!.setOnClickListener(this)
        // A tapped question opens its resolution with the current report ids. entity!! throws if
        // the card passes a null entity.
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview)!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, entity: TitleEntity?) {
                reportViewModel.toTitleResolution(this@QbankNoAIReportActivity.baseContext, entity!!.getTitleId(), reportId.toString(), userPaperId, paperSource, classId, null)
            }
        })
        findViewById<TextView>(R.id.qbank_tv_na_allresolution)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_wrongresolution)!!.setOnClickListener(this)
        // Hides the guide, switches the status bar to the normal colour and saves the flag. After
        // that, getStatusBarColor and initView skip the guide on later visits.
        findViewById<QbankReportGuidView>(R.id.qbank_gui_noai)!!.setOnClickListener {
            findViewById<QbankReportGuidView>(R.id.qbank_gui_noai)!!.visibility = View.GONE
            mImmersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
            SPUtils.getInstance("qbank-setting").put("reportguid", true)
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * Both continue buttons take the same path. Only continue and consult check the network first.
     * Continue also finishes this screen after navigating.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        val isContinue = id == R.id.qbank_tv_na_a_goon
                || id == R.id.qbank_tv_na_acenter_goon
        if (isContinue) {
            if (NetworkUtils.isConnected()) {
                // QBANK_WORK_CLASS is read from the launching intent at click time, with -1 when
                // it is absent.
                reportViewModel.toContinue(baseContext, reportId.toString(), userPaperId, paperSource, classId, null, null,  intent.getIntExtra("QBANK_WORK_CLASS", -1), is3in1)
                finish()
            } else Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
        } else if (id == R.id.qbank_tv_na_allresolution) {//全部解析
            reportViewModel.toAllResolution(baseContext, reportId.toString(), userPaperId, paperSource, classId, null)
        } else if (id == R.id.qbank_tv_na_wrongresolution) {//错题解析
            // This handler only runs while the button is enabled, which bindReport sets only when
            // errorCount > 0.
            reportViewModel.toWrongResolution(baseContext, reportId.toString(), userPaperId, paperSource, classId, null)
        } else if (id == R.id.qbank_tv_na_a_consoult) {//客服
            if (NetworkUtils.isConnected()) EventTracker.toConsult("c_report") else Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A sticky subscription means that a DayNightEntity posted before register in initData is
     * delivered during registration.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        // Recreates only when the flag is false. Because onResume clears the flag on every resume,
        // each new event after a resume triggers one recreate. Since the event is removed below,
        // the recreated instance does not receive it again.
        if (!reportViewModel.isNightMode()) {
            reportViewModel.setNightMode(true)
            recreate()
        }
        // The sticky event is passed to EventBus.getDefault().removeStickyEvent after handling, so it is not left in place for
        // later registrations.
        EventBus.getDefault().removeStickyEvent(entity)
    }

    /**
     * Shows the guide only when the flag has not been saved. The answer card gets paper status
     * 100. The top image appears only when the app version code equals 1.
     */
    override fun initView(view: View?) {
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false))
            (findViewById<View>(R.id.qbank_gui_noai) as QbankReportGuidView).visibility = View.VISIBLE
        setupTypefaces()
        setupProgressBar()
        (findViewById<View>(R.id.qbank_qv_na_cardview) as QbankAnswerCardView).setPaperStatus(100)
        if (ApiConfig.getAppVersionCode() == 1) {
            (findViewById<View>(R.id.qbank_report_iv_duia_top_img) as ImageView).visibility = View.VISIBLE
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! makes a missing QBANK_USERPAPERNUMBER extra throw right away.
        userPaperId = this.intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        paperSource = this.intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = this.intent.getIntExtra("QBANK_CLASS_ID", -1)
        is3in1 = this.intent.getIntExtra("QBANK_IS_3IN1", 0)
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        // Starts loading; the result comes back through the reportLiveData observer set up in
        // createPresenter.
        reportViewModel.loadReport(userPaperId)
        // Registration on EventBus.getDefault() pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(mContext, this)
    }

    override fun onError() {

    }

    /**
     * Forwards the share result string to the tracker with an empty second argument.
     */
    override fun onSuccess(s: String?) {
        EventTracker.shareSuccess(s, "")
    }

    /**
     * The safe calls skip a view that cannot be found. The card cache and the chart data are
     * cleared after unregistering from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview)?.clearCache()
        findViewById<LineChart>(R.id.qbank_lc_na_line)?.clear()
    }

    private fun setupTypefaces(){
        (findViewById<View>(R.id.qbank_tv_r_rate_rightrate) as TextView).typeface = tfPro
        (findViewById<View>(R.id.qbank_tv_r_rate_rightratesymbol) as TextView).typeface = tfPro
        (findViewById<View>(R.id.qbank_tv_na_s_diff) as TextView).typeface = tfPro
    }

    /**
     * A 13dp black ring in COUNT mode starts at 0.02, which bindReport replaces with the view
     * model's progress for the report.
     */
    private fun setupProgressBar() {
        (findViewById<View>(R.id.qbank_qsp_r_rate_progressbr) as QbankCircleShadeProgressbar).setOutLineColor(0)
        (findViewById<View>(R.id.qbank_qsp_r_rate_progressbr) as QbankCircleShadeProgressbar).setProgressColor(Color.BLACK)
        (findViewById<View>(R.id.qbank_qsp_r_rate_progressbr) as QbankCircleShadeProgressbar).setProgressLineWidth(SizeUtils.dp2px(13f))
        (findViewById<View>(R.id.qbank_qsp_r_rate_progressbr) as QbankCircleShadeProgressbar).setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        (findViewById<View>(R.id.qbank_qsp_r_rate_progressbr) as QbankCircleShadeProgressbar).setProgress(0.02f)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a later day/night event always finds the flag false.
        reportViewModel.setNightMode(false)
    }

    override fun loadData() {
        super.loadData()
        // Reloads with the current userPaperId, which is the report's own id once a report has
        // been bound.
        reportViewModel.loadReport(userPaperId)
    }

    override fun initChart() {
        // This is where xAxis and leftAxis get assigned. drawLineChart depends on that.
        setupLineChart()
    }

    /**
     * Entry i is placed at x = i + 1 with the attempt's correct value as y. For example, values
     * 60, 75 and 90 become points (1,60), (2,75) and (3,90) on an x axis fixed from 0 to 5.
     */
    fun drawLineChart(rateList: List< ReportEntity.Correc>) {
        val rateEntries = java.util.ArrayList<Entry>()
        for (i in 0..rateList.size-1) {
            rateEntries.add(Entry((i + 1).toFloat(), (rateList[i].correct).toFloat()))
        }
        // The axis maximum comes from the view model, computed over the same list.
        leftAxis!!.setAxisMaximum(reportViewModel.getChartData(rateList))
        val rateDataSet: LineDataSet
        // If the chart already has a data set, the first one is reused and the chart is told to
        // refresh. Otherwise a new styled set is built from the entries and attached.
        if ((findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getData() != null &&
                (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getData().getDataSetCount() > 0) {
            rateDataSet = (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getData().getDataSetByIndex(0) as LineDataSet
            (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getData().notifyDataChanged()
            (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).notifyDataSetChanged()
        } else {
            // The label is never shown, because setupLineChart disables the legend.
            rateDataSet = LineDataSet(rateEntries, "DataSet 1")
            rateDataSet.setAxisDependency( YAxis.AxisDependency.LEFT)
            rateDataSet.setColor( baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            rateDataSet.setCircleColor( baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            rateDataSet.setLineWidth( 1f)
            rateDataSet.setCircleRadius( 2.5f)
            val mainData = LineData(rateDataSet)
            mainData.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            mainData.setValueTextSize( 12f)
            // The numbers printed above each point pass through PercentValueFormatter.
            mainData.setValueFormatter(PercentValueFormatter())
            (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).setData(mainData)
            (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).invalidate()
        }
    }

    /**
     * Touch is disabled, so the pinch-zoom setting has no visible effect. When no data is set, the
     * no-data text is shown.
     */
    fun setupLineChart() {
        (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).setGridBackgroundColor(Color.TRANSPARENT)
        (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).setTouchEnabled(false)
        (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getDescription().setEnabled(false)
        (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).setExtraBottomOffset( 12f)

        (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).setPinchZoom(true)

        (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).setNoDataText("\u6682\u65e0\u6570\u636e")

        xAxis = (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getXAxis()
        xAxis!!.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis!!.setTextSize(12f)
        xAxis!!.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis!!.setDrawAxisLine(false)
        xAxis!!.setDrawGridLines(false)
        xAxis!!.setAxisMinimum(0f)
        xAxis!!.setGridColor(-1)
        // Granularity 1 keeps labels on whole x values, which match the 1-based entry positions
        // from drawLineChart.
        xAxis!!.setGranularity(1f)

        // With the range fixed at 0 to 5 and five forced labels, label spacing comes to 5 / 4 =
        // 1.25 units.
        xAxis!!.setAxisMaximum(5f)
        xAxis!!.setDrawLabels(true)
        xAxis!!.setYOffset(10f)
        xAxis!!.setXOffset(10f)
        xAxis!!.setLabelCount(5, true)

        // The left axis draws only its line and a zero line. Its labels are hidden and their text
        // colour is 0, which is fully transparent.
        leftAxis = (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getAxisLeft()
        leftAxis!!.setDrawGridLines(false)
        leftAxis!!.setDrawAxisLine(true)
        leftAxis!!.setTextColor(0)
        leftAxis!!.setDrawLabels(false)
        // Adds 30 percent headroom above the highest value, so value labels on the top points stay
        // inside the chart.
        leftAxis!!.setSpaceTop( 30f)
        leftAxis!!.setLabelCount(6, true)
        leftAxis!!.setDrawZeroLine(true)
        leftAxis!!.setDrawTopYLabelEntry(false)
        leftAxis!!.setAxisLineColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis!!.enableGridDashedLine(10f, 10f, 0f)
        leftAxis!!.setAxisMaximum(yMax)
        leftAxis!!.setGranularity(0f)

        // The right axis is disabled, so the single data set is scaled only against the left axis.
        val rightAxis = (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getAxisRight()
        rightAxis.setEnabled(false)

        val mLegend = (findViewById<View>(R.id.qbank_lc_na_line) as LineChart).getLegend()
        mLegend.setEnabled(false)
    }
}
