/*
 * Binds one testing point per row: its name, the correct rate formatted by ScoreFormatter with a
 * percent sign, the right/total counts and a progress bar; a row whose item is null is left
 * unbound.
 */
package com.evdanix.qbank.adpater.report

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.utils.ScoreFormatter

/** The report's ability list: each testing point with its right rate and right/done counts. */
class QbankReportPowerAdapter :
    BaseQuickAdapter<ReportEntity.PointInfo, BaseViewHolder>(R.layout.nqbank_item_report_power) {

    override fun convert(helper: BaseViewHolder, item: ReportEntity.PointInfo?) {
        val point = item ?: return
        helper.setText(R.id.qbank_tv_report_power_name, point.name)
        helper.setText(R.id.qbank_tv_report_power_rate, ScoreFormatter.format(point.correct) + "%")
        helper.setText(R.id.qbank_tv_report_power_count, "${point.rightCount}/${point.count}")
        // The bar gets correct converted by toInt, so it shows a whole-number value while the text
        // uses ScoreFormatter; the bar's range comes from the layout.
        helper.getView<ProgressBar>(R.id.qbank_pb_report_power).progress = point.correct.toInt()
    }
}
