/*
 * Maps the practice report pages' calls onto the inherited report model, keeps a recreated flag
 * across the day/night rebuild, and picks the customer-service scene from the paper source.
 */
package viewmodel

import com.evdanix.qbank.bean.report.ReportEntity

/**
 * The practice report's model: the report model under the names the practice report and the
 * in-video quiz report use, and the customer-service scene of each paper source.
 */
class QbankPractiesViewModel : QbankReportViewModel() {

    private var recreated = false

    fun getReport(userPaperId: String?) = loadReport(userPaperId)
    fun getReportData() = reportLiveData
    fun getBgVisible() = loadingLiveData
    fun getServerBusy() = boolLiveData
    /**
     * Returns the chart's top value computed by axisMax.
     */
    fun getAxisFormatter(points: List<ReportEntity.Correc>) = axisMax(points)
    /**
     * The ring value comes from getProgress(report), widened from Float to Double.
     */
    fun getProgress(paperSource: Int, report: ReportEntity): Double = getProgress(report).toDouble()

    /** Set while the page is rebuilt for a day/night change, so the guide is not shown again. */
    fun isRecreated() = recreated
    fun setRecreated(recreated: Boolean) { this.recreated = recreated }

    /** The customer service is told which practice the user asks from. */
    fun getConsultScene(paperSource: Int): String = when (paperSource) {
        2 -> "c_report_chapter"
        8 -> "c_report_special"
        12 -> "c_report_fast"
        20 -> "c_report_training"
        21 -> "c_report_points"
        else -> "c_report"
    }
}
