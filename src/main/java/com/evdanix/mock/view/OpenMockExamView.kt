/*
 * Shows one mock exam card, with an exam section and a live-class section filled from a
 * ClassMockExamsBean, and buttons that report taps to a listener. bind stores the bean and
 * listener, then bindClicks fills the title and both sections and subscribes throttled click
 * streams on four views. The exam and live buttons carry their state only as their displayed text.
 * bindExamInfo and bindLiveInfo write each label, and the companion click handlers read it back to
 * choose a listener method, so the two sets of strings must stay identical. Child views are found
 * through getCachedView, which memoizes findViewById results.
 */
package com.evdanix.mock.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix_mock.R
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView
import util.DateUtil
import app.utils.StringUtils2

class OpenMockExamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Only non-null lookups are stored, and entries are never removed.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Each instance loads its own Typeface objects from the app assets, so these font files must
     * exist there or createFromAsset fails.
     */
    private var fontBold = Typeface.createFromAsset(context.assets, "fonts/dinpro_bold.otf")
    private var fontMedium = Typeface.createFromAsset(context.assets, "fonts/dinpro_midium.otf")
    private var fontRegular = Typeface.createFromAsset(context.assets, "fonts/DINPro-Regular.otf")

    /**
     * In every span, labels use blackColor and values use grayColor.
     */
    private val blackColor = ColorUtils.getColor(R.color.cl_000000)
    private val grayColor = ColorUtils.getColor(R.color.cl_414243)

    /**
     * Both stay null until bind. bindClicks does nothing while exam is null, and each click
     * handler skips its work while listener is null.
     */
    private var exam: ClassMockExamsBean? = null
    private var listener: OpenMockExamViewListener? = null

    init {
        // The layout is inflated with no parent and then added as a child of this FrameLayout, so
        // every cached id lookup searches that inflated tree.
        addView(LayoutInflater.from(context).inflate(R.layout.mock_view_open_mock_exam_layout, null))
    }

    /**
     * Each callback receives the bean captured when the clicks were subscribed. The exam button
     * fires onSignUp, onWaitExam, onStartExam, onContinueExam or onViewReport. The live button
     * fires onNotStarted, onLiveWatch or onReplay. The PDF button fires onPdfClick, and the rank
     * row fires onRankClick.
     */
    interface OpenMockExamViewListener {

        fun onSignUp(classMockExam: ClassMockExamsBean)
        fun onStartExam(classMockExam: ClassMockExamsBean)
        fun onContinueExam(classMockExam: ClassMockExamsBean)
        fun onWaitExam(classMockExam: ClassMockExamsBean)
        fun onViewReport(classMockExam: ClassMockExamsBean)
        fun onPdfClick(classMockExam: ClassMockExamsBean)

        fun onNotStarted(classMockExam: ClassMockExamsBean)

        fun onLiveWatch(classMockExam: ClassMockExamsBean)
        fun onReplay(classMockExam: ClassMockExamsBean)

        fun onRankClick(classMockExam: ClassMockExamsBean)
    }

    // Looks up a child view once and caches it by id.
    fun getCachedView(resId:Int):View?{
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            // A missing id is not cached, so findViewById runs again on every later call for it.
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * Must run before any click can reach the listener: it stores both values, then bindClicks
     * fills the views and subscribes the click streams.
     */
    fun bind(classMockExam: ClassMockExamsBean , listener: OpenMockExamViewListener) {
        this.exam = classMockExam
        this.listener = listener

        bindClicks()
        invalidate()

    }

    @SuppressLint("SetTextI18n")
    private fun bindClicks() {
        exam?.also {
            // currentExam is captured by each subscriber, so a click reports the bean bound in
            // this call.
            val currentExam = it
            bindTitle(currentExam)
            bindExamStatus(currentExam)
            // throttleFirst with 1000 ms passes the first click and drops further clicks on the
            // same view for the next second. For example, taps at 0 ms and 600 ms produce one
            // event.
            val tick = TimeUnit.MILLISECONDS
            // These casts assume the layout declares each id with that view type; a missing id
            // returns null and the non-null cast throws.
            RxView.clicks(getCachedView(R.id.tv_mock_qbank_btn) as TextView).throttleFirst(1000,tick).subscribe {
                onQbankButtonClick(this, currentExam, it)
            }
            RxView.clicks(getCachedView(R.id.tv_mock_pdf_btn) as TextView).throttleFirst(1000,tick).subscribe {
                onPdfButtonClick(this, currentExam,it)
            }
            RxView.clicks(getCachedView(R.id.tv_mock_living_btn) as TextView).throttleFirst(1000,tick).subscribe {
                onLivingButtonClick(this, currentExam,it)
            }
            RxView.clicks(getCachedView(R.id.ll_mock_phb) as LinearLayout).throttleFirst(1000,tick).subscribe {
                onRankButtonClick(this, currentExam,it)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun bindExamStatus(exam:ClassMockExamsBean) {
        // A paperId of 0 hides the exam section, and an authorityUserId of 0 hides the live
        // section. The dash line shows only when both sections show. For example, paperId 12 with
        // authorityUserId 0 leaves the top visible and hides the bottom and the line.
        val hideTopView = exam.paperId == 0
        val hideBottomView = exam.authorityUserId == 0
        val hideLineView = hideTopView.or(hideBottomView)

        if (hideTopView) {
            (getCachedView(R.id.cl_mock_content_top) as ConstraintLayout).visibility = View.GONE
        } else {
            (getCachedView(R.id.cl_mock_content_top) as ConstraintLayout).visibility = View.VISIBLE
            // Each section's details are bound only when that section is shown, so a hidden
            // section keeps whatever text it held before.
            bindExamInfo(exam)
        }
        if (hideBottomView) {
            (getCachedView(R.id.cl_mock_content_bottom) as ConstraintLayout).visibility = View.GONE
        } else {
            (getCachedView(R.id.cl_mock_content_bottom) as ConstraintLayout).visibility = View.VISIBLE
            bindLiveInfo(exam)
        }
        (getCachedView(R.id.v_mock_content_line) as DashLineView).apply {
            if (hideLineView) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        (getCachedView(R.id.tv_mock_yuyue_count) as TextView).text = "${exam.appointmentNum}人已预约"
    }

    private fun bindTitle(exam: ClassMockExamsBean) {
        (getCachedView(R.id.tv_mock_title) as TextView).setTypeface(fontRegular)
        (getCachedView(R.id.tv_mock_title) as TextView).text = exam.name
    }

    private fun bindLiveInfo(exam: ClassMockExamsBean) {
        // classDate is formatted as month and day. The time row shows classStartTime and
        // classEndTime unformatted, joined by a dash.
        val classDate = DateUtil.format(exam.classDate, "MM月dd日")
        SpanUtils.with((getCachedView(R.id.tv_mock_living_date) as TextView))
            .append("直播日期 :  ").setTypeface(fontBold).setForegroundColor(blackColor)
            .append("$classDate").setTypeface(fontMedium).setForegroundColor(grayColor)
            .create()
        SpanUtils.with((getCachedView(R.id.tv_mock_living_cost_time) as TextView))
            .append("直播时间 :  ").setTypeface(fontBold).setForegroundColor(blackColor)
            .append("${exam.classStartTime}-${exam.classEndTime}")
            .setTypeface(fontMedium).setForegroundColor(grayColor)
            .create()

        val states = exam.states
        val hasPpt = StringUtils2.isNotEmpty(exam.pptUrl)
        // The PDF button is shown only when states is neither 0 nor 1 and pptUrl is non-empty. For
        // example, states 2 with a pptUrl shows it, and states 2 without one hides it.
        val showPpt = states == 0 || states == 1 || !hasPpt
        // While the PDF button is shown, the date and time rows get 28.5dp outer margins instead
        // of 25dp.
        if (!showPpt) {
            (getCachedView(R.id.tv_mock_pdf_btn) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tv_mock_living_date) as TextView).apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = SizeUtils.dp2px(28.5f)
                // Assigning layoutParams back makes the view request a new layout with the changed
                // margin.
                this.layoutParams = layoutParams
            }
            (getCachedView(R.id.tv_mock_living_cost_time) as TextView).apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = SizeUtils.dp2px(28.5f)
                this.layoutParams = layoutParams
            }

        } else {
            (getCachedView(R.id.tv_mock_pdf_btn) as TextView).visibility = View.GONE
            (getCachedView(R.id.tv_mock_living_date) as TextView).apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = SizeUtils.dp2px(25f)
                this.layoutParams = layoutParams
            }
            (getCachedView(R.id.tv_mock_living_cost_time) as TextView).apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = SizeUtils.dp2px(25f)
                this.layoutParams = layoutParams
            }
        }

        // states picks the live button's label and background. Values 0 and 1 each have their own,
        // and every other value, negatives included, falls through to replay. onLivingButtonClick
        // reads this label back.
        when (states) {
            0 -> {
                (getCachedView(R.id.tv_mock_living_btn) as TextView).apply {
                    text = "未开始"
                    setBackgroundResource(R.drawable.mock_shape_radius_17_dadada)
                }
            }
            1 -> {
                (getCachedView(R.id.tv_mock_living_btn) as TextView).apply {
                    text = "正在直播"
                    setBackgroundResource(R.drawable.mock_shape_radius_17_fccf60)
                }
            }
            else -> {

                (getCachedView(R.id.tv_mock_living_btn) as TextView).apply {
                    text = "回放"
                    setBackgroundResource(R.drawable.mock_shape_radius_17_ddc6a0)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindExamInfo(exam: ClassMockExamsBean) {
        SpanUtils.with((getCachedView(R.id.tv_mock_start_date) as TextView))
            .append("开考时间 :  ").setTypeface(fontBold).setForegroundColor(blackColor)
            .append("${DateUtil.format(exam.examStartTime, "MM月dd日")}")
            .setTypeface(fontMedium).setForegroundColor(grayColor)
            .append(" " + DateUtil.format(exam.examStartTime, "HH:mm"))
            .setTypeface(fontMedium).setForegroundColor(grayColor)
            .create()
        // The millisecond difference is cut to whole minutes by integer division. For example,
        // 5,430,000 ms gives 90, and the extra 30 seconds are dropped.
        val minutes = (exam.examEndTime - exam.examStartTime) / 1000 / 60
        SpanUtils.with((getCachedView(R.id.tv_mock_cost_time) as TextView))
            .append("考试时长 :  ").setTypeface(fontBold).setForegroundColor(blackColor)
            .append("${minutes}分钟").setTypeface(fontMedium).setForegroundColor(grayColor)
            .create()

        (getCachedView(R.id.tv_mock_qbank_btn) as TextView).text =
            if (TimeHelper.currentTime() < exam.examStartTime) {
                // Before examStartTime, states 0 or 1 together with isAppointment 0 shows the
                // sign-up label; any other combination shows the waiting label.
                val examStatus = listOf<Int>(0, 1)
                if (examStatus.contains(exam.states) && exam.isAppointment == 0) {
                    "报名考试"
                } else {
                    "等待考试"
                }
            } else {
                // From examStartTime on, the record's status picks the label: 2 or 4 continues,
                // 100 opens the report, and any other status or a missing record starts the exam.
                if (exam.classMockExamRecordBean != null) {
                    when (exam.classMockExamRecordBean?.status) {
                        2, 4 -> "继续考试"
                        100 -> "查看报告"
                        else -> "立即考试"
                    }
                } else {
                    "立即考试"
                }
            }
    }

    /**
     * These handlers take the view as a parameter and reach its private listener and cached views
     * through it.
     */
    private companion object{

        private fun onQbankButtonClick(
            view: OpenMockExamView,
            bean: ClassMockExamsBean,
            event: Any?
        ) {
            // The exam button's current text chooses the callback; text that matches none of the
            // five labels calls nothing.
            view.listener?.also { listener ->
                val text = (view.getCachedView(R.id.tv_mock_qbank_btn) as TextView).text
                when (text) {
                    "立即考试" -> {
                        listener.onStartExam(bean)
                    }
                    "继续考试" -> {
                        listener.onContinueExam(bean)
                    }
                    "等待考试" -> {
                        listener.onWaitExam(bean)
                    }
                    "查看报告" -> {
                        listener.onViewReport(bean)
                    }
                    "报名考试" -> {
                        listener.onSignUp(bean)
                    }
                }

            }
        }

        private fun onPdfButtonClick(
            view: OpenMockExamView,
            bean: ClassMockExamsBean,
            event: Any?
        ) {
            view.listener?.also { listener ->

                listener.onPdfClick(bean)
            }
        }

        private fun onLivingButtonClick(
            view: OpenMockExamView,
            bean: ClassMockExamsBean,
            event: Any?
        ) {
            // Dispatches on the label that the when block in bindLiveInfo set.
            view.listener?.also { listener ->
                val text = (view.getCachedView(R.id.tv_mock_living_btn) as TextView).text
                when (text) {
                    "未开始" -> {
                        listener.onNotStarted(bean)
                    }
                    "正在直播" -> {
                        listener.onLiveWatch(bean)
                    }
                    "回放" -> {
                        listener.onReplay(bean)
                    }
                }

            }
        }

        private fun onRankButtonClick(
            view: OpenMockExamView,
            bean: ClassMockExamsBean,
            event: Any?
        ) {
            // The rank row reports the bound bean with no check on exam or live state.
            view.listener?.onRankClick(bean)
        }
    }

}
