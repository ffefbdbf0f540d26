/*
 * Shows a bottom-anchored practice report dialog that is filled by one of three show methods. Each
 * show method stores the course name, a report type and, optionally, a ReportPopEntity or a list
 * of AiInfoEntity, then calls show. onActivityCreated later reads those fields to decide what to
 * display, so they must be set before the dialog's view is built. With report type 1, pages come
 * from the entity's pointInfos (or from aiInfos when there is no entity) through a ViewPager2
 * whose label follows the current page. When there is more than one page, a swipe hint animates a
 * guide image once, and a preference flag keeps it from playing again.
 */
package com.evdanix.ai_class.dialog

import adapter.ReportPagerAdapter
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.evdanix.ai_class.R
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.base.utils.SharedPrefUtils

/**
 * 描述:做题报告弹窗
 */
class WorkReportDialog : BaseDialogHelper() {
    /**
     * Set by every show method and written to the title in onActivityCreated.
     */
    private var courseName: String? = null
    /**
     * Only the value 1 turns on the pager and its page counter; any other value, including null,
     * hides the counter.
     */
    private var reportType: Int? = null
    /**
     * Readable from outside but set only by showWithEntity; when it is non-null, the node-report
     * branch is taken ahead of the whole-book one.
     */
    var reportEntity: ReportPopEntity? = null
        private set
    /**
     * Set only by showWithAiInfos and read only in the branch taken when reportEntity is null.
     */
    private var aiInfos: List<AiInfoEntity>? = null
    /**
     * Held so that onDestroy can drop the reference to the hint animation.
     */
    private var guideAnimator: ObjectAnimator? = null

    /**
     * 本地存放引导是否已展示的标识
     */
    private val spName = "spname_openbook"
    /**
     * Key, in the preferences file named by spName, that records whether the swipe hint has
     * already played.
     */
    private val guideKey = "isShowChapterReportGuide"
    companion object {
        /**
         * Builds the dialog with back-press and outside-touch cancelling, bottom gravity, full
         * width and the report animation style; callers then use one of the show methods.
         */
        fun newInstance(): WorkReportDialog {
            return WorkReportDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                this.setGravity(Gravity.BOTTOM)
                this.setWidth(1.0f)
                this.setAnimations(R.style.al_work_report_progressDialogAnim)
            }
        }
    }


    override fun createView(
        ctx: Context?,
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View? {
        return inflater?.inflate(R.layout.ai_dialog_work_report, container, false)
    }

    /**
     * Runs once the layout is inflated, so every findViewById here reads the dialog's own view and
     * fills it from the fields set before show.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewClickHelper.setClickCallback(
            view?.findViewById<AppCompatImageView>(R.id.work_report_close),
            object : ClickCallback {
                override fun onClick(view: View?) {
                    dismiss()
                }
            })
        view?.findViewById<AppCompatTextView>(R.id.work_report_title)?.text = courseName
        //先判断节点报告 再判断整本书报告
        if (reportEntity != null) {
            // An entity is present, so the no-question text is hidden and the score block is
            // shown.
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility =
                View.GONE
            view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility =
                View.VISIBLE
            // The correct rate passes through formatRate, so a rate of 0.7 displays as 1 rather
            // than 0.
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_right_num)?.text =
                reportEntity?.let { formatRate(it.correct) }
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_total_topic)?.text =
                "共${reportEntity?.count}道试题，答对"
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_total_right)?.text =
                "${reportEntity?.rightCount}"
            if (reportType == 1) {
                // The hint plays only when there is more than one point page to swipe to.
                if (reportEntity?.pointInfos?.size!! > 1) {
                    //引导相关
                    val guideImage: AppCompatImageView = view!!.findViewById<AppCompatImageView>(R.id.work_report_guide)!!
                    startGuideAnimation(guideImage)
                }
                view?.findViewById<ViewPager2>(R.id.work_report_vp)?.let {
                    it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        // The label is 1-based: position 0 of 3 pages reads 1/3.
                        override fun onPageSelected(position: Int) {
                            view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.text =
                                "${position + 1}/${reportEntity?.pointInfos?.size}"
                        }
                    })
                    // In this branch the page counter is sized by the entity's pointInfos.
                    it.adapter = ReportPagerAdapter(reportEntity?.pointInfos, aiInfos)
                }
            } else {
                // A non-paged entity report keeps the score block but drops the page counter.
                view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.visibility = View.GONE
            }
        } else {
            // Without an entity, a given aiInfos list produces a whole-book report; otherwise the
            // empty state is shown.
            if (aiInfos != null) {
                view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility =
                    View.GONE
                //书报告 书报告需要列表
                if (reportType == 1) {
                    // Same pager wiring as the entity branch, but the counter uses the size of
                    // aiInfos, and reportEntity is null here.
                    view?.findViewById<ViewPager2>(R.id.work_report_vp)?.let {
                        it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.text =
                                    "${position + 1}/${aiInfos?.size}"
                            }
                        })
                        it.adapter = ReportPagerAdapter(reportEntity?.pointInfos, aiInfos)
                    }
                    // Any exception raised while starting the hint is caught and ignored, so the
                    // pager set up above stays in place.
                    try {
                        if (aiInfos?.size!! > 1) {
                            //引导相关
                            val guideImage: AppCompatImageView = view!!.findViewById<AppCompatImageView>(R.id.work_report_guide)!!
                            startGuideAnimation(guideImage)
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    // A book report without type 1 shows only the no-question text and no page
                    // counter.
                    view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility =
                        View.VISIBLE
                    view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility =
                        View.GONE
                    view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.visibility =
                        View.GONE
                }
            } else {
                // With neither an entity nor aiInfos, the same empty state is shown.
                view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility =
                    View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility =
                    View.GONE
                view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.visibility =
                    View.GONE
            }
        }

    }

    /**
     * Turns a percentage into whole-number text and clamps the ends, so near misses never read as
     * 0 or 100: 0.7 gives 1, 99.2 gives 99, 120 gives 100 and -3 gives 0. Values from 1.5 up to
     * below 98.5 go to RateFormatter.
     */
    private fun formatRate(rate: Double): String {
        // NaN fails every comparison and falls through to the empty string.
        return if (rate <= 0) {
            "${0}"
        } else if (rate > 0 && rate < 1.5) {
            "${1}"
        } else if (rate >= 1.5 && rate < 98.5) {
            "${RateFormatter.format(rate)}"
        } else if (rate >= 98.5 && rate < 100) {
            "${99}"
        } else if (rate >= 100) {
            "${100}"
        } else {
            ""
        }
    }

    /**
     * The single path through which all three show methods reach the base class show.
     */
    private fun showDialog(fragmentManager: FragmentManager, dialogTag: String) {
        show(fragmentManager, dialogTag)
    }

    /**
     * Sets only the title and the type, so onActivityCreated shows the empty state unless an
     * entity or list was set earlier on this instance.
     */
    fun showWithCourse(courseName: String, reportType: Int, fragmentManager: FragmentManager, dialogTag: String) {
        this.courseName = courseName
        this.reportType = reportType
        showDialog(fragmentManager, dialogTag)
    }

    /**
     * Supplies a report entity, which makes onActivityCreated show the score block.
     */
    fun showWithEntity(
        courseName: String, popEntity: ReportPopEntity, reportType: Int,
        fragmentManager: FragmentManager,
        dialogTag: String
    ) {
        this.courseName = courseName
        this.reportType = reportType
        this.reportEntity = popEntity
        showDialog(fragmentManager, dialogTag)
    }

    /**
     * aiInfos may be null, which leads to the empty state.
     */
    fun showWithAiInfos(
        courseName: String,
        aiInfos: List<AiInfoEntity>?,
        reportType: Int,
        fragmentManager: FragmentManager,
        dialogTag: String
    ) {
        this.courseName = courseName
        this.reportType = reportType
        this.aiInfos = aiInfos
        showDialog(fragmentManager, dialogTag)
    }

    /**
     * Only clears the field holding the hint animator.
     */
    override fun onDestroy() {
        super.onDestroy()
        guideAnimator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 开始动画
     */
    private fun startGuideAnimation(view: View) {
        // Preferences are opened through the host activity, so this has to run while the dialog is
        // attached.
        val spHelper = SharedPrefUtils(requireActivity(), spName)
        // The flag defaults to false, so the hint plays the first time and is skipped once the
        // start listener has stored true.
        if (!spHelper.getBoolean(guideKey, false)) {
            // The four values are spread evenly over the 2000 ms run: the image slides 200 px left
            // by about 667 ms, returns by about 1333 ms, then holds at 0 for the last third.
            guideAnimator = ObjectAnimator.ofFloat(
                view, "translationX", 0f,
                -200f, 0f, 0f
            )
            guideAnimator?.run {
                duration = 2 * 1000L
                // repeatCount 1 plays the run twice, so after the 500 ms delay the hint lasts
                // about 4 s.
                repeatCount = 1
                startDelay = 500
                start()
            }
            guideAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    //nothing
                }

                // Hides the guide image once both runs have finished.
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    //nothing
                }

                // The flag is written when playback begins, so dismissing the dialog mid-animation
                // still counts the hint as shown.
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                    spHelper.putBoolean(guideKey, true)
                }
            })
        }

    }

}
