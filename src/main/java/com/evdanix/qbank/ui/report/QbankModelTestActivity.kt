/*
 * Shows the result report for one submitted paper, keyed by the user paper number that arrives in
 * the launch intent, and lets the user open answer analysis, the ranking, a weak-point exercise, a
 * new attempt or a share flow. The view model fetches the report and pushes it through LiveData
 * into bindReport, which fills the dashboard, answer card, accuracy slots and two off-screen share
 * views. Sharing saves both share views as images through ShareImgHelper, and the activity acts as
 * that helper's ShareCallback. The two image paths are passed on only after both saves have
 * reported success. mViewModel is assigned in initViewModel, so every path that touches it depends
 * on that having run first.
 */
package com.evdanix.qbank.ui.report

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.utils.EventTracker
import com.evdanix.qbank.utils.ScoreFormatter
import com.evdanix.qbank.utils.StarRatingHelper
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.init.QbankTransferHelper2

import kotlinx.android.synthetic.main.nqbank_activity_modeltest.*

import app.report.poster.ReportSharePoster
import app.report.poster.ReportShareView
import app.report.poster.ShareCallback
import app.report.poster.ShareImgHelper

import viewmodel.QbankModelTestViewModel

import java.io.File
import java.math.BigDecimal

/**
 * Implements ShareCallback so that ShareImgHelper can report each saved share image back through
 * onSuccess or onError.
 */
class QbankModelTestActivity : QbankBaseActivity(), ShareCallback {

    /**
     * Assigned in initViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: QbankModelTestViewModel

    /**
     * Used as the key for every report request; it stays null if the intent lacks the extra, and
     * the click handlers that pass it with !! would then throw.
     */
    var userPaperNumber: String? = null
        private set
    /**
     * Read with a default of 0 in initData, so after that it is never null and the !! in the click
     * handlers holds.
     */
    var examId: Long? = null
        private set
    /**
     * Hold the share views currently attached to their containers; they stay null until the first
     * report binds, and until then a share click saves nothing.
     */
    var shareView: View? = null
    var posterView: View? = null
    /**
     * Set only by updateAccuracyViews, when the report is not full marks and carries a pointInfo;
     * handleCustomClick does nothing while it is null.
     */
    private var pointInfo: ReportEntity.PointInfo? = null
    lateinit var shareImgHelper: ShareImgHelper

    private var is3In1 = 0 // 0否 1是

    /**
     * Reset on every share click and set by onSuccess per file; the share event needs both to be
     * true.
     */
    private var shareReportReady = false
    private var sharePosterReady = false

    /**
     * Overwritten by each bound report; the retry handler sends it as the paper id and the ranking
     * handler passes it along.
     */
    private var reportId = ""
    private var paperName = ""
    /**
     * Starts at -1, but initData replaces it with the intent value, which defaults to 0.
     */
    var paperSource: Int = -1
        private set
    var classifyId = ""
        private set
    var mockType = 1
        private set

    /**
     * Kept as fields so the same observer instances are registered in initViewModel.
     */
    private val reportObserver = Observer<ReportEntity> { bindReport(it) }
    private val contentObserver = Observer<Boolean> { updateContentVisibility(it) }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_modeltest

    override fun initView(view: View?) {
        qbank_qcv_modeltest_card.setPaperStatus(100)
        qbank_qcv_modeltest_card.setTopLineVisible(View.VISIBLE)
        view?.findViewById<PosterBannerView>(R.id.qbank_report_exam_game_banner)
            ?.loadBanner("0", QbankTransferHelper2.lazyInstance.callBack.getPosterParam())
    }

    /**
     * classifyId and paperName use !!, so launching without those extras throws here before any
     * request is made.
     */
    override fun initData(savedInstanceState: Bundle?) {
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")!!
        is3In1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        paperName = intent.getStringExtra("QBANK_PAPER_NAME")!!
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        shareImgHelper = ShareImgHelper(mContext, this)
        mViewModel.requestReport(userPaperNumber)
    }

    /**
     * The answer-card item handler opens the analysis view positioned at the tapped question,
     * using the same ids as the check-all handler plus the title id.
     */
    override fun initListener() {
        qbank_modeltest_back.setOnClickListener { handleBackClick(it) }
        share_report.setOnClickListener { handleShareClick(it) }
        qbank_report_exam_game_ranking.setOnClickListener { handleRankingClick(it) }
        qbank_report_exam_game_tv_custom.setOnClickListener { handleCustomClick(it) }
        qbank_qcv_modeltest_card.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, bean: TitleEntity?) {
                // A null item bean is ignored, so tapping an empty card cell does nothing.
                bean?.let {
                    PaperIntentBuilder(
                        baseContext,
                        paperSource,
                        100
                    )
                        .setExamId(examId!!)
                        .setTitleId(bean.titleId)
                        .setUserPaperId(userPaperNumber!!)
                        .setClassifyId(classifyId)
                        .setAnalysisType(1)
                        .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                        .setMockType(mockType)
                        .start()
                }
            }
        })
        toCheck.setOnClickListener { handleCheckClick(it) }
        lianxiAgain.setOnClickListener { handleRetryClick(it) }
    }

    private fun handleBackClick(view: View) {
        exitToHome()
    }

    /**
     * Clears both ready flags first so that results from an earlier share attempt cannot complete
     * this one; without a network connection it only shows a toast.
     */
    private fun handleShareClick(view: View) {
        shareReportReady = false
        sharePosterReady = false
        if (NetworkUtils.isConnected()) {
            // The file names must stay in sync with the substrings that onSuccess looks for.
            shareView?.let { shareImgHelper.saveViewImage(it, "share_report_img.png") }
            posterView?.let { shareImgHelper.saveViewImage(it, "share_poster_img.png") }
        } else {
            Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun handleRankingClick(view: View) {
        mViewModel.openRanking(baseContext, userPaperNumber, reportId, examId!!, classifyId, paperName, mockType)
    }

    /**
     * VIP users open the weak-point exercise described by pointInfo, using lastDoStatus and
     * lastDoUserPaperId from the report. Other users get a consult dialog when the device flag is
     * set, or a toast otherwise.
     */
    private fun handleCustomClick(view: View) {
        if (UserInfoHelper.isVip()) {
            pointInfo?.let {
                PaperIntentBuilder(
                    baseContext,
                    22, it.lastDoStatus
                )
                    .setExamId(examId!!)
                    .setPaperId(it.id.toString())
                    .setUserPaperId(it.lastDoUserPaperId)
                    .setClassifyId(classifyId)
                    .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                    .setIs3in1(is3In1)
                    .setMockType(mockType)
                    .start()
            }
        } else {
            if (ApiConfig.isDeviceFlagSet()) {
                CommonDialog2(this)
                    .setContent("购课学员可享受此功能!")
                    .setButtonStyle(2)
                    .setLeftText("取消")
                    .setCloseVisible(true)
                    .setRightText("咨询")
                    .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                        // The left button only closes the dialog; the right button records a
                        // consult event with the "c_report" tag.
                        override fun onLeft() {}

                        override fun onRight() {
                            EventTracker.consult("c_report")
                        }

                    })
                    .show()
            } else {
                showToast("暂未开通咨询功能")
            }
        }
    }

    private fun handleCheckClick(view: View) {
        PaperIntentBuilder(baseContext, paperSource, 100)
            .setExamId(examId!!)
            .setUserPaperId(userPaperNumber!!)
            .setClassifyId(classifyId)
            .setAnalysisType(1)
            .setMockType(mockType)
            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
            .start()
    }

    /**
     * The first tap ever only shows a guide popup and stores false under the preference key, so no
     * attempt starts on that tap. Every later tap starts a new attempt with the report id as the
     * paper id and closes this screen.
     */
    private fun handleRetryClick(view: View) {
        val spSetting = SPUtils.getInstance("qbank-setting")
        val firstShow = spSetting.getBoolean("SP_QBANK_IS_THE_FIRST_TIME", true)

        if (firstShow) {
            val imageView = ImageView(mContext)
            imageView.setImageResource(R.drawable.nqbank_report_exam_game_guide)
            val popGuide = PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popGuide.isOutsideTouchable = true
            popGuide.isFocusable = true
            // PopupWindow on older Android releases needs a non-null background before outside
            // touches dismiss it.
            popGuide.setBackgroundDrawable(BitmapDrawable())
            // showAsDropDown anchors at the button's bottom-left corner, so a y offset of -(280 +
            // height) lifts the popup above the button. For example, a 120 px tall button gives
            // -400, putting the popup's top 280 px above the button's top and 100 px to its left.
            popGuide.showAsDropDown(lianxiAgain, -100, -(280 + lianxiAgain.height))

            spSetting.put("SP_QBANK_IS_THE_FIRST_TIME", false)
        } else {
            PaperIntentBuilder(baseContext, paperSource, -1)
                .setPaperId(reportId)
                .setExamId(examId!!)
                .setUserPaperId(userPaperNumber!!)
                .setClassifyId(classifyId)
                .setAnalysisType(-1)
                .setMockType(mockType)
                .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                .setIs3in1(is3In1)
                .start()
            // Finishing keeps the old report off the back stack once the new attempt is open.
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindReport(report: ReportEntity?) {
        report?.let {
            reportId = report.id
            paperName = report.name
            bottombtn.visibility = View.VISIBLE
            addShareViews(it)
            qbank_report_exam_game_time.text = "交卷时间：${TimeUtils.millis2String(it.recordTime)}"
            qbank_report_exam_game_dashboard.showScore(it.correct, it.score)
            qbank_report_exam_game_my_ranking.text = mViewModel.formatRanking(it.ranking, it.totleNum)
            qbank_report_exam_game_point_num.text = it.pointCount.toString()

            // Only pointLevel 1 selects the first level text; any other value, including 0,
            // selects the second.
            if (it.pointLevel == 1){
                qbank_report_exam_game_point_grade.text = baseContext.getString(R.string.qbank_report_modeltest_level1)
            }else{
                qbank_report_exam_game_point_grade.text = baseContext.getString(R.string.qbank_report_modeltest_level2)
            }
            qbank_report_exam_game_title_num.text = it.count.toString()

            qbank_report_exam_game_use_time.text = mViewModel.formatUseTime(it.totleTime)
            val fullMark = it.correct == it.score
            updateAccuracyViews(fullMark, it)
            qbank_qcv_modeltest_card.setCardDataReport(it.answerSheetList)
            // Sources 1 and 18 report task 14, and every other source reports task 10. This runs
            // on every bind, including the repeated requests made from onResume.
            if (paperSource == 1 || paperSource == 18) {
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            } else {
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }
    }

    /**
     * true hides the report scroll view, false shows it, and null leaves it as it is.
     */
    private fun updateContentVisibility(pointAnalysisFragment: Boolean?) {
        pointAnalysisFragment?.let {
            if (it) {
                qbank_sv_modeltest.visibility = View.GONE
            } else {
                qbank_sv_modeltest.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Switches between the full-mark banner and the accuracy section, and when the score falls
     * short it fills the weak-point line and up to six per-point accuracy slots.
     */
    fun updateAccuracyViews(fullMark: Boolean, report: ReportEntity) {
        if (fullMark) {
            qbank_report_exam_game_cl.visibility = View.GONE
            qbank_report_exam_game_full_mark.visibility = View.VISIBLE
            qbank_report_exam_game_iv_accuracy.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.GONE

        } else {
            qbank_report_exam_game_cl.visibility = View.VISIBLE
            qbank_report_exam_game_full_mark.visibility = View.GONE
            qbank_report_exam_game_iv_accuracy.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.VISIBLE

            // Resets slots 2 to 6 to their empty backgrounds before filling, so a report with
            // fewer points does not keep the filled backgrounds from an earlier, longer one; slot
            // 1 has no background swap.
            qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item2)
            qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item3)
            qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item4)
            qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item5)
            qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item6)

            if (report.pointInfo != null) {
                pointInfo = report.pointInfo
                qbank_report_exam_game_tv_fallibility.visibility = View.VISIBLE
                qbank_report_exam_game_tv_custom.visibility = View.VISIBLE

                //易错考点正确率
                val bigDecimal = BigDecimal(report.pointInfo.accuracy.toString())
                val accuracyRate = ScoreFormatter.format(bigDecimal.toDouble())
                val fallibilityStr = "易错考点  ${report.pointInfo.name} $accuracyRate%"
                val spannableString = SpannableString(fallibilityStr)
                // The span end is the four-character length of the label, so indices 0 to 3 get
                // the colour and everything from index 4 on, including the spaces, name and rate,
                // is bold.
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#D6D4DE")), 0, "易错考点".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), "易错考点".length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                qbank_report_exam_game_tv_fallibility.text = spannableString
                // lastDoStatus 2 selects the continue text, 100 selects the finished text, and any
                // other value selects the start text.
                if (report.pointInfo.lastDoStatus == 2) {
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_goon)
                } else if (report.pointInfo.lastDoStatus == 100) {
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_finish)
                } else {
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_start)
                }
            } else {
                qbank_report_exam_game_tv_fallibility.visibility = View.GONE
                qbank_report_exam_game_tv_custom.visibility = View.GONE
            }

            // Points fill the slots in list order, so at most the first six are shown. For
            // example, with three points slots 1 to 3 get text and slots 4 to 6 keep their empty
            // backgrounds.
            if (report.pointInfos != null) {
                if (report.pointInfos.size >= 1) {
                    qbank_report_exam_game_tv_accuracy_item1.text = mViewModel.formatPointName(report.pointInfos[0].pointName) +
                            "${StarRatingHelper.formatRate(report.pointInfos[0].accuracRate)}%"
                }
                if (report.pointInfos.size >= 2) {
                    qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item2)
                    qbank_report_exam_game_tv_accuracy_item2.text = mViewModel.formatPointName(report.pointInfos[1].pointName) +
                            "${StarRatingHelper.formatRate(report.pointInfos[1].accuracRate)}%"
                }
                if (report.pointInfos.size >= 3) {
                    qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item3)
                    qbank_report_exam_game_tv_accuracy_item3.text = mViewModel.formatPointName(report.pointInfos[2].pointName) +
                            "${StarRatingHelper.formatRate(report.pointInfos[2].accuracRate)}%"
                }
                if (report.pointInfos.size >= 4) {
                    qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item4)
                    qbank_report_exam_game_tv_accuracy_item4.text = mViewModel.formatPointName(report.pointInfos[3].pointName) +
                            "${StarRatingHelper.formatRate(report.pointInfos[3].accuracRate)}%"
                }
                if (report.pointInfos.size >= 5) {
                    qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item5)
                    qbank_report_exam_game_tv_accuracy_item5.text = mViewModel.formatPointName(report.pointInfos[4].pointName) +
                            "${StarRatingHelper.formatRate(report.pointInfos[4].accuracRate)}%"
                }
                if (report.pointInfos.size >= 6) {
                    qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item6)
                    qbank_report_exam_game_tv_accuracy_item6.text = mViewModel.formatPointName(report.pointInfos[5].pointName) +
                            "${StarRatingHelper.formatRate(report.pointInfos[5].accuracRate)}%"
                }
            }
        }
    }

    /**
     * Starts the dashboard dial with these two fixed arguments whenever the base activity calls
     * for the animation.
     */
    override fun playDashboardAnimation() {
        qbank_report_exam_game_dashboard.initDial(2.5f, 0.55191505f)
    }

    @SuppressLint("SetTextI18n")
    fun addShareViews(report: ReportEntity) {
        report_title.text = report.name
        shareView?.let { share_view_content.removeView(it) }
        posterView?.let { poster_view_content.removeView(it) }
        shareView = ReportShareView(mContext).createView(report, paperSource)
        share_view_content.addView(shareView)
        posterView = ReportSharePoster(mContext).createPosterView(report, classifyId, mockType)
        poster_view_content.addView(posterView)
    }

    /**
     * When is3In1 is 1, the home screen is started before finishing; otherwise the activity only
     * finishes.
     */
    fun exitToHome() {
        if (is3In1 == 1) {
            startActivity(Intent(this, QbankHomeNActivity::class.java))
        }
        finish()
    }

    /**
     * Registers all three observers with this activity as the lifecycle owner, so updates arrive
     * only while it is started, and returns the view model as the base class's presenter.
     */
    override fun initViewModel(): QbankBasePresenter {
        mViewModel = ViewModelProviders.of(this).get(QbankModelTestViewModel::class.java)
        mViewModel.reportLiveData.observe(this, reportObserver)
        mViewModel.getContentHiddenLiveData().observe(this, contentObserver)
        mViewModel.getServerBusyLiveData().observe(this) { onDialogRequested(it) }
        return mViewModel
    }

    override fun loadReport() {
        super.loadReport()
        mViewModel.requestReport(userPaperNumber)
    }

    /**
     * After the dialog is shown, the flag is set back to false so the stored true value is not
     * delivered again on a later re-subscription. The false delivery that follows reaches this
     * method and does nothing.
     */
    private fun onDialogRequested(dialogRequested: Boolean) {
        if (dialogRequested) {
            ServerBusyDialog(this)
                .setRetryListener(object : ServerBusyDialog.RetryListener {
                    // Retrying repeats the same request keyed by userPaperNumber, and its result
                    // arrives through the normal report observer.
                    override fun onRetry(dialog: DialogInterface) {
                        mViewModel.requestReport(userPaperNumber)
                    }

                })
                .show()
            mViewModel.getServerBusyLiveData().value = false
        }
    }

    override fun onSuccess(filePath: String?) {
        // filePath is dereferenced with !!, so a null path throws. Each file is recognised by its
        // name appearing anywhere in the path.
        if (filePath!!.contains("share_poster_img.png")) {
            sharePosterReady = true
        }
        if (filePath.contains("share_report_img.png")) {
            shareReportReady = true
        }
        if (sharePosterReady && shareReportReady) {
            // Both paths are rebuilt from shareDirectory instead of being taken from the callback
            // argument.
            val posterPath = shareDirectory + "share_poster_img.png"
            val shimgPath = shareDirectory + "share_report_img.png"
            EventTracker.shareImages(shimgPath, posterPath, 17)
        }
    }

    /**
     * A failed save leaves the ready flags as they are, so the share event does not fire until the
     * user taps share again.
     */
    override fun onError() {
        showToast("分享图片保存失败")
    }

    /**
     * Computed on every read as the external storage root, then Android/data/, the package name
     * and a trailing separator, for example /storage/emulated/0/Android/data/<package>/.
     */
    val shareDirectory: String?
        get() = Environment.getExternalStorageDirectory()
            .absolutePath + File.separator + "Android/data/" + mContext.packageName + File.separator

    /**
     * System back follows the same route as the on-screen back button, including the home launch
     * for is3In1 reports.
     */
    override fun onBackPressed() {
        exitToHome()
    }

    /**
     * Requests the report again every time the screen returns to the foreground, so it is
     * refreshed after coming back from analysis or ranking.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.requestReport(userPaperNumber)
    }

}
