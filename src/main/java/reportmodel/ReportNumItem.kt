package reportmodel

/**
 * 学习报告时长图例的一项：圆点的颜色和文字（类别与小时数）。
 */
class ReportNumItem(val color: Int, val text: String)
