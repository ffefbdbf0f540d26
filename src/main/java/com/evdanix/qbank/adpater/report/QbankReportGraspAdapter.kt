/*
 * Binds one testing point per row: its name, a five-star rating and right/total counts; a row
 * whose item is null is left unbound.
 */
package com.evdanix.qbank.adpater.report

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

/** The AI homework report's grasp list: each testing point with how well it is mastered (pointLevel 0 to 5). */
class QbankReportGraspAdapter :
    BaseQuickAdapter<ReportEntity.PointInfo, BaseViewHolder>(R.layout.nqbank_item_report_grasp) {

    override fun convert(helper: BaseViewHolder, item: ReportEntity.PointInfo?) {
        val point = item ?: return
        helper.setText(R.id.qbank_tv_report_grasp_name, point.name)
        // pointLevel is clamped to 0..5 first, so 3 gives ★★★☆☆, 7 gives five full stars and -1
        // gives five empty ones.
        helper.setText(R.id.qbank_tv_report_grasp_level, "★".repeat(point.pointLevel.coerceIn(0, 5)) + "☆".repeat(5 - point.pointLevel.coerceIn(0, 5)))
        helper.setText(R.id.qbank_tv_report_grasp_count, "${point.rightCount}/${point.count}")
    }
}
