package share

/** 练习报告页用这个名字取分享图，与 app.report.poster.ReportShareView 是同一个类 */
typealias ReportShareViewFactory = app.report.poster.ReportShareView
