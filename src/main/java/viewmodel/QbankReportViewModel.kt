/*
 * Loads one report by userPaperId into reportLiveData and signals loading and failure through two
 * Boolean LiveData. From the report it derives the ring progress, the difficulty icon, the chart
 * top, the split score and the pass mark. Each button handler builds a PaperIntentBuilder from the
 * paper source and starts it. Many public methods only forward to one of these, so subclasses and
 * pages reach the same state under their own names. isPassed and getShareUrl read the last loaded
 * report, so their results depend on loadReport having succeeded first.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.utils.ScoreFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The report of a handed-in paper (reports/reports) for the homework, AI homework and exam
 * reports, and where their buttons lead: the analysis of all, of the wrong or of one title, and
 * the same practice again. The pages reach it under several names.
 */
open class QbankReportViewModel : QbankBasePresenter() {

    val reportLiveData = MutableLiveData<ReportEntity>()

    /** true while the report is not there (loading or failed): the content is hidden. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** true when the server could not give the report: the page offers to retry. */
    val boolLiveData = MutableLiveData<Boolean>()

    /**
     * One flag backs both the night-mode accessors and the day/night-change accessors below.
     */
    var isNight = false

    /**
     * hideLiveData returns the same object as loadingLiveData, and dialogLiveData and
     * submitDialogLiveData both return boolLiveData, so observers of any alias see the same
     * values.
     */
    fun reportLiveData() = reportLiveData
    fun loadingLiveData() = loadingLiveData
    fun hideLiveData() = loadingLiveData
    fun dialogLiveData() = boolLiveData
    fun submitDialogLiveData() = boolLiveData

    fun isNightMode() = isNight
    fun setNightMode(night: Boolean) { isNight = night }
    fun isDayNightChanged() = isNight
    fun setDayNightChanged(changed: Boolean) { isNight = changed }

    fun loadReport(userPaperId: String?) {
        val map = HashMap<String, Any>()
        // With a null userPaperId the map goes out empty instead of holding a null value.
        userPaperId?.let { map["userPaperId"] = it }
        // The request runs on the io scheduler and its callbacks come back on the main thread,
        // which is why the LiveData values are set directly rather than posted.
        QbankRetrofitProvider.instance.getService().getReports(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<ReportEntity>() {
                override fun onCallback(resource: Resource<ReportEntity>?) {
                    // A null resource or an unknown status changes nothing. FAIL raises only
                    // boolLiveData and leaves loadingLiveData as LOADING set it, so the content
                    // stays hidden behind the retry offer.
                    when (resource?.status) {
                        Resource.LOADING -> loadingLiveData.value = true
                        Resource.SUCCESS -> {
                            loadingLiveData.value = false
                            reportLiveData.value = resource.data
                        }
                        Resource.FAIL -> boolLiveData.value = true
                    }
                }
            })
    }

    /** The ring: the rate of a practice, or the score of an exam out of its total, from 0 to 1. */
    fun getProgress(report: ReportEntity): Float {
        // A score of 0 or less falls back to a total of 100. Example: correct 45 with score 90
        // gives 0.5; correct 72 with score 0 gives 0.72; anything outside 0..1 is clamped.
        val whole = if (report.score > 0) report.score else 100.0
        return (report.correct / whole).toFloat().coerceIn(0f, 1f)
    }

    fun calcProgress(report: ReportEntity) = getProgress(report)

    /**
     * Levels 1 and below, including 0 and negative values, map to easy, 2 maps to mid, and every
     * higher level maps to hard.
     */
    fun getDifficultyIcon(difficulty: Int): Int = when {
        difficulty <= 1 -> R.drawable.nqbank_report_difficulty_easy
        difficulty == 2 -> R.drawable.nqbank_report_difficulty_mid
        else -> R.drawable.nqbank_report_difficulty_hard
    }

    fun difficultyIcon(difficulty: Int) = getDifficultyIcon(difficulty)
    fun getDifficultyImage(difficulty: Int) = getDifficultyIcon(difficulty)

    /** The curve's top: 100 for rates, else the highest point rounded up to a ten. */
    fun axisMax(points: List<ReportEntity.Correc>): Float {
        // An empty list gives 0, which keeps the top at 100. Example: a highest point of 137 gives
        // ceil(13.7) = 14, times 10 = 140; exactly 100 stays 100.
        val highest = points.maxOfOrNull { it.correct } ?: 0f
        return if (highest <= 100f) 100f else Math.ceil(highest / 10.0).toFloat() * 10f
    }

    fun getRateLabels(points: List<ReportEntity.Correc>) = axisMax(points)
    fun getChartData(points: List<ReportEntity.Correc>) = axisMax(points)

    /** "85.5" shows as "85" and ".5". */
    fun getScoreInt(score: String): String = formatScore(score).substringBefore(".")

    /**
     * Takes the part after the first dot, keeping the dot, or "" when the formatted score has no
     * dot. Text that is not a number is formatted as 0.0.
     */
    fun getScoreDecimal(score: String): String = formatScore(score).let { if (it.contains(".")) "." + it.substringAfter(".") else "" }

    fun formatScore(score: String): String = ScoreFormatter.format(score.toDoubleOrNull() ?: 0.0)

    /** An exam is passed with 60 per cent of its total score. */
    fun isPassed(score: Double): Boolean {
        // Before any report has loaded, the total is taken as 100. Example: with a total of 150
        // the mark is 90, so 89.5 fails.
        val whole = reportLiveData.value?.score ?: 100.0
        return score >= whole * 0.6
    }

    /**
     * When no report has loaded, the userPaperId part of the link is left empty.
     */
    fun getShareUrl(paperSource: Int): String =
        "tiku/report/report?userPaperId=" + (reportLiveData.value?.userPaperId ?: "") + "&paperSource=" + paperSource + "&is_share=true"

    /** The analysis of the paper, at one title. */
    fun openAnalysis(context: Context, titleId: Long, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) {
        // Analysis type 1 with a title id opens the analysis at that title. openAllResolution
        // sends the same type 1 without a title id, and openWrongResolution sends type 2.
        PaperIntentBuilder(context, source, 100).setAnalysisType(1).setTitleId(titleId).setPaperId(reportId)
            .setUserPaperId(userPaperId).setClassId(classId).setClassInfo(classInfo).start()
    }

    fun openAnswer(context: Context, titleId: Long, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) =
        openAnalysis(context, titleId, reportId, userPaperId, source, classId, classInfo)

    fun toTitleResolution(context: Context, titleId: Long, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) =
        openAnalysis(context, titleId, reportId, userPaperId, source, classId, classInfo)

    fun openAllResolution(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) {
        PaperIntentBuilder(context, source, 100).setAnalysisType(1).setPaperId(reportId)
            .setUserPaperId(userPaperId).setClassId(classId).setClassInfo(classInfo).start()
    }

    fun toAllResolution(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) =
        openAllResolution(context, reportId, userPaperId, source, classId, classInfo)

    fun openWrongResolution(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) {
        PaperIntentBuilder(context, source, 100).setAnalysisType(2).setPaperId(reportId)
            .setUserPaperId(userPaperId).setClassId(classId).setClassInfo(classInfo).start()
    }

    fun toWrongResolution(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?) =
        openWrongResolution(context, reportId, userPaperId, source, classId, classInfo)

    /** The same paper once more, from the start. */
    fun continueReport(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?,
                       paperName: String?, workClass: Int, is3in1: Int) {
        // Unlike the analysis builders, this one passes -1 where they pass 100, sets no analysis
        // type and no userPaperId, and adds paperName, workClass and is3in1.
        PaperIntentBuilder(context, source, -1).setPaperId(reportId).setClassId(classId).setClassInfo(classInfo)
            .setPaperName(paperName).setWorkClass(workClass).setIs3in1(is3in1).start()
    }

    fun openGoOn(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?,
                 paperName: String?, workClass: Int, is3in1: Int) =
        continueReport(context, reportId, userPaperId, source, classId, classInfo, paperName, workClass, is3in1)

    fun toContinue(context: Context, reportId: String, userPaperId: String?, source: Int, classId: Int, classInfo: HashMap<*, *>?,
                   paperName: String?, workClass: Int, is3in1: Int) =
        continueReport(context, reportId, userPaperId, source, classId, classInfo, paperName, workClass, is3in1)
}
