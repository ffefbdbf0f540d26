/*
 * Shows every question of a paper in one RecyclerView and drives leaving and submitting through
 * AnswerViewModel. The view model pushes question lists, the loaded paper, submit results, report
 * ids and integer status codes through LiveData, and the observers here turn each of these into an
 * adapter update, a timer start, a dialog or a jump to the next screen. AnswerTimer is started
 * when the paper arrives and on every resume, and stopped on every pause. Every exit path goes
 * through closeActivity, which only calls finish.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSimpleAnswerAdapter
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.utils.QbankTimeUtils
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.ServerBusyDialog
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankSimpleAnswerActivity : QbankBaseActivity() {

    /**关闭按钮*/
    private var finishIcon: ImageView? = null
    /**题目列表*/
    private var titleList: RecyclerView? = null
    /**提交按钮*/
    private var submitButton: TextView? = null

    /**
     * Assigned in createViewModel; being lateinit, any use before that call (onResume,
     * onBackPressed) throws.
     */
    lateinit var mViewModel: AnswerViewModel

    private var adapter: QbankSimpleAnswerAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_qbank_simple_answer

    /**
     * Leaving with at least one answered question does not finish: posting 12 makes the
     * submitStatus observer show the discard-confirm dialog. With zero answered questions the
     * activity finishes at once.
     */
    override fun onBackPressed() {
        if (mViewModel.countAnswered() > 0) {
            mViewModel.submitStatus.postValue(12)
        } else {
            closeActivity()
        }
    }

    /**
     * Paired with onResume, so the timer only runs while this activity is in the foreground and
     * restarts with the view model's current paper, answerMode and paperState.
     */
    override fun onPause() {
        super.onPause()
        AnswerTimer.getInstance().stop()
    }

    override fun onResume() {
        super.onResume()
        AnswerTimer.getInstance()
            .start(mViewModel.paper, mViewModel.answerMode, mViewModel.paperState)
    }

    /**
     * The view model is scoped to this activity, so the same instance is returned on repeated
     * calls and kept across configuration changes.
     */
    override fun createViewModel(): QbankBasePresenter {
        mViewModel = ViewModelProviders.of(this).get(AnswerViewModel::class.java)
        return mViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.initFromIntent(intent)
    }

    /**
     * titleList is dereferenced with !!, so initView must have run before this. Observers are
     * registered before loadPaper is called.
     */
    override fun setupViews() {
        titleList!!.layoutManager = LinearLayoutManager(this)
        adapter = QbankSimpleAnswerAdapter()
        titleList!!.adapter = adapter
        observeViewModel()
        mViewModel.loadPaper()
    }

    private fun observeViewModel() {
        // Each emitted list replaces the adapter's whole data set rather than appending.
        mViewModel.titlesLive.observe(this) {
            adapter?.setNewData(it)
        }
        // onResume may start the timer before the paper has loaded, so it is started again once
        // the paper arrives.
        mViewModel.paperLive.observe(this) {
            AnswerTimer.getInstance().start(mViewModel.paper, mViewModel.answerMode, mViewModel.paperState)
        }
        mViewModel.paperSubmitLive.observe(this) {
            mViewModel.autoLoad = false
            // No paper, a paper with status 2, a timed game (source 9) still before its end time, or
            // source 4 opens no next page; every branch still closes this screen afterwards.
            if (it == null || it.status == 2 || (mViewModel.paperSource == 9 && QbankTimeUtils.currentTime() <= mViewModel.gameEndTime) || mViewModel.paperSource == 4) {//报告解析|未完成试卷 之后不需要跳转
            } else {
                // it!! cannot fail here because the null case took the first branch; the new
                // screen gets the returned paper's status, userPaperId and name plus the view
                // model's ids.
                val builder = PaperIntentBuilder(mContext, mViewModel.paperSource, it!!.status)
                builder.setUserPaperId(it.userPaperId)
                    .setExamId(mViewModel.examId)
                    .setMockType(mViewModel.mockType)
                    .setClassId(mViewModel.classId)
                    .setClassInfo(mViewModel.classInfo)
                    .setClassifyId(mViewModel.classifyId)
                    .setExamGameEndTime(mViewModel.gameEndTime)
                    .setTxjxMap(mViewModel.txjxInfo)
                    .setPaperName(it.name)
                    .setWorkClass(mViewModel.workClass)
                    .setTopicId(mViewModel.topicId)
                    .start()
            }
            closeActivity()
        }
        // Opens the next page with paper state 100, the value QbankTitleCardFragment treats as the
        // analysis state, carrying jumpTitleId so that page can open at a given question.
        mViewModel.userPaperIdLive.observe(this) {//报告页入口，userPaperId
            PaperIntentBuilder(this, mViewModel.paperSource, 100)
                .setPaperId(mViewModel.qbankId)
                .setUserPaperId(it)
                .setTitleId(mViewModel.jumpTitleId)
                .setExamId(mViewModel.examId)
                .setMockType(mViewModel.mockType)
                .setClassId(mViewModel.classId)
                .setClassInfo(mViewModel.classInfo)
                .setTxjxMap(mViewModel.txjxInfo)
                .setClassifyId(mViewModel.classifyId)
                .setExamGameEndTime(mViewModel.gameEndTime)
                .setWorkClass(mViewModel.workClass)
                .start()
            closeActivity()
        }
        // A null status throws on !!. Only positive codes are handled; codes without a branch just
        // get reset, and the -1 posted afterwards is ignored by the same check.
        mViewModel.submitStatus.observe(this) { status ->
            if (status!! > 0) {
                when (status) {
                    // Codes 1 and 2 differ only in text: the left button submits with
                    // submitPaper(3), the right one keeps the user answering.
                    1 -> CommonDialog2(this)
                        .setContent("您尚未作答，是否交卷？").setButtonStyle(2)
                        .setLeftText("交卷").enableCancel(false).setRightText("继续做题")
                        .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                            override fun onLeft() {
                                mViewModel.submitPaper(3)
                            }

                            override fun onRight() {}
                        })
                        .show()
                    2 -> CommonDialog2(this)
                        .setContent("您还有试题尚未完成，是否交卷？")
                        .setButtonStyle(2).setLeftText("交卷")
                        .enableCancel(false).setRightText("继续做题")
                        .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                            override fun onLeft() {
                                mViewModel.submitPaper(3)
                            }

                            override fun onRight() {}
                        }).show()
                    // The button roles are swapped here: left only closes the dialog so the user
                    // can check answers, right submits.
                    3 -> CommonDialog2(this)
                        .setContent("是否继续交卷？").setButtonStyle(2)
                        .setLeftText("检查").enableCancel(false).setRightText("交卷")
                        .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                            override fun onLeft() {}
                            override fun onRight() {
                                mViewModel.submitPaper(3)
                            }
                        }).show()
                    // Single-button dialog whose confirm button closes the activity without
                    // another submit.
                    8 -> CommonDialog2(this)
                        .setContent("试卷重复提交!")
                        .setButtonStyle(0)
                        .setButtonText("确定").enableCancel(false)
                        .setConfirmListener(object : CommonDialog2.ConfirmListener {
                            override fun onClick() {
                                closeActivity()
                            }
                        }).show()
                    // Retry submits again with the same argument as every other submit path.
                    11 -> {
                        ServerBusyDialog(this)
                            .setRetryListener(object : ServerBusyDialog.RetryListener {
                                override fun onRetry(di: DialogInterface) {
                                    mViewModel.submitPaper(3)
                                }
                            }).show()
                    }
                    // Left gives up and closes the screen; right submits again.
                    5 ->{
                        (CommonDialog2(this@QbankSimpleAnswerActivity).setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setButtonStyle(2)
                            .setLeftText("放弃练习").enableCancel(false).setRightText("再次提交")
                            .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                                override fun onLeft() {
                                    closeActivity()
                                }

                                override fun onRight() {
                                    mViewModel.submitPaper(3)
                                }
                            }).show())
                    }
                    // Shown by onBackPressed: left keeps the user here, right finishes and drops
                    // the answers entered so far.
                    12 ->{
                        CommonDialog2(this)
                            .setContent("不保存已录入的答案?")
                            .setButtonStyle(2)
                            .setLeftText("取消").enableCancel(false)
                            .setRightText("不保存")
                            .setTwoButtonListener(object :  CommonDialog2.TwoButtonListener {
                                override fun onLeft() {
                                }

                                override fun onRight() {
                                    closeActivity()
                                }
                            }).show()
                    }
                }
                // Resets the code so a re-subscribing observer, which LiveData hands the latest
                // value, does not show the same dialog again; postValue delivers -1 later on the
                // main thread.
                mViewModel.submitStatus.postValue(-1)
            }
        }
    }

    /**
     * throttleFirst lets only the first click in each 2-second window through. The close icon
     * reuses the onBackPressed rules, and submit clicks are dropped until isPaperLoaded is true.
     */
    override fun initListener() {
        RxView.clicks(finishIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }
        RxView.clicks(submitButton!!).throttleFirst(2, TimeUnit.SECONDS).filter {
            mViewModel.isPaperLoaded
        }.subscribe {
            mViewModel.checkNextPage()
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Binds the fields that setupViews and initListener dereference with !!, so it must run before
     * both.
     */
    override fun initView(view: View?) {
        finishIcon = findViewById(R.id.qbank_title_iv_finish)
        titleList = findViewById(R.id.qbank_answer_rv_title)
        submitButton = findViewById(R.id.qbank_answer_tv_submit)
    }
}
