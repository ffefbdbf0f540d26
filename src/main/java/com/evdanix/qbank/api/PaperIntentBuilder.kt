/*
 * Collects the parameters for opening a question-bank paper through chained setters, then start()
 * picks the screen and launches it. start() first diverts to the mock-rank web page when only a
 * rank is wanted, otherwise it chooses a new-paper, report/analysis or continue-answering activity
 * from paperState, source and analysisType. Every branch except the rank page passes its intent
 * through putExtras, which adds the shared extras and checks the fields each source requires; a
 * missing field shows a toast and cancels the launch. start() may rewrite paperState, so reusing
 * an instance carries that change into later calls.
 */
package com.evdanix.qbank.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.ui.answer.QbankSimpleAnswerActivity
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity
import com.evdanix.qbank.ui.answer.QbankYaTiSeleteActivity
import com.evdanix.qbank.ui.report.QbankAIReportActivity
import com.evdanix.qbank.ui.report.QbankExamReportActivity
import com.evdanix.qbank.ui.report.QbankMockRankActivity
import com.evdanix.qbank.ui.report.QbankModelTestActivity
import com.evdanix.qbank.ui.report.QbankNoAIReportActivity
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

/**
 * 答题相关页面
 * 开启intent配置
 *
 */
class PaperIntentBuilder(private val context: Context, private val source: Int, paperState: Int) {
    private var userPaperId: String? = null//答卷Id
    private var paperId: String? = null//试卷Id
    /**
     * The -1 defaults on these numeric fields mean "not set": putExtras treats -1 as missing for
     * the required ones and skips the optional ones.
     */
    private var classId: Int = -1//课程Id
    private var titleId: Long = -1//题目Id
    private var examId: Long = -1//考试Id
    private var mockType: Int = -1
    private var examGameEndTime: Long = -1//考试结束时间
    private var topicId: Int = -1
    private var classifyId: String? = null
    private var paperName: String? = null//标题
    private var pointId: Long = -1
    private var type: Int = -1//收藏错题list_type

    private var paperState: Int = 0//试卷状态，100时进入报告或解析页
    private var analysisType: Int = -1//试卷状态为100时，如果存在，则表示该参数为试卷解析(1)或错题解析(2)
    private var txjxMap: HashMap<*, *>? = null//题型集训信息
    private var classInfo: HashMap<*, *>? = null//ai班级信息
    /**
     * Written as QBANK_WORK_CLASS on every successful putExtras call, even when left at -1.
     */
    private var workClass: Int = -1
    /**
     * When 1 and paperId is non-null, start() opens only the rank page; any other value is
     * forwarded as QBANK_REPORTORRANK in the report branch.
     */
    private var reportOrRank: Int = 0
    private var examinationed = true
    private var syncData: Boolean = false

    private var is3in1: Int = 0

    /**
     * paperState 试卷当前状态
     */
    init {
        // paperState is a plain constructor parameter copied into the field so that start() can
        // later override it.
        this.paperState = paperState
    }

    /**
     * Adds the extras shared by every screen and enforces per-source requirements, returning the
     * same intent on success or null after a toast; each caller in start() returns on null, so a
     * failed check ends the launch with only the toast shown.
     */
    private fun putExtras(intent: Intent): Intent? {
        intent.putExtra("QBANK_PAPER_SOURCE", source)
        intent.putExtra("QBANK_PAPER_STATE", paperState)
        intent.putExtra("QBANK_IS_3IN1", is3in1)
        if (titleId != -1L) {
            intent.putExtra("QBANK_JUMP_TITLE_ID", titleId)
        }
        //进行数据校验
        when (source) {
            9, 4, 19, 22 -> {
                if (source == 9) {
                    if (examGameEndTime == -1L) {
                        val msg = "模考大赛,examGameEndTime不能为空"
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("QBANK_EXAM_GAME_ENDTIME", examGameEndTime)
                    if (mockType == -1) {
                        val msg = "模考大赛,mockType不能为空"
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("qbank_mock_type", mockType)
                    // TextUtils.isEmpty rejects both a null and an empty classifyId.
                    if (TextUtils.isEmpty(classifyId)) {
                        val msg = "模考大赛,classifyId不能为空"
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("QBANK_CLASSIFY_ID", classifyId)
                } else if (source == 4) {
                    if (topicId == -1) {
                        val msg = "每日一练,topicId不能为空"
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("QBANK_TOPIC_ID", topicId)
                }
                // Reached by all four sources, so for example source 4 with topicId 7 but examId
                // still -1 gets QBANK_TOPIC_ID added and then fails here with the toast.
                if (examId == -1L) {
                    val msg = "模考大赛/每日一练/定制化练习,examId不能为空"
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_EXAM_ID", examId)
            }
        }
        if (source == 1) {
            // The check is <= -1, so any negative classId is rejected while 0 passes.
            if (classId <= -1) {
                val msg = "家庭作业,classId不能为空"
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_CLASS_ID", classId)
        }
        if (source == 18) {
            // Source 18 sends the whole classInfo map; HashMap is Serializable, which is what lets
            // putExtra accept it.
            if (classInfo == null) {
                val msg = "AI家庭作业,classInfo不能为空"
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_CLASS_INFO", classInfo)
        }
        if (source == 20) {
            if (txjxMap == null) {
                val msg = "题型集训,txjxMap不能为空"
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_TXJX_INFO", txjxMap)
        }

        //错题相关
        if (source == -445 || source == -447) {
            if (pointId != -1L) {
                intent.putExtra("QBANK_POINT_ID", pointId)
            }
            // QBANK_SYNC_DATA is only written when true, so receivers find it absent rather than
            // false.
            if (syncData) intent.putExtra("QBANK_SYNC_DATA", syncData)
            //其他参数校验
            if (type == 18) {
                if (classInfo == null) {
                    val msg = "AI收藏错题,classInfo不能为空"
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_CLASS_INFO", classInfo)
            }
            if (type != -1) {
                intent.putExtra("QBANK_LIST_POINT", type)
                intent.putExtra("QBANK_WORK_CLASS", workClass)
            } else {
                val msg = "收藏错题,type不能为空"
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                return null
            }
        } else {
            // Outside the wrong-question sources workClass is written without any type check.
            intent.putExtra("QBANK_WORK_CLASS", workClass)
        }
        return intent
    }

    /**
     * 启动Activity
     */
    fun start() {
        // The rank shortcut runs before any validation and ignores paperState and source; with
        // paperId null it falls through to the normal flow.
        if (reportOrRank == 1 && paperId != null) {//如果只有排名
            launchMockRank(
                context,
                userPaperId,
                paperId!!,
                examId,
                classifyId ?: "",
                paperName ?: "",
                mockType,
                examinationed
            )
            return
        }
        //这些来源或没有答卷Id时，按新试卷处理
        if (source == -447 || source == -445 || TextUtils.isEmpty(
                userPaperId
            )
        ) {
            paperState = -1
        }
        var intent: Intent? = null
        // -1 starts a paper keyed by paperId, 100 opens a report or analysis keyed by userPaperId,
        // and any other value resumes answering keyed by userPaperId.
        when (paperState) {
            -1 -> {
                when (source) {
                    // Sources 9, 3 and 5 open an introduction screen and 16 a selection screen
                    // first; every other source goes straight to answering.
                    9, 3, 5 -> intent =
                        Intent(context, QbankTypeIntroductionActivity::class.java)
                    16 -> intent =
                        Intent(context, QbankYaTiSeleteActivity::class.java)
                    else -> intent = Intent(context, QbankAnswerActivity::class.java)
                }
                intent.putExtra("QBANK_ID", paperId)
                intent.putExtra("QBANK_PAPER_NAME", paperName)
                intent = putExtras(intent) ?: return
            }
            100 -> {//跳转报告或排名或者试卷解析
                // analysisType -1 picks a report screen by source, e.g. source 16 maps to
                // QbankExamReportActivity and an unlisted source to the practice report; any other
                // analysisType reopens QbankAnswerActivity for review.
                when (analysisType) {
                    -1 -> intent = when (source) {//报告页
                        1 -> Intent(
                            context,
                            QbankNoAIReportActivity::class.java
                        )
                        2, 4, 8, 10, 12, 19, 20, 21, 22, 24 -> Intent(
                            context,
                            QbankPractiseReportActivity::class.java
                        )
                        3, 5, 16 -> Intent(
                            context,
                            QbankExamReportActivity::class.java
                        )
                        9 -> Intent(
                            context,
                            QbankModelTestActivity::class.java
                        )
                        18 -> Intent(
                            context,
                            QbankAIReportActivity::class.java
                        )
                        else -> Intent(context, QbankPractiseReportActivity::class.java)
                    }
                    else -> intent = Intent(context, QbankAnswerActivity::class.java)
                }
                intent.putExtra("QBANK_REPORTORRANK", reportOrRank)
                intent.putExtra("QBANK_EXAMINATIONED", examinationed)
                intent.putExtra("QBANK_PAPER_NAME", paperName)
                intent.putExtra("QBANK_USERPAPERNUMBER", userPaperId)
                // In this branch QBANK_ID carries userPaperId, the same value as
                // QBANK_USERPAPERNUMBER, whereas the new-paper branch puts paperId there.
                intent.putExtra("QBANK_ID", userPaperId)
                if (analysisType == 2) {//错题解析
                    intent.putExtra("QBANK_WRONG_ANALYSIS", true)
                }
                intent = putExtras(intent) ?: return
            }
            else -> {//继续答题
                intent =
                    when (source) {
                        // Only source 24 resumes in the simple answer screen.
                        24 -> {
                            Intent(context, QbankSimpleAnswerActivity::class.java)
                        }
                        else -> {
                            Intent(context, QbankAnswerActivity::class.java)
                        }
                    }
                intent.putExtra("QBANK_ID", userPaperId)
                intent = putExtras(intent) ?: return
            }
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when context is not an Activity, such as an
        // application context; the intent is non-null here because every failed check returned
        // earlier.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * @param context  上下文
     * @param userPaperId 答卷id
     * @param contestId 模考大赛竞赛id
     * 启动排名
     */
    fun launchMockRank(
        context: Context,
        userPaperId: String?,
        paperId: String,
        contestId: Long,
        classifyId: String,
        papaerName: String,
        mockType: Int,
        examinationed: Boolean
    ) {
        // Builds the login-free parameters that WapJumpUtils turns into the rank page URL, then
        // opens that URL in QbankMockRankActivity together with the mock type, classify id and
        // examinationed flag.
        val wapLoginFree = WapLoginFree()
        wapLoginFree.appType = ApiConfig.getAppVersionCode()
        wapLoginFree.sku = ApiConfig.getSku().toString()
        wapLoginFree.uid = "${UserInfoHelper.getUserId()}"
        wapLoginFree.contestId = contestId.toString()// 竞赛id
        wapLoginFree.paperId = paperId//试卷id
        wapLoginFree.userPaperId = userPaperId
        wapLoginFree.mockName = papaerName
        var url = WapJumpUtils.getWapUrl("55", wapLoginFree) + "&isMember=1"
        val intent = Intent(context, QbankMockRankActivity::class.java)
        intent.putExtra("key_web_url", url)
        intent.putExtra("qbank_mock_type", mockType)
        intent.putExtra("key_classify_id", classifyId)
        intent.putExtra("key_examinationed", examinationed)
        // Assigning flags replaces any existing flags rather than adding to them, unlike addFlags
        // in start().
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Every setter stores its value and returns this same builder so calls can be chained; values
     * are only checked later, in putExtras.
     */
    fun setIs3in1(is3in1: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.is3in1 = is3in1
        return PaperIntentBuilder@ this
    }

    /*细分结果页*/
    fun setAnalysisType(analysisType: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.analysisType = analysisType
        return PaperIntentBuilder@ this
    }

    fun setClassId(classId: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.classId = classId
        return PaperIntentBuilder@ this
    }

    fun setClassInfo(info: HashMap<*, *>?): PaperIntentBuilder {
        PaperIntentBuilder@ this.classInfo = info
        return PaperIntentBuilder@ this
    }

    fun setClassifyId(classifyId: String?): PaperIntentBuilder {
        PaperIntentBuilder@ this.classifyId = classifyId
        return PaperIntentBuilder@ this
    }

    /**
     * A null argument keeps the previous titleId, so passing null never clears it back to -1.
     */
    fun setTitleId(currentTitleId: Long?): PaperIntentBuilder {
        PaperIntentBuilder@ this.titleId = currentTitleId ?: titleId
        return PaperIntentBuilder@ this
    }

    fun setExamGameEndTime(examGameEndTime: Long): PaperIntentBuilder {
        PaperIntentBuilder@ this.examGameEndTime = examGameEndTime
        return PaperIntentBuilder@ this
    }

    fun setExamId(examId: Long): PaperIntentBuilder {
        PaperIntentBuilder@ this.examId = examId
        return PaperIntentBuilder@ this
    }

    fun setExaminationed(examinationed: Boolean): PaperIntentBuilder {
        PaperIntentBuilder@ this.examinationed = examinationed
        return PaperIntentBuilder@ this
    }

    fun setPaperId(id: String?): PaperIntentBuilder {
        PaperIntentBuilder@ this.paperId = id
        return PaperIntentBuilder@ this
    }

    fun setMockType(mockType: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.mockType = mockType
        return PaperIntentBuilder@ this
    }

    fun setPaperName(paperName: String?): PaperIntentBuilder {
        PaperIntentBuilder@ this.paperName = paperName
        return PaperIntentBuilder@ this
    }

    fun setPointId(pointId: Long): PaperIntentBuilder {
        PaperIntentBuilder@ this.pointId = pointId
        return PaperIntentBuilder@ this
    }

    fun setReportOrRank(reportOrRank: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.reportOrRank = reportOrRank
        return PaperIntentBuilder@ this
    }

    fun setSyncData(isSyncData: Boolean): PaperIntentBuilder {
        PaperIntentBuilder@ this.syncData = isSyncData
        return PaperIntentBuilder@ this
    }

    fun setTopicId(topicId: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.topicId = topicId
        return PaperIntentBuilder@ this
    }

    fun setTxjxMap(txjxMap: HashMap<*, *>?): PaperIntentBuilder {
        PaperIntentBuilder@ this.txjxMap = txjxMap
        return PaperIntentBuilder@ this
    }

    fun setType(type: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.type = type
        return PaperIntentBuilder@ this
    }

    /**
     * A null or empty value here makes start() treat the paper as new and set paperState to -1.
     */
    fun setUserPaperId(userPaperId: String?): PaperIntentBuilder {
        PaperIntentBuilder@ this.userPaperId = userPaperId
        return PaperIntentBuilder@ this
    }

    fun setWorkClass(workClass: Int): PaperIntentBuilder {
        PaperIntentBuilder@ this.workClass = workClass
        return PaperIntentBuilder@ this
    }
}
