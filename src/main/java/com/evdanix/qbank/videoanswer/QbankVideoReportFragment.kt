/*
 * Shows the result report for a practice paper. readArguments reads the user paper id and an
 * optional list of point ids from the bundle that newInstance builds. initData observes the view
 * model's report LiveData and requests the report. Each report that arrives fills the views and
 * decides what the next button does. The next, retry and analysis buttons open a
 * QbankVideoAnswerFragment in the container that holds this fragment's view. Close, and next in
 * the next-course case, remove this fragment, finish the activity and post events on the default
 * EventBus.
 */
package com.evdanix.qbank.videoanswer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.utils.StarRatingHelper
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent
import viewmodel.QbankPractiesViewModel
import org.greenrobot.eventbus.EventBus
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Describe :视频练习
 */
class QbankVideoReportFragment : QbankBaseFragment() {

    /**
     * Assigned in createViewModel. initData, loadData and initReport all read it, so
     * createViewModel must run before any of them.
     */
    lateinit var mViewModel: QbankPractiesViewModel
    private var contentView: ConstraintLayout? = null
    private var closeView: ImageView? = null
    /**
     * Set from the id of each report in initReport. A report must have arrived before
     * judgeIfAction or the retry button use it.
     */
    lateinit var mPaperId: String //试卷id
    private var paperNameView: TextView? = null //试卷名称
    private var timeView: TextView? = null //试卷收卷时间
    private var countView: TextView? = null
    private var finishCountView: TextView? = null
    private var rightCountView: TextView? = null
    private var accuracyView: TextView? = null
    private var nextView: TextView? = null  //下一个考点
    private var againView: TextView? = null //重新作答
    private var questionView: TextView? = null//查看解析

    private var mIvExtanalysisSmall: ImageView? = null
    private var mIvExtanalysisBig: ImageView? = null
    private var at: RotateAnimation? = null
    /**
     * The rotation runs from rotateRounds*360 degrees down to 0 over rotateRounds*2000 ms, which
     * is one turn every 2 s. With 10000 that is 3,600,000 degrees over 20,000,000 ms. Both
     * products are computed as Int, so rotateRounds must stay at or below 1,073,741 for the
     * duration to fit.
     */
    private var rotateRounds = 10000

    /**
     * Read from the key QBANK_USERPAPERNUMBER. It is used to load the report and to open the
     * analysis view.
     */
    lateinit var mUserPaperId: String //试卷编号ID

    /**
     * Starts at 1. If the list is null, empty or lacks mPaperId, judgeIfAction leaves it unchanged
     * and does not touch the visibility of nextView.
     */
    private var pointAction = 1//1 下节课程 2 下个考点
    /**
     * Position of mPaperId in mVideoPointList. The next-point click opens index + 1, and that
     * entry exists whenever pointAction is 2.
     */
    private var mCurrentPointIndex: Int = 0//当前下个考点 index
    private var mVideoPointList: ArrayList<String>? = null//考点id list


    companion object {
        /**
         * fragment 创建工厂
         */
        fun newInstance(userPaperId: String, pointList: ArrayList<String>?): QbankVideoReportFragment {
            val fragment = QbankVideoReportFragment()
            val bundle = Bundle()
            bundle.putString("QBANK_USERPAPERNUMBER", userPaperId)
            bundle.putSerializable("QBANK_VIDEO_POINT_LIST", pointList)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 加载提交试卷成功 并 得到报告
     */
    private fun initReport() {
        // Using this fragment as the lifecycle owner ties the observer to the fragment. Each
        // report that arrives rewrites every view.
        mViewModel.getReportData().observe(this) { reportEntity ->
            mPaperId = reportEntity.id

            // Runs after mPaperId is assigned, because it matches that id against the point list.
            judgeIfAction()//判断是不是下节课程

            contentView?.visibility = View.VISIBLE
            paperNameView?.text = reportEntity.getName()//试卷名称
            timeView?.text = "交卷时间：" + TimeUtils.millis2String(reportEntity.getRecordTime())//试卷收卷时间
            //试卷数量统计
            countView?.text = reportEntity.getCount().toString() // 总题数
            // Done is right plus wrong answers. For example, count 10, right 6 and error 2 show
            // 10, 8 and 6.
            finishCountView?.text = (reportEntity.getRightCount() + reportEntity.getErrorCount()).toString() //已做题数量
            rightCountView?.text = reportEntity.getRightCount().toString() //正确题数量
            accuracyView?.text = StarRatingHelper.formatPercent(calculateAccuracy(reportEntity)) + "%" //正确率
        }
    }

    /**
     * 判断是不是下节课程
     */
    private fun judgeIfAction() {
        // The loop has no break, so if the id appears more than once, the last match decides. With
        // list [a, b, c], paper b gives pointAction 2 and index 1, and paper c gives pointAction
        // 1.
        if (mVideoPointList != null && !mVideoPointList!!.isEmpty()) {
            val size = mVideoPointList!!.size
            for (i in 0 until size) {
                val videoPointId = mVideoPointList!![i]
                if (videoPointId == mPaperId) {
                    if (i < mVideoPointList!!.size - 1) {//下个考点
                        pointAction = 2
                        mCurrentPointIndex = i
                        nextView?.text = "下个考点练习"
                    } else {//下节课程
                        pointAction = 1
                        nextView?.text = "看下节课程"
                    }
                    nextView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only landscape gets its own empty-state and error layouts. Portrait returns 0 from both
     * methods.
     */
    override fun getNotDataLayoutId(): Int {
        return if (ScreenUtils.isLandscape()) R.layout.nqbank_fragment_not_data_landscape else 0
    }

    override fun getNetErrorLayoutId(): Int {
        return if (ScreenUtils.isLandscape()) R.layout.nqbank_fragment_net_error_data_landscape else 0
    }

    override fun showLoading(show: Boolean) {
        // In landscape the two images found in initView act as the loader. They are null in
        // portrait, so both loading overrides use the same orientation check.
        if (ScreenUtils.isLandscape()) {
            mIvExtanalysisBig?.visibility = View.VISIBLE
            mIvExtanalysisSmall?.visibility = View.VISIBLE
            at = RotateAnimation((rotateRounds * 360).toFloat(), 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            val lin = LinearInterpolator()
            at!!.interpolator = lin
            // Setting repeatCount to -1 makes the animation repeat without end. fillAfter keeps
            // the final frame applied.
            at?.repeatCount = -1
            at?.duration = (rotateRounds * 2000).toLong()
            at?.fillAfter = true
            mIvExtanalysisSmall?.setImageResource(R.drawable.nqbank_loading_iv)
        } else {
            super.showLoading(show)
        }
    }

    /**
     * In landscape it hides both images and cancels the rotation. The cancel is skipped while at
     * is still null, before showLoading has built it.
     */
    override fun dismissProgressDialog() {
        if (ScreenUtils.isLandscape()) {
            mIvExtanalysisBig?.visibility = View.GONE
            mIvExtanalysisSmall?.visibility = View.GONE
            at?.cancel()
        } else {
            super.dismissProgressDialog()
        }
    }

    /**
     * 正确率计算
     */
    fun calculateAccuracy(report: ReportEntity): Double {
        return if (report.getRightCount() > 0)
            report.getRightCount() * (100 / report.getCount().toDouble())
        else
            0.0
    }

    /**
     * Each button takes only the first click in any 2 s window, so a quick double tap commits one
     * transaction or posts one event.
     */
    override fun initListener() {
        /*关闭*/
        RxView.clicks(closeView!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { exitReport() }
        /*下节课程 or 下个考点*/
        RxView.clicks(nextView!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Case 1 posts event 1 and then calls exitReport, which posts event 2, so
                    // subscribers receive 1 and then 2.
                    if (pointAction == 1) {//1：下节课程，2：下个考点
                        EventBus.getDefault().post(QbankVideoAnswerEvent(1))
                        exitReport()
                    } else if (pointAction == 2) {
                        //下个考点
                        val fragment = QbankVideoAnswerFragment.newInstance(mVideoPointList!![mCurrentPointIndex + 1], -1, mVideoPointList)
                        // The parent must be a ViewGroup with an id, because replace targets that
                        // id.
                        val llContainer = view?.parent as ViewGroup
                        val fm = activity?.supportFragmentManager
                        val ft = fm!!.beginTransaction()
                        ft.replace(llContainer.id, fragment)
                                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                                .show(fragment)
                                .commit()
                    }

                }
        /*重新作答*/
        RxView.clicks(againView!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Reopens the same paper as the report, with -1, in place of this fragment.
                    val fragment = QbankVideoAnswerFragment.newInstance(mPaperId, -1, mVideoPointList)
                    val llContainer = view?.parent as ViewGroup
                    val fm = activity?.supportFragmentManager
                    val ft = fm!!.beginTransaction()
                    ft.replace(llContainer.id, fragment)
                            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                            .show(fragment)
                            .commit()
                }
        /*查看解析*/
        RxView.clicks(questionView!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Opens the user paper with 100 and false. This fragment is hidden and the new
                    // one is added instead of replacing it, so the report stays in the fragment
                    // manager while hidden.
                    val fragment = QbankVideoAnswerFragment.newInstance(mUserPaperId, 100, mVideoPointList, false)
                    val llContainer = view?.parent as ViewGroup
                    val fm = activity?.supportFragmentManager
                    val ft = fm!!.beginTransaction()
                    ft.hide(this@QbankVideoReportFragment)
                    ft.add(llContainer.id, fragment)
                            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                            .show(fragment)
                            .commit()
                }
    }

    /**
     * The loading images exist only in the layout branch where ScreenUtils.isLandscape() is true, so they stay null
     * otherwise and the loading overrides touch them only in that branch.
     */
    override fun initView(view: View?) {
        // If view is null, every field stays null. initListener dereferences the four buttons with
        // !!, so the layout must contain them.
        contentView = view?.findViewById(R.id.qbank_vreport_cl_content)
        closeView = view?.findViewById(R.id.qbank_vreport_title_iv_close)
        paperNameView = view?.findViewById(R.id.qbank_vreport_tv_name)
        timeView = view?.findViewById(R.id.qbank_vreport_tv_time)
        countView = view?.findViewById(R.id.qbank_vreport_tv_title_count)
        finishCountView = view?.findViewById(R.id.qbank_vreport_tv_title_finish_count)
        rightCountView = view?.findViewById(R.id.qbank_vreport_tv_title_right_count)
        accuracyView = view?.findViewById(R.id.qbank_vreport_paper_accuracy)
        nextView = view?.findViewById(R.id.qbank_vreport_tv_paper_next)
        againView = view?.findViewById(R.id.qbank_vreport_tv_paper_do_exercise)
        questionView = view?.findViewById(R.id.qbank_vreport_tv_analysis)
        if (ScreenUtils.isLandscape()) {
            mIvExtanalysisBig = view?.findViewById(R.id.qbank_loading_image_bg)
            mIvExtanalysisSmall = view?.findViewById(R.id.qbank_loading_image)
        }

    }

    override fun createViewModel(): QbankBasePresenter? {
        // The view model is scoped to this fragment, so the same instance survives configuration
        // changes. It is also returned to the base class as its presenter.
        mViewModel = ViewModelProviders.of(this).get(QbankPractiesViewModel::class.java)
        return mViewModel
    }

    override fun loadData() {
        super.loadData()
        // The result arrives through the getReportData observer that initReport registers.
        mViewModel.loadReport(mUserPaperId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qbank_video_report
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun readArguments(bundle: Bundle?) {
        // Reads the fragment's own arguments, not the bundle parameter. The paper id key must be
        // present. A missing point list, or one that is not an ArrayList, becomes null through
        // as?.
        mUserPaperId = arguments!!.getString("QBANK_USERPAPERNUMBER")!!
        mVideoPointList = arguments!!.get("QBANK_VIDEO_POINT_LIST") as? ArrayList<String>
    }

    override fun initData() {
        // Registers the observer, then requests the report for mUserPaperId.
        initReport()
        mViewModel.loadReport(mUserPaperId)
    }

    /**
     * 退出
     */
    fun exitReport() {
        // Removes this fragment, finishes the host activity, then posts event 2. The fragment must
        // be attached to an activity, because fm is dereferenced with !!.
        val fm = activity?.supportFragmentManager
        val ft = fm!!.beginTransaction()
        ft.remove(this).commit()
        activity?.finish()
        //1：下节课程，2：退出
        EventBus.getDefault().post(QbankVideoAnswerEvent(2))
    }
}
