/*
 * Builds a detached report card image for sharing. createView, or its aliases create and
 * createShareView, stores the report and the paper source, inflates the layout, looks up every
 * child view and fills it in one pass. bindReport branches twice on the paper source. The first
 * pass chooses the header: score, accuracy or right-over-total count. The second pass chooses
 * which lists and which curve to show, and then the answer sheet goes to the answer card.
 * setupChart configures the MPAndroidChart axes before drawCurve plots the values, and
 * computeAxisMax picks the y-axis ceiling. Each call replaces every view field, so one instance
 * only tracks the most recently created view.
 */
package app.report.poster

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.utils.QbankTimeUtils
import com.evdanix.qbank.utils.ScoreFormatter
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry

import adapter.KnowOneAdapter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter

import java.util.ArrayList

/**
 * Holds references to each child of the inflated share layout, plus the report and paper source
 * being rendered. All of them are set by createView and the helpers it calls.
 */
class ReportShareView(mContext: Context) {
    private var context: Context = mContext
    private var rootView: View? = null
    private var nameText: TextView? = null
    private var userNameView: TextView? = null
    private var paperNameView: TextView? = null
    private var timeView: TextView? = null
    private var pointList: RecyclerView? = null
    private var pointLayout: LinearLayout? = null
    private var pointAdapter: KnowOneAdapter? = null
    private var abilityList: RecyclerView? = null
    private var abilityLayout: LinearLayout? = null
    private var powerAdapter: QbankReportPowerAdapter? = null
    private var graspList: RecyclerView? = null
    private var graspAdapter: QbankReportGraspAdapter? = null
    private var graspLayout: LinearLayout? = null
    private var answerCard: QbankAnswerCardView? = null
    private var curveTitle: TextView? = null
    private var curveLayout: RelativeLayout? = null
    /**
     * lineChart is assigned in bindViews, and xAxis and leftAxis in setupChart. drawCurve reads
     * lineChart and leftAxis, so setupChart has to run before it or the lateinit access throws.
     */
    lateinit var lineChart: LineChart
    lateinit var xAxis: XAxis
    lateinit var leftAxis: YAxis
    /**
     * Must be non-null by the time bindReport runs, because every path there reads it with !!, at
     * least for the submit time.
     */
    private var reportEntity: ReportEntity? = null
    /**
     * Paper source code passed to createView. Both when blocks in bindReport and getReportTitle
     * branch on it, and codes not listed there leave most sections at their layout defaults.
     */
    private var type = 0
    private var rankingText: TextView? = null
    private var questionCountText: TextView? = null
    private var useTimeText: TextView? = null
    private var gradeLayout: LinearLayout? = null
    private var gradeText: TextView? = null
    private var unitText: TextView? = null
    private var rightNumLayout: LinearLayout? = null
    private var rightNumText: TextView? = null
    private var totalNumText: TextView? = null
    private var difficultyText: TextView? = null
    private var lookButton: ImageView? = null
    private var examPointTitle: TextView? = null
    private var examPointText: TextView? = null
    private var centerLayout: LinearLayout? = null
    private var useTimeLayout: LinearLayout? = null
    private var dfImage: ImageView? = null
    /**
     * Runs right after inflation and then binds at once. bindReport dereferences these fields with
     * !!, so a layout without one of these ids fails there with a NullPointerException.
     */
    private fun bindViews(view: View) {
        RequestOptions.bitmapTransform(CircleCrop())
        gradeLayout = view.findViewById(R.id.ll_grade)
        gradeText = view.findViewById(R.id.tv_grade)
        unitText = view.findViewById(R.id.tv_f)
        rightNumLayout = view.findViewById(R.id.ll_right_num)
        rightNumText = view.findViewById(R.id.tv_right_num)
        totalNumText = view.findViewById(R.id.tv_total_num)
        rankingText = view.findViewById(R.id.tv_ranking)
        questionCountText = view.findViewById(R.id.tv_q_num)
        examPointText = view.findViewById(R.id.tv_exam_point)
        useTimeText = view.findViewById(R.id.tv_use_time)
        difficultyText = view.findViewById(R.id.tv_difficult)
        lookButton = view.findViewById(R.id.iv_btn_look)
        examPointTitle = view.findViewById(R.id.tv_exam_point_text)
        centerLayout = view.findViewById(R.id.ll_center)
        useTimeLayout = view.findViewById(R.id.ll_use_time)
        dfImage = view.findViewById(R.id.iv_df)
        // These lookups use nullable casts, so a missing id only fails later at a !!. The chart
        // lookup casts to a non-null type, so a missing chart fails here.
        nameText = view.findViewById<View>(R.id.qbank_report_share_tv_name) as TextView?
        userNameView = view.findViewById<View>(R.id.qbank_report_share_tv_user_name) as TextView?
        paperNameView = view.findViewById<View>(R.id.qbank_report_share_tv_paper_name) as TextView?
        timeView = view.findViewById<View>(R.id.qbank_report_share_tv_time) as TextView?
        abilityLayout = view.findViewById<View>(R.id.qbank_report_share_ll_ability) as LinearLayout?
        abilityList =
            view.findViewById<View>(R.id.qbank_report_share_rv_ability_list) as RecyclerView?
        pointLayout = view.findViewById<View>(R.id.qbank_report_share_ll_point) as LinearLayout?
        pointList = view.findViewById<View>(R.id.qbank_report_share_rv_point_list) as RecyclerView?
        graspLayout = view.findViewById<View>(R.id.qbank_report_share_ll_grasp) as LinearLayout?
        graspList = view.findViewById<View>(R.id.qbank_report_share_rv_grasp_list) as RecyclerView?
        answerCard =
            view.findViewById<View>(R.id.qbank_report_share_acv_answer_card) as QbankAnswerCardView?
        curveLayout = view.findViewById<View>(R.id.qbank_report_share_rl_curve) as RelativeLayout?
        curveTitle = view.findViewById<View>(R.id.qbank_report_share_tv_curve) as TextView?
        lineChart = view.findViewById<View>(R.id.qbank_report_share_lc_curve) as LineChart
        // Binding happens inside the lookup step, so the rootView that createView returns is
        // already filled.
        bindReport()
    }

    // type is the paper source the report was created for
    private fun bindReport() {
        // text and secondText defer one extra value to the end. A branch picks the target view and
        // its string and sets showSecond, and the shared step after the when writes it. Every
        // branch that sets showSecond also sets text, which is why the later text!! holds.
        var text: TextView? = null
        var secondText: String? = null
        var showSecond = false
        var showUseTime = true
        // Picks the header. Score and percent types show gradeLayout and hide rightNumLayout, and
        // count types do the reverse. INVISIBLE rather than GONE keeps the hidden block's space,
        // so the header keeps its size in either variant.
        when (type) {
            // Score papers show the grade with a points unit, the ranking, and the site-wide
            // average score in the exam-point slot.
            3, 5, 16 -> {
                gradeLayout!!.visibility = View.VISIBLE
                rightNumLayout!!.visibility = View.INVISIBLE
                gradeText!!.text = ScoreFormatter.format(reportEntity!!.correct)
                unitText!!.text = "分"
                dfImage!!.setImageResource(R.drawable.nqbank_share_report_pf)
                rankingText!!.visibility = View.VISIBLE
                rankingText!!.text =
                    "已击败考生:  " + ScoreFormatter.format(reportEntity!!.overcome) + "%"
                difficultyText!!.text = "试题难度：" + reportEntity!!.difficulty
                questionCountText!!.text = reportEntity!!.count.toString() + ""
                examPointTitle!!.text = "全站平均得分"
                text = examPointText
                secondText = ScoreFormatter.format(reportEntity!!.avgCorrect)
                showSecond = true
            }

            // Same layout as the score case but with a percent unit and the accuracy icon. The
            // average accuracy goes in the second slot.
            2, 18, 1 -> {
                gradeLayout!!.visibility = View.VISIBLE
                rightNumLayout!!.visibility = View.INVISIBLE
                gradeText!!.text = ScoreFormatter.format(reportEntity!!.correct)
                unitText!!.text = "%"
                dfImage!!.setImageResource(R.drawable.nqbank_share_report_zq)
                rankingText!!.visibility = View.VISIBLE
                rankingText!!.text =
                    "已击败考生:  " + ScoreFormatter.format(reportEntity!!.overcome) + "%"
                difficultyText!!.text = "试题难度：" + reportEntity!!.difficulty
                questionCountText!!.text = reportEntity!!.count.toString() + ""
                examPointTitle!!.text = "平均正确率"
                text = examPointText
                secondText = ScoreFormatter.format(reportEntity!!.avgCorrect)
                showSecond = true
            }

            // Count papers show the right count over the total count and remove the ranking
            // entirely. The number of exam points goes in the second slot.
            10, 4, 21, 12, 22, 19 -> {
                gradeLayout!!.visibility = View.INVISIBLE
                rightNumLayout!!.visibility = View.VISIBLE
                rightNumText!!.text = reportEntity!!.rightCount.toString() + ""
                totalNumText!!.text = reportEntity!!.count.toString() + ""
                dfImage!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                rankingText!!.visibility = View.GONE
                difficultyText!!.text = "试题难度：" + reportEntity!!.difficulty
                questionCountText!!.text = reportEntity!!.count.toString() + ""
                examPointTitle!!.text = "考点数量"
                text = examPointText
                secondText = reportEntity!!.pointCount.toString() + ""
                showSecond = true
            }

            // Accuracy without a ranking and with the center block removed. showSecond stays
            // false, so examPointText is left untouched.
            8, 20 -> {
                gradeLayout!!.visibility = View.VISIBLE
                rightNumLayout!!.visibility = View.INVISIBLE
                gradeText!!.text = ScoreFormatter.format(reportEntity!!.correct)
                unitText!!.text = "%"
                dfImage!!.setImageResource(R.drawable.nqbank_share_report_zq)
                rankingText!!.visibility = View.GONE
                difficultyText!!.text = "试题难度：" + reportEntity!!.difficulty
                questionCountText!!.text = reportEntity!!.count.toString() + ""
                centerLayout!!.visibility = View.GONE
            }

            // Count layout with the center block removed. The question count is written through
            // the deferred text and secondText step rather than directly, with the same value.
            24 -> {
                gradeLayout!!.visibility = View.INVISIBLE
                rightNumLayout!!.visibility = View.VISIBLE
                rightNumText!!.text = reportEntity!!.rightCount.toString() + ""
                totalNumText!!.text = reportEntity!!.count.toString() + ""
                dfImage!!.setImageResource(R.drawable.nqbank_share_report_zdt)
                rankingText!!.visibility = View.GONE
                centerLayout!!.visibility = View.GONE
                difficultyText!!.text = "试题难度：" + reportEntity!!.difficulty
                text = questionCountText
                secondText = reportEntity!!.count.toString() + ""
                showSecond = true
            }

            // Shows the rank out of the total participant count with an icon left of the text,
            // shows lookButton and hides the difficulty. Unlike the other grade branches it only
            // makes dfImage visible and does not set its image.
            9 -> {
                dfImage!!.visibility = View.VISIBLE
                gradeLayout!!.visibility = View.VISIBLE
                gradeText!!.text = ScoreFormatter.format(reportEntity!!.correct)
                unitText!!.text = "分"
                gradeText?.setTextColor(Color.parseColor("#7F5AF6"))
                unitText?.setTextColor(Color.parseColor("#7F5AF6"))
                rightNumLayout!!.visibility = View.INVISIBLE
                val myRank = reportEntity!!.ranking
                rankingText!!.text = "排名 " + myRank + "  ·  共 " + reportEntity!!.totleNum
                val drawable: Drawable =
                    context.getResources().getDrawable(R.drawable.nqbank_mock_share_f2_pm2x)
                rankingText!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                // The compound drawable padding is given in raw pixels, not dp.
                rankingText!!.setCompoundDrawablePadding(4)
                difficultyText!!.visibility = View.GONE
                lookButton!!.visibility = View.VISIBLE
                questionCountText!!.text = reportEntity!!.count.toString() + ""
                text = examPointText
                secondText = reportEntity!!.pointCount.toString() + ""
                showSecond = true
            }

            else -> {
                // Any other code leaves the header at its layout defaults and skips the used-time
                // text. The title, user name and time lines below still run and still dereference
                // reportEntity.
                showUseTime = false
            }
        }
        if (showSecond) {
            text!!.setText(secondText)
        }
        if (showUseTime) {
            useTimeText!!.text = QbankTimeUtils.formatDuration(reportEntity!!.totleTime)
        }
        nameText!!.text = ApiConfig.getSkuName() + "测评报告"
        userNameView!!.text = "@" + UserInfoHelper.getUserName()
        paperNameView!!.text = getReportTitle()
        // recordTime is treated as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        timeView!!.text = "交卷时间：" + TimeUtils.millis2String(reportEntity!!.recordTime)
        // The axes must be configured before any drawCurve call below, because drawCurve sets
        // leftAxis's maximum.
        setupChart()
        // Picks the body sections. Type 9 and unlisted codes match nothing here, so the lists and
        // the curve keep whatever visibility the layout declares.
        when (type) {
            1 -> {
                val correctInfos = reportEntity!!.correctArr
                if (correctInfos != null && correctInfos.size > 0) {
                    curveLayout!!.visibility = View.VISIBLE
                    curveTitle?.text = "正确率曲线"
                    drawCurve(correctInfos, false)
                }
            }
            // Type 4 gets no ability list and type 24 gets no curve, even though both share this
            // branch. Each list and the curve also need a non-empty source.
            2, 4, 8, 10, 12, 19, 20, 21, 22, 24 -> {
                val abilityInfos = reportEntity!!.pointInfos
                if (abilityInfos != null && abilityInfos.size > 0 && type != 4) {
                    abilityLayout!!.visibility = View.VISIBLE
                    powerAdapter = QbankReportPowerAdapter()
                    abilityList!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    abilityList!!.setAdapter(powerAdapter)
                    abilityList!!.setNestedScrollingEnabled(false)
                    powerAdapter!!.setNewData(abilityInfos)
                }
                val correctInfos = reportEntity!!.correctArr
                if (correctInfos != null && correctInfos.size > 0 && type != 24) {
                    curveLayout!!.visibility = View.VISIBLE
                    curveTitle?.text = "正确率曲线"
                    drawCurve(correctInfos, false)
                }
            }
            // These types show the knowledge-point list through KnowOneAdapter in share mode,
            // which also receives the paper source. The curve here plots scores, so drawCurve
            // labels its values with the points unit instead of a percent.
            3, 5, 16, 18 -> {
                val abilityInfos = reportEntity!!.pointInfos
                if (abilityInfos != null && abilityInfos.size > 0) {
                    pointLayout!!.visibility = View.VISIBLE
                    pointAdapter = KnowOneAdapter()
                    pointAdapter!!.setShareMode(true)
                    pointList!!.layoutManager =
                        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    pointList!!.setAdapter(pointAdapter)
                    pointList!!.setNestedScrollingEnabled(false)
                    pointAdapter!!.setPaperSource(type)
                    pointAdapter!!.setPointInfos(abilityInfos)
                }
                // Only type 18 adds the grasp list. It is shown whenever pointInfosForAi is
                // non-null, even when that list is empty.
                if (type == 18) {
                    val graspInfos = reportEntity!!.pointInfosForAi
                    if (graspInfos != null) {
                        graspLayout!!.visibility = View.VISIBLE
                        graspAdapter = QbankReportGraspAdapter()
                        graspList!!.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        graspList!!.setAdapter(graspAdapter)
                        graspList!!.setNestedScrollingEnabled(false)
                        graspAdapter!!.setNewData(graspInfos)
                    }
                }
                val correctInfos = reportEntity!!.correctArr
                if (correctInfos != null && correctInfos.size > 0) {
                    curveLayout!!.visibility = View.VISIBLE
                    curveTitle?.text = "得分曲线"
                    drawCurve(correctInfos, true)
                }
            }
        }
        // When the curve block ends up GONE, the answer card gets explicit margins: 7dp at the
        // top, 25dp at the bottom and 5 raw pixels on the right. If the layout leaves the curve
        // INVISIBLE instead, this step is skipped.
        if (curveLayout?.visibility == View.GONE) {
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, SizeUtils.dp2px(7F), 5, SizeUtils.dp2px(25F))
            answerCard?.setLayoutParams(layoutParams)
        }
        answerCard?.setPaperStatus(100)
        // The answer sheet is set last and for every paper source, including unlisted codes.
        answerCard?.setCardDataReport(reportEntity!!.answerSheetList)
    }

    // Sorts the correct values in descending order and derives the y-axis maximum from the largest one
    fun computeAxisMax(rateList: List<ReportEntity.Correc>): Float {
        // Swaps the correct fields of the list's own items, so afterwards the report's correctArr
        // holds its values largest first. For [40, 90, 60] the items end up holding [90, 60, 40].
        // Both loops cover every index, so the pass is quadratic in the list length.
        for (i in rateList.indices) {
            for (j in rateList.indices) {
                if (rateList[i].correct > rateList[j].correct) {
                    val temp: Float = rateList[i].correct
                    rateList[i].correct = rateList[j].correct
                    rateList[j].correct = temp
                }
            }
        }
        // Values up to 100 keep the axis at 100. Larger values round up to the next multiple of
        // 100: 300 gives 300, 235 gives 300.
        var max = 100f
        // rateList[0] throws on an empty list, and the callers in this class only get here with a
        // non-empty correctArr. Example: 100.5 divided by 100 truncates to 1, the remainder 0.5
        // adds one, and the result is 200.
        if (!(rateList[0].correct <= 100)) {
            max = (rateList[0].correct / 100f).toInt().toFloat()
            if (rateList[0].correct % 100f > 0f) {
                max += 1
            }
            max = max * 100f
        }
        return max
    }

    /**
     * Codes 1, 4, 12 and 18 return a fixed title. The other listed codes return their prefix
     * followed by reportEntity.name, and unknown codes return an empty string without touching the
     * report.
     */
    fun getReportTitle(): String {
        var title = ""
        when (type) {
            1 -> return "家庭作业"
            2 -> title = "章节测试："
            3 -> title = "历年真题卷："
            4 -> return "每日一练"
            5 -> title = "内部押题卷："
            8 -> title = "专项练习："
            9 -> title = "模考大赛："
            10, 21 -> title = "考点练习："
            12 -> return "刷刷题"
            16 -> title = "绝密押题卷："
            18 -> return "AI家庭作业"
            19, 22 -> title = "定制化练习："
            20 -> title = "题型集训："
            24 -> title = "练习类型："
            else -> return ""
        }
        title = title + reportEntity!!.name
        return title
    }

    /**
     * Stores the report and the paper source before inflating, because bindViews binds at once and
     * reads both. Each call inflates a fresh view and repoints every field at it.
     */
    fun createView(vo: ReportEntity?, paperSource: Int): View? {
        reportEntity = vo
        this.type = paperSource
        inflateLayout()
        return rootView
    }

    /**
     * createShareView and create both forward to createView unchanged.
     */
    fun createShareView(vo: ReportEntity?, paperSource: Int): View? = createView(vo, paperSource)

    fun create(vo: ReportEntity?, paperSource: Int): View? = createView(vo, paperSource)

    /**
     * Inflates with no parent, so the root gets no layout params from a container. The caller must
     * attach or measure it before it has a size.
     */
    fun inflateLayout() {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.nqbank_report_share_view_new, null)
        bindViews(rootView!!)
    }

    /**
     * Plots each value at x = index + 1, so the first point sits one unit right of the x minimum
     * of 0. setupChart fixes the x-axis at 0 to 5, so values after the fifth fall outside the
     * visible range.
     */
    fun drawCurve(rateList: List<ReportEntity.Correc>, isByScore: Boolean) {
        val values = ArrayList<Entry>()
        for (i in rateList.indices) {
            val entry: Entry = Entry(i + 1.0f, rateList[i].correct)
            values.add(entry)
        }
        // Runs after the entries are built because computeAxisMax reorders the values in place.
        // The entries already hold copied floats, so the plotted order stays as received.
        leftAxis.setAxisMaximum(computeAxisMax(rateList))
        // A freshly inflated chart has no data yet, so within this class the else branch builds
        // the data set. The first branch only refreshes data already attached and does not use
        // values.
        if (lineChart.getData() != null &&
            (lineChart.getData() as LineData).getDataSetCount() > 0
        ) {
            (lineChart.getData() as LineData).notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            val lineDataSet: LineDataSet = LineDataSet(values, "DataSet 1")
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            lineDataSet.setColor(context.resources.getColor(R.color.qbank_daynight_report_15))
            lineDataSet.setCircleColor(context.resources.getColor(R.color.qbank_daynight_report_03))
            lineDataSet.setLineWidth(1.0f)
            lineDataSet.setCircleRadius(2.5f)
            val lineData: LineData = LineData(lineDataSet)
            lineData.setValueTextColor(context.resources.getColor(R.color.qbank_daynight_report_05))
            lineData.setValueTextSize(12F)
            // Score curves label each point with a points suffix through StackedValueFormatter,
            // and rate curves use PercentValueFormatter.
            lineData.setValueFormatter(if (isByScore) StackedValueFormatter(
                true,
                "分",
                1
            ) else PercentValueFormatter())
            lineChart.setData(lineData)
            lineChart.invalidate()
        }
    }

    /**
     * Fixes the x-axis at 0 to 5 with step 1 and five forced labels, and hides the left axis
     * labels. The y scale then shows only through the axis line and the maximum that drawCurve
     * sets. It also stores xAxis and leftAxis, which drawCurve depends on.
     */
    fun setupChart() {
        lineChart.setGridBackgroundColor(Color.TRANSPARENT)
        lineChart.setTouchEnabled(false)
        lineChart.getDescription().setEnabled(false)
        lineChart.setExtraBottomOffset(12F)
        lineChart.setPinchZoom(true)
        lineChart.setNoDataText("暂无数据")
        xAxis = lineChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12F)
        xAxis.setTextColor(context.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisMinimum(0.0f)
        xAxis.setGridColor(Color.WHITE)
        xAxis.setGranularity(1.0f)
        xAxis.setAxisMaximum(5.0f)
        xAxis.setDrawLabels(true)
        xAxis.setYOffset(10.0f)
        xAxis.setXOffset(10.0f)
        xAxis.setLabelCount(5, true)
        leftAxis = lineChart.getAxisLeft()
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(true)
        // The left labels are both disabled and coloured transparent, so no y values are drawn
        // whichever setting a later change flips.
        leftAxis.setTextColor(Color.TRANSPARENT)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30F)
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setDrawTopYLabelEntry(false)
        leftAxis.setAxisLineColor(context.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setGranularity(0.0f)
        val rightAxis = lineChart.getAxisRight()
        // The right axis and the legend are disabled, so only the left axis and the single data
        // set appear.
        rightAxis.setEnabled(false)
        val legend = lineChart.getLegend()
        legend.setEnabled(false)
    }

    companion object
}
