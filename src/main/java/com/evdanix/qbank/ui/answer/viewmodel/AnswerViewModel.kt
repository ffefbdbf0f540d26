/*
 * Holds the state of one answering screen and turns paper data from AnswerRepository into a flat
 * title list that views observe through MediatorLiveData fields. parseIntent or parseBundle must
 * run first: they set paperSource, paperState, mode and the ids that loadPaper, submitPaper,
 * collectTitle and removeTitle later send. A successful load goes through onPaperLoaded, which
 * rewrites statuses, adds -8 and -9 placeholder titles, merges paged results for sources -447 and
 * -445 into mPaper, and rebuilds mTitles. Answer, collect and remove calls then act on entries of
 * mTitles, using mChildIndex to pick the current child of a typeModel 4 title, and report results
 * as codes and visibility values posted to the LiveData fields. The trailing properties and
 * functions only forward to these members under other names.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MediatorLiveData

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.utils.ZjModeSettings
import com.evdanix.qbank.view.QbankAnswerGuideView

import io.reactivex.Flowable

import app.qbank.network.Resource
import app.qbank.network.ResponseCallback

import repository.AnswerRepository

/**
 * The showLoading, hideLoading, showMsg, showEmpty and showError calls made from the repository
 * callbacks come from QbankBasePresenter.
 */
class AnswerViewModel : QbankBasePresenter() {

    /**
     * Set true by onPaperLoaded once a paper gets past its early userPaperId exit; isPaperLoaded
     * also writes it despite the private setter.
     */
    var isLoaded = false
        private set
    var isCollecting = false
    /**
     * True from the start of loadPaper until its callback reports status 1 or 0; exposed as
     * isLoading.
     */
    var isPageLoading = false
    var isTraining = false
    var isGuideShow = false
    var reloadIfShort = true
    var isResultDialogShow = false
    var isNextCheckResultshow = false
    /**
     * Page number passed to getPaper; loadPaper lowers it by one when a later page of a -447 or
     * -445 list fails, and onPaperLoaded hands it to ListLiveDataManager when syncing.
     */
    var mCurrentPage = 1
    /**
     * Filled only by parseBundle and exposed as classifyIdList.
     */
    var videoPointList: ArrayList<String>? = null
        private set
    private var isCloseView = true
    /**
     * Used by submitPaper as an index into mTitles when type is 2, so it must point at an existing
     * entry; both parse methods default it to 0.
     */
    var jumpTitlePosition = -1
    /**
     * bottomButtonStatus, submitAllResultLiveData, navPanelButtonStatus, btnLastTitleVisible,
     * btnNextTitleVisible and finishGameLiveData receive View.VISIBLE or View.GONE from this
     * class.
     */
    val bottomButtonStatus = MediatorLiveData<Int>()
    val submitAllResultLiveData = MediatorLiveData<Int>()
    val navPanelButtonStatus = MediatorLiveData<Int>()
    val wrongNum = MediatorLiveData<Int>()
    val btnLastTitleVisible = MediatorLiveData<Int>()
    val btnNextTitleVisible = MediatorLiveData<Int>()
    val finishGameLiveData = MediatorLiveData<Int>()
    val positionLiveData = MediatorLiveData<Int>()
    val isCollectLiveData = MediatorLiveData<Int>()
    val isRemoveTitleLiveData = MediatorLiveData<Boolean>()
    val titleListLiveData = MediatorLiveData<ArrayList<TitleEntity>>()
    val paperEntity = MediatorLiveData<PaperEntity>()
    val paperEntitySubmit = MediatorLiveData<PaperEntity>()
    /**
     * Receives numeric codes: 1 to 3 from checkDoneStatus, 4, 5, 8, 10 and 11 from submitPaper
     * failures, 9 from a failed full-screen load, and 7 from checkTitleRemoved.
     */
    val submitLiveData = MediatorLiveData<Int>()
    val isShowGuiede = MediatorLiveData<Int>()
    /**
     * Posted instead of a title list when onPaperLoaded finds a newly finished paper that has a
     * userPaperId.
     */
    val userPaperIdLiveData = MediatorLiveData<String>()
    /**
     * Created on first use, so a model that never loads or submits builds no repository.
     */
    private val answerRepository by lazy { AnswerRepository() }

    //答案模式
    var mode = 0
        private set

    //试卷来源
    var paperSource = 0
        private set

    //试卷状态
    var paperState = 0
        private set

    //题库id
    var qbankId: String? = null
        private set

    //模考id
    var examId: Long = -1
        private set

    //班级id
    var classId = -1
        private set

    //专题id
    var topicId = -1
        private set

    //跳转试题id
    var mJumpTitleId = -1L
        private set

    //班级信息
    var classInfo: HashMap<String, Any>? = null
        private set

    //附加信息（含modelType）
    var txjxInfo: HashMap<String, Any>? = null
        private set

    //模考类型
    var mockType = 1
        private set

    //分类id
    var classifyId: String? = null
        private set

    //模考结束时间
    var gameEndTime = -1L
        private set

    //错题解析
    private var isWrongAnalysis = false

    //浏览模式
    private var browse = false

    //知识点id
    private var pointId = -1L

    //列表来源
    private var listPoint = -1

    //复合题当前小题下标
    private var mChildIndex = 0

    //作业班级
    var docId = -1
        private set

    //数据同步
    private var isSyncData = false

    //三合一
    var syncData3in1 = 0
        private set

    //提交附加参数
    private var extParams = HashMap<String, Any>()

    /**
     * Null until the first onPaperLoaded that gets past the early exit; later pages of -447 and
     * -445 are appended to its first title type, and submitPaper and checkDoneStatus dereference
     * it with !!.
     */
    var mPaper: PaperEntity? = null
        private set
    /**
     * Flat list the pager shows: every title of every type in order, placeholders included, each
     * typeModel 9 title carrying its built children. onPaperLoaded clears and refills it, and this
     * same list object is what titleListLiveData receives.
     */
    val mTitles = ArrayList<TitleEntity>()


    /**
     * 重置全部选项卡信息
     */

    fun resetPagerAdapter() {
        // Only posts position 0; titles, paper and child index are left as they are.
        positionLiveData.postValue(0)
    }


    /**
     * The stored index is shared by getCurrentTitle, collectTitle, removeTitle and
     * checkTitleRemoved; it must be a valid childTitles index of whichever typeModel 4 title they
     * are given, since none of them checks bounds.
     */
    fun setChildIndex(childIndex: Int) {
        this.mChildIndex = childIndex
    }

    /**
     * 拼装提交的题目信息
     */
    private fun convertTitleEntity(entity: TitleEntity): SubmitEntity.TitleEntity {
        // Most types send only id, user answers and use time; typeModel 6, 7 and 10 also carry a
        // result.
        return SubmitEntity.TitleEntity().apply {
            this.titleId = entity.titleId
            this.answers = entity.userAnswers
            this.useTime = entity.useTime
            if (entity.typeModel == 7 || entity.typeModel == 6 || entity.typeModel == 10) {
                // In mode 3 a score is sent only when userScore is 0 or more, so a negative value
                // leaves it unset; other modes send isRight instead, passing status 0 and 1
                // through and turning any other status, such as -1, into null.
                if (mode == 3) {
                    if (entity.userScore >= 0.0) {
                        this.score = entity.userScore
                    }
                } else {
                    this.isRight = when (entity.status) {
                        0 -> 0
                        1 -> 1
                        else -> null
                    }
                }
            }
        }
    }

    //展开题型中的试题
    private fun toTitleObservable(titleEntity: TitleTypeEntity): Flowable<TitleEntity> {
        // Emits one type's titles in list order; it is the first flatMap step in onPaperLoaded.
        return Flowable.fromIterable(titleEntity.titles)
    }

    //展开子试题
    private fun expandChildTitles(titleEntity: TitleEntity): Flowable<TitleEntity> {

        //按选项展开为子试题
        if (titleEntity.typeModel == 9 && titleEntity.childTitles.isEmpty()) {
            // One child is built per option: child i takes analyzeTexts[i], answers[i] and
            // userAnswers[i] when those lists are long enough, and an empty string otherwise, also
            // for a null user answer. With 3 options and 2 answers, the third child gets answer
            // "".
            val size = titleEntity.options.size
            for (i in 0 until size) {
                val mTitle = TitleEntity()
                val analyzeTexts = titleEntity.analyzeTexts
                val analyzeText = if (analyzeTexts.size > i) {
                    titleEntity.analyzeTexts[i]
                } else {
                    ""
                }
                val answerList = titleEntity.answers
                var answer = if (answerList.size > i) {
                    titleEntity.answers[i]
                } else {
                    ""
                }
                val userAnswer = if (titleEntity.userAnswers != null && titleEntity.userAnswers.size > i) {
                    titleEntity.userAnswers[i] ?: ""
                } else {
                    ""
                }
                mTitle.analyzeTexts = listOf(analyzeText)
                mTitle.answers = listOf(answer)
                mTitle.userAnswers = mutableListOf(userAnswer)
                // The cast requires every option of the title to be an OptionEntity.
                mTitle.des = (titleEntity.options[i] as TitleEntity.OptionEntity).optionContent
                mTitle.diffcultyLevel = titleEntity.diffcultyLevel
                mTitle.paragraphMatchs = titleEntity.paragraphMatchs
                mTitle.points = titleEntity.points
                mTitle.score = titleEntity.score
                mTitle.status = titleEntity.status
                // Every child reuses the parent's titleId and typeModel, and submitPaper sends
                // only the parent for typeModel 9 after copying the children's answers into it.
                mTitle.titleId = titleEntity.titleId
                mTitle.typeModel = titleEntity.typeModel
                mTitle.typeName = titleEntity.typeName
                mTitle.userScore = titleEntity.userScore
                mTitle.analyzeVoiceUrl = titleEntity.analyzeVoiceUrl
                // Children are built only while childTitles is empty, so running this again on
                // the same title object keeps the existing children.
                titleEntity.childTitles.add(mTitle)
            }
        }

        // The title is emitted once whether or not children were built, so mTitles gets one entry
        // per title, never one per child.
        return Flowable.just(titleEntity)
    }

    /**
     * A typeModel 4 title resolves to its child at mChildIndex; every other title is returned as
     * is.
     */
    fun getCurrentTitle(title: TitleEntity): TitleEntity {
        return if (title.typeModel == 4) {
            title.childTitles[mChildIndex]
        } else {
            title
        }
    }

    //跳过结束页(-8)与题型说明页(-9)，取实际试题id
    fun getRealTitleId(index: Int): Long {
        // Recursion walks off placeholder entries: -8 steps back and -9 steps forward. For [-9, A,
        // B, -8], index 3 gives B's id and index 0 gives A's; for a typeModel 4 title the current
        // child's id is returned.
        val title = mTitles[index]
        return when (title.titleId) {
            -8L -> getRealTitleId(index - 1)
            -9L -> getRealTitleId(index + 1)
            else -> getCurrentTitle(title).titleId
        }
    }

    fun getTitle(index: Int): TitleEntity {
        return mTitles[index]
    }

    /**
     * 单独提交所有答案
     */
    fun submitAllAnswer(titleEntity: TitleEntity) {

        //如果该试题已经被移除
        if (titleEntity.isRemove) {
            // A title already marked removed is not sent again.
            return
        }

        //保存每一个子题的答案
        if (titleEntity.typeModel == 9) {
            // Rebuilds the parent's userAnswers from each child's first answer, "" for a child
            // with none, so the request holds one answer per option in option order.
            val childTitles = titleEntity.childTitles
            titleEntity.userAnswers = ArrayList()
            for (i in 0 until childTitles.size) {
                titleEntity.userAnswers.add(i, childTitles[i].userAnswers?.firstOrNull() ?: "")
            }
        }

        //拼装提交的题目信息
        val answerEntity = convertTitleEntity(titleEntity)

        val submitEntity = SubmitEntity()
        submitEntity.titles = mutableListOf(answerEntity)
        // Single-title submits use fixed examType 3 and type 11 instead of the values submitPaper
        // sends; noRemove comes from the qbank-setting preference QBANK_NO_REMOVE, default 0.
        submitEntity.examType = 3
        submitEntity.type = 11
        submitEntity.noRemove = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        // Marked changed before the request goes out, so onPaperLoaded stops pushing paged lists
        // to ListLiveDataManager even if this submit fails.
        ListLiveDataManager.instance.isChange = true

        answerRepository.submit(submitEntity, object : ResponseCallback<PaperEntity>() {
            override fun onCallback(resource: Resource<PaperEntity>?) {
                // No branch acts, so the screen shows nothing for this request.
                when (resource?.status) {
                    2 -> {
                    }
                    1 -> {
                    }
                    0 -> {
                    }
                    else -> {
                    }
                }
            }
        })
    }


    /**
     * 根据试卷来源设置答题模式，并记录试卷状态
     */
    fun applyPaperSource(paper: PaperEntity) {
        // Only source 20 has its mode rewritten: modelType 2 gives mode 1, any other value gives
        // 2. paperState then takes the paper's status, including the overrides onPaperLoaded
        // applies just before calling this.
        when (paperSource) {
            20 -> {
                mode = if (paper.modelType == 2) {
                    1
                } else {
                    2
                }
            }
            else -> {
            }
        }
        paperState = paper.status
    }


    /**
     * 提交试卷
     *
     * @param type 提交类型，为2时记录上次做到的试题
     * @param autoSubmit 为true时显示加载状态并回传提交结果
     */
    fun submitPaper(type: Int, autoSubmit: Boolean = true) {
        val submitEntity = SubmitEntity()
        val apiConfig = ApiConfig
        submitEntity.channel = apiConfig.getAppChannel()
        submitEntity.deviceId = apiConfig.getDeviceId()
        submitEntity.examType = type
        submitEntity.type = paperSource
        // mPaper must already be loaded; the !! throws otherwise.
        submitEntity.useTime = mPaper!!.useTime
        submitEntity.userPaperId = mPaper!!.userPaperId
        submitEntity.extParams = extParams

        if (type == 2) {
            // Going through getRealTitleId means a position resting on a -8 or -9 placeholder
            // still reports a real title id.
            submitEntity.lastDoTitleId = getRealTitleId(jumpTitlePosition)
        }
        var list = arrayListOf<SubmitEntity.TitleEntity>()
        for (title in mTitles) {
            // Skips the -8 and -9 placeholders and any other id of zero or less.
            if (title.titleId <= 0) {
                continue
            }
            when {
                // typeModel 4 sends each child as its own entry and not the parent; typeModel 9
                // sends only the parent, after copying the children's first answers into it unless
                // the parent status is -1.
                title.typeModel == 4 -> {
                    title.childTitles.forEach {
                        list.add(convertTitleEntity(it))
                    }
                }
                title.typeModel == 9 -> {
                    if (title.status != -1) {
                        val childTitles = title.childTitles
                        title.userAnswers = ArrayList()
                        for (i in 0 until childTitles.size) {
                            title.userAnswers.add(i, childTitles[i].userAnswers?.firstOrNull() ?: "")
                        }
                    }
                    list.add(convertTitleEntity(title))
                }
                else -> {
                    list.add(convertTitleEntity(title))
                }
            }
        }
        submitEntity.titles = list
        answerRepository.submit(submitEntity, object : ResponseCallback<PaperEntity>() {
            override fun onCallback(resource: Resource<PaperEntity>?) {
                when (resource?.status) {
                    // With autoSubmit false every outcome is silent. Otherwise success posts the
                    // returned paper to paperEntitySubmit, and failure posts a code: for type 2,
                    // 10 on code 552 and 4 otherwise; for other types, 11 on 552, 8 on 1005 and 5
                    // otherwise.
                    2 -> {
                        if (autoSubmit) showLoading()
                    }
                    1 -> {
                        if (autoSubmit) {
                            hideLoading()
                            paperEntitySubmit.postValue(resource!!.data)
                        }
                    }
                    0 -> {
                        if (autoSubmit) {
                            hideLoading()
                            if (type == 2) {
                                submitLiveData.postValue(if (resource!!.code == 552) 10 else 4)
                            } else if (resource!!.code == 552) {
                                submitLiveData.postValue(11)
                            } else {
                                submitLiveData.postValue(if (resource.code == 1005) 8 else 5)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 加载试卷
     */
    fun loadPaper() {
        // Cleared again in the status 1 and 0 branches of the callback.
        isPageLoading = true
        // Wrong analysis takes precedence over browse; the chosen modelType is written into
        // txjxInfo in place when that map exists, and the same number, 3, 4 or otherwise 2, also
        // goes to getPaper as its own argument.
        if (isWrongAnalysis) {
            txjxInfo?.let {
                it["modelType"] = 3
            }
        } else if (browse) {
            txjxInfo?.let {
                it["modelType"] = 4
            }
        }
        answerRepository.getPaper(paperSource, qbankId, examId, if (isWrongAnalysis) 3 else if (browse) 4 else 2, classId, classInfo, txjxInfo, mCurrentPage, pointId, listPoint, object : ResponseCallback<PaperEntity>() {
            override fun onCallback(resource: Resource<PaperEntity>?) {
                when (resource?.status) {
                    2 -> {
                        // Full-screen loading, empty and error states are used for every source
                        // except -447 and -445, and for those two only on the first load while
                        // mPaper is null; their later pages get short messages instead.
                        if ((paperSource != -447 && paperSource != -445) || mPaper == null) {
                            showLoading()
                        } else {
                            showMsg("更多试题加载中...")
                        }
                    }
                    1 -> {
                        isPageLoading = false
                        // Any non-empty titleTypes list counts as success and goes to
                        // onPaperLoaded, which hides the loading view itself.
                        if (!resource!!.data?.titleTypes.isNullOrEmpty()) {
                            onPaperLoaded(resource.data)
                            return
                        }
                        if ((paperSource != -447 && paperSource != -445) || mPaper == null) {
                            hideLoading()
                            showEmpty()
                            return
                        }
                        // An empty later page keeps the titles already shown and only shows a
                        // message.
                        showMsg("已经是最后一题了")
                    }
                    0 -> {
                        isPageLoading = false
                        if ((paperSource != -447 && paperSource != -445) || mPaper == null) {
                            hideLoading()
                            // Code 552 on a full-screen load posts 9 to submitLiveData instead of
                            // showing the error view.
                            if (resource!!.code == 552) {
                                submitLiveData.postValue(9)
                                return
                            }
                            showError()
                            return
                        }
                        showMsg("加载失败")
                        mCurrentPage -= 1
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 加载成功
     */
    fun onPaperLoaded(paper: PaperEntity) {
        //试卷已完成且有userPaperId时，直接回传userPaperId
        if (paperSource != -447 &&
                paperSource != -445 &&
                paperSource != 9 &&
                paperState != 100 &&
                paper.status == 100) {

            // paperState here still holds its value from before this load, so the exit fires only
            // when a paper not yet finished comes back with status 100. Example: source 2,
            // paperState -1, paper.status 100 with a userPaperId posts the id and returns, leaving
            // isLoaded false and mPaper unchanged.
            if (!paper.userPaperId.isNullOrEmpty()) {
                userPaperIdLiveData.postValue(paper.userPaperId)
                return
            }
        }
        isLoaded = true
        // Browse mode and source -445 force status 100 and source -447 forces -1; applyPaperSource
        // copies the result into paperState, so every later paperState check here sees the forced
        // value.
        if (browse || paperSource == -445) {
            paper.status = 100
        }
        if (paperSource == -447) {
            paper.status = -1
        }
        applyPaperSource(paper)
        when (paperSource) {
            -447,
            -445 -> {
                // Paged list sources hide the bottom, navigation and submit-all controls and get
                // no end page; -447 also resets wrongNum to 0.
                bottomButtonStatus.postValue(View.GONE)
                navPanelButtonStatus.postValue(View.GONE)
                submitAllResultLiveData.postValue(View.GONE)
                if (paperSource == -447) {
                    wrongNum.postValue(0)
                }
            }
            else -> {
                // The -8 end entry goes at the end of the last title type when the source is not
                // 26 and either the source is not 24 or the paper is finished; a type with null
                // titles gets a new list first. Source 24 with paperState 100 gets one, 24 with
                // any other state does not.
                if (paperSource != 24 || paperState == 100) {
                    if (paperSource != 26) {
                        if (paper.titleTypes.size > 0) {
                            //在最后一个题型末尾追加结束页
                            paper.titleTypes[paper.titleTypes.size - 1].let {
                                if (it.titles == null) {
                                    it.titles = ArrayList()
                                }
                                val endEntity = TitleEntity()
                                endEntity.titleId = -8L
                                it.titles.add(endEntity)
                            }
                        }
                    }
                }
            }
        }
        if (paperSource == 24) {
            // Source 24 hides the navigation panel whatever the paper state.
            navPanelButtonStatus.postValue(View.GONE)
        }
        //获取第一题的ID，判断工具的显隐
        if (paper.titleTypes.size > 0 && paper.titleTypes[0].titles.size > 0) {
            // Uses the incoming paper's first title, so every later page of a paged list triggers
            // another lookup; it runs before the -9 entries are inserted below.
            loadToolsFlag(paper.titleTypes[0].titles[0].titleId)
        }

        //每个题型前插入题型说明页
        if (mode == 3) {
            for (modeBuilder in paper.titleTypes) {
                // The check for an existing -9 first entry keeps a paper passed here again from
                // getting a second one; each inserted entry copies its type's typeName and
                // tiJudge, and empty types get none.
                if (modeBuilder.titles.size > 0 && modeBuilder.titles[0].titleId != -9L) {
                    val titleEntity = TitleEntity()
                    titleEntity.titleId = -9L
                    titleEntity.typeName = (modeBuilder.typeName)
                    titleEntity.tiJudge = (modeBuilder.tiJudge)
                    modeBuilder.titles.add(0, titleEntity)
                }
            }
        }

        //试卷已完成
        if (paperState == 100) {
            bottomButtonStatus.postValue(View.GONE)
        }

        // Only source 4 with a finished paper posts this, and nothing here posts it GONE.
        if (paperSource == 4 && paperState == 100) {
            finishGameLiveData.postValue(View.VISIBLE)
        }

        // Fixed display names replace the paper's own name for sources 1, 18, -447, -445 and 12.
        if (paperSource == 1) {
            paper.name = ("家庭作业")
        } else if (paperSource == 18) {
            paper.name = ("家庭作业")
        } else if (paperSource == -447) {
            paper.name = ("错题练习")
        } else if (paperSource == -445) {
            paper.name = ("我的收藏")
        } else if (paperSource == 12) {
            paper.name = ("刷刷题")
        }

        // The first paper becomes mPaper. For -447 and -445 a later page appends its first type's
        // titles to mPaper's first type, and its other types are not merged; for any other source
        // an mPaper already set is kept.
        if (mPaper == null) {
            mPaper = paper
        } else if (paperSource == -447 || paperSource == -445) {
            //分页加载时追加到已有试题后
            mPaper!!.titleTypes[0].titles.addAll(paper.titleTypes[0].titles)
            // Pushes the whole accumulated list, with mPaper.totalCount and the current page, only
            // while ListLiveDataManager.isChange is false; a submit, collect or remove in this
            // class sets it true and ends further pushes.
            if (isSyncData) {
                if (!ListLiveDataManager.instance.isChange) {
                    ListLiveDataManager.instance.mPageNum = mCurrentPage
                    ListLiveDataManager.instance.mReceiver = 1
                    val mErrorCollectListEntity = WrongTopicNewsetEntity()
                    mErrorCollectListEntity.titleCount = mPaper!!.totalCount
                    mErrorCollectListEntity.titles = (ArrayList())
                    mErrorCollectListEntity.titles.addAll(mPaper!!.titleTypes[0].titles)
                    ListLiveDataManager.instance.mListLiveData.postValue(mErrorCollectListEntity)
                }
            }
        }
        // mTitles is rebuilt from mPaper on every load. Since expandChildTitles skips titles that
        // already have children, typeModel 9 children and the answers stored on them survive a
        // rebuild. With no scheduler applied the chain runs on the calling thread, so the list is
        // complete before it is posted.
        mTitles.clear()
        Flowable.fromIterable(mPaper!!.titleTypes).flatMap { toTitleObservable(it) }.flatMap { expandChildTitles(it) }.subscribe {
            mTitles.add(it)
        }
        titleListLiveData.postValue(mTitles)
        paperEntity.postValue(mPaper)
        hideLoading()
    }

    /**
     * 查询工具开关，工具编码为1时标记显示
     */
    fun loadToolsFlag(titleId: Long) {
        // Sets isNextCheckResultshow at the first tool whose toolsCoder is 1 and stops; nothing in
        // this class clears it, so once true it stays true for this model.
        answerRepository.getTools(titleId, object : ResponseCallback<List<QbankToolsEntity>>() {
            override fun onCallback(resource: Resource<List<QbankToolsEntity>>?) {
                if (resource?.status == 1) {
                    for (tool in resource!!.data) {
                        if (tool.toolsCoder == 1) {
                            isNextCheckResultshow = true
                            return
                        }
                    }
                }
            }
        })
    }

    /**
     * 解析页面参数
     */
    fun parseIntent(intent: Intent) {
        // Missing extras fall back to defaults: source 2, state -1, ids -1, jump position 0, mock
        // type 1. docId is also put into extParams as workClass, so every submitPaper sends it.
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 2)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", -1)
        qbankId = intent.getStringExtra("QBANK_ID")
        examId = intent.getLongExtra("QBANK_EXAM_ID", -1L)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        mJumpTitleId = intent.getLongExtra("QBANK_JUMP_TITLE_ID", -1L)
        jumpTitlePosition = intent.getIntExtra("QBANK_JUMP_POSITION", 0)
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<String, Any>
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        gameEndTime = intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1L)
        isWrongAnalysis = intent.getBooleanExtra("QBANK_WRONG_ANALYSIS", false)
        browse = intent.getBooleanExtra("QBANK_IS_BROWSE", false)
        pointId = intent.getLongExtra("QBANK_POINT_ID", -1L)
        listPoint = intent.getIntExtra("QBANK_LIST_POINT", -1)
        docId = intent.getIntExtra("QBANK_WORK_CLASS", -1)
        extParams["workClass"] = docId
        isSyncData = intent.getBooleanExtra("QBANK_SYNC_DATA", false)
        topicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)
        syncData3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        // After removal, a later parse of the same Intent reads the default -1 for the jump id.
        intent.removeExtra("QBANK_JUMP_TITLE_ID")
        //根据试卷来源确定答题模式
        mode = when (paperSource) {
            -447 -> 4
            -445 -> 5
            // Mode follows the source: -447 gives 4, -445 gives 5, 1, 2 and 18 take
            // ZjModeSettings.zjMode, 3, 5, 9 and 16 give 3, 4 gives 2, and 20 gives 2 only when
            // txjxInfo holds modelType equal to the Int 1, else 1; any other source gives 1.
            1, 2, 18 -> ZjModeSettings.zjMode
            3, 5, 9, 16 -> 3
            4 -> 2
            20 -> if (txjxInfo?.get("modelType") == 1) 2 else 1
            else -> 1
        }
        // Browse overrides every source-based mode with 6.
        if (browse) {
            mode = 6
        }
    }

    /**
     * 解析视频做题参数
     */
    fun parseBundle(bundle: Bundle) {
        // Video questions always use source 26, which gets no end page in onPaperLoaded, and mode
        // 1; fields not read here, such as examId or classInfo, keep their current values.
        paperSource = 26
        paperState = bundle.getInt("QBANK_PAPER_STATE", -1)
        qbankId = bundle.getString("QBANK_ID")
        videoPointList = bundle.get("QBANK_VIDEO_POINT_LIST") as? ArrayList<String>
        isCloseView = bundle.getBoolean("QBANK_IS_CLOSE_VIEW")
        jumpTitlePosition = bundle.getInt("QBANK_JUMP_POSITION", 0)
        bundle.remove("QBANK_JUMP_TITLE_ID")
        mode = 1
    }

    /**
     * 收藏或取消收藏
     */
    fun collectTitle(index: Int) {
        var title = mTitles[index]
        // Placeholders are refused before any loading view is shown; for a typeModel 4 title the
        // current child is the one collected.
        if (title.titleId <= 0) {
            showMsg("请选择试题")
            return
        }
        showLoading()
        if (title.typeModel == 4) {
            title = title.childTitles[mChildIndex]
        }
        val collectEntity = CollectEntity()
        classInfo?.let {
            collectEntity.info = it
        }
        // Paged list sources report listPoint as the source, other screens their paperSource. type
        // sends the current hadCollected value, and the local flag flips only after success.
        collectEntity.source = if (paperSource == -447 || paperSource == -445) listPoint else paperSource
        collectEntity.type = title.hadCollected
        val collectTitle = CollectEntity.TitleEntity()
        collectTitle.titleId = title.titleId
        collectTitle.answers = title.userAnswers
        collectTitle.useTime = title.useTime
        // A negative userScore is left out of the request, and isRight follows the same status
        // mapping as convertTitleEntity.
        if (title.userScore >= 0.0) {
            collectTitle.score = title.userScore
        }
        collectTitle.isRight = when (title.status) {
            0 -> 0
            1 -> 1
            else -> null
        }
        collectEntity.title = collectTitle
        answerRepository.collect(collectEntity, object : ResponseCallback<Any>() {
            override fun onCallback(resource: Resource<Any>?) {
                // Statuses other than 1 and 0 return without hiding the loading view shown before
                // the request. On failure hadCollected is unchanged, so 0 reports 收藏失败 and 1
                // reports 取消失败.
                when (resource?.status) {
                    1 -> {
                        ListLiveDataManager.instance.isChange = true
                        title.hadCollected = if (title.hadCollected == 0) 1 else 0
                        showMsg(if (title.hadCollected == 1) "收藏成功" else "取消收藏")
                        updateTitleStatus(title)
                    }
                    0 -> {
                        showMsg(if (title.hadCollected == 0) "收藏失败" else "取消失败")
                    }
                    else -> return
                }
                hideLoading()
            }
        })
    }

    /**
     * 试题序号，复合题按小题计数，未找到返回0
     */
    fun getTitleNumber(titleId: Long): Int {
        // Numbers count each typeModel 4 child once and skip placeholders. For [A, C with children
        // c1 and c2, B], A is 1, C and c1 are 2, c2 is 3 and B is 4. A miss returns 0, which no
        // found title receives.
        var number = 1
        for (title in mTitles) {
            if (title.titleId == titleId) {
                return number
            }
            if (title.typeModel == 4) {
                if (title.childTitles != null) {
                    for (child in title.childTitles) {
                        if (child.titleId == titleId) {
                            return number
                        }
                        if (title.titleId > 0) {
                            number++
                        }
                    }
                }
                continue
            }
            if (title.titleId > 0) {
                number++
            }
        }
        return 0
    }

    /**
     * 试题在列表中的下标，未找到返回0
     */
    fun getTitleIndex(titleId: Long): Int {
        // Children of a typeModel 4 title map to the parent's index. A miss also returns 0, the
        // same as a match on the first entry, so callers cannot tell the two apart.
        var index = 0
        for (title in mTitles) {
            if (title.titleId == titleId) {
                return index
            }
            if (title.typeModel == 4 && title.childTitles != null) {
                for (child in title.childTitles) {
                    if (child.titleId == titleId) {
                        return index
                    }
                }
            }
            index++
        }
        return 0
    }

    fun getTitleCount(): Int {
        // Wrong analysis counts errorCount, other modes totalCount; the !! throws when mPaper or
        // the chosen count is null.
        return (if (isWrongAnalysis) mPaper?.errorCount else mPaper?.totalCount)!!
    }

    /**
     * 根据已做题数判断交卷状态
     */
    fun checkDoneStatus() {
        // Example: totalCount 20 with 5 done posts 2, with 20 done posts 3, and with none done
        // posts 1.
        val doneCount = getDoneCount()
        if (doneCount == 0) {
            submitLiveData.postValue(1)
        } else if (mPaper!!.totalCount > doneCount) {
            submitLiveData.postValue(2)
        } else {
            submitLiveData.postValue(3)
        }
    }

    /**
     * 已做题数
     */
    fun getDoneCount(): Int {
        // typeModel 4 adds one per child whose status is not -1; typeModel 9 adds one when any
        // child is not -1, ignoring the parent's own status; other titles add one when their
        // status is not -1. Placeholders are skipped.
        var count = 0
        for (title in mTitles) {
            if (title.titleId <= 0) {
                continue
            }
            if (title.typeModel == 4) {
                for (child in title.childTitles) {
                    if (child.status != -1) {
                        count++
                    }
                }
                continue
            }
            if (title.typeModel == 9) {
                if (title.childTitles.all { it.status == -1 }) {
                    continue
                }
            } else if (title.status == -1) {
                continue
            }
            count++
        }
        return count
    }

    /**
     * 首次出现对应题型时显示引导
     */
    fun showGuide(titleEntity: TitleEntity) {
        // Guides appear only on unfinished papers, outside source -445, and for real titles. The
        // last-title guide is checked before the type guides, and each QBANK_GUIDE key in
        // qbank-setting is set false after its guide is posted, so each is posted at most once
        // while that preference stays false.
        if (paperState != 100 && paperSource != -445 && titleEntity.titleId > 0) {
            if (getTitleIndex(titleEntity.titleId) == mTitles.size - 1 && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_1", true)) {
                isGuideShow = true
                isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_LAST_TITLE)
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_1", false)
            } else if ((titleEntity.typeModel == 1 || titleEntity.typeModel == 2 ||
                            titleEntity.typeModel == 3 || titleEntity.typeModel == 8) &&
                    SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_2", true)) {
                isGuideShow = true
                // The FIRST variants are chosen while the other family's guide is still pending:
                // choice types check QBANK_GUIDE_3, and typeModel 4 and 9 check QBANK_GUIDE_2.
                if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_3", true)) {
                    isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_CHOICE_FIRST)
                } else {
                    isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_CHOICE)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_2", false)
            } else if ((titleEntity.typeModel == 4 || titleEntity.typeModel == 9) &&
                    SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_3", true)) {
                isGuideShow = true
                if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_2", true)) {
                    isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_COMPOSITE_FIRST)
                } else {
                    isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_COMPOSITE)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_3", false)
            } else if ((titleEntity.typeModel == 6 || titleEntity.typeModel == 7 || titleEntity.typeModel == 10) &&
                    SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_4", true)) {
                isGuideShow = true
                // The score variant appears only in mode 3, the same mode in which
                // convertTitleEntity sends scores for these types.
                if (mode == 3) {
                    isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_SUBJECTIVE_SCORE)
                } else {
                    isShowGuiede.postValue(QbankAnswerGuideView.GUIDE_SUBJECTIVE)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_4", false)
            }
        }
    }

    /**
     * 更新当前试题的按钮、收藏和移除状态
     */
    fun updateTitleStatus(titleEntity: TitleEntity) {
        // A typeModel 4 parent changes nothing; collectTitle and removeTitle pass the resolved
        // child instead.
        if (titleEntity.typeModel == 4) {
            return
        }
        // Only the -8 end entry shows the previous-title button and hides the next one.
        if (titleEntity.titleId == -8L) {
            btnLastTitleVisible.postValue(View.VISIBLE)
            btnNextTitleVisible.postValue(View.GONE)
        } else {
            btnLastTitleVisible.postValue(View.GONE)
            btnNextTitleVisible.postValue(View.VISIBLE)
        }
        isCollectLiveData.postValue(titleEntity.hadCollected)
        isRemoveTitleLiveData.postValue(titleEntity.isRemove)
    }

    /**
     * 移除试题
     */
    fun removeTitle(index: Int) {
        // The loading view comes from status 2 of the callback and is hidden on 1 or 0; for a
        // typeModel 4 title the current child is removed.
        var title = mTitles[index]
        if (title.typeModel == 4) {
            title = title.childTitles[mChildIndex]
        }
        answerRepository.removeTitle(qbankId, classInfo, listPoint, title.titleId, object : ResponseCallback<String>() {
            override fun onCallback(resource: Resource<String>?) {
                when (resource?.status) {
                    2 -> {
                        showLoading()
                    }
                    1 -> {
                        // Success only sets the local flag; the entry stays in mTitles, and
                        // submitAllAnswer skips it from then on.
                        ListLiveDataManager.instance.isChange = true
                        title.isRemove = true
                        updateTitleStatus(title)
                        hideLoading()
                    }
                    0 -> {
                        showMsg("移除失败")
                        hideLoading()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 试题已删除时提示，否则通知页面
     */
    fun checkTitleRemoved(index: Int) {
        var title = mTitles[index]
        if (title.typeModel == 4) {
            title = title.childTitles[mChildIndex]
        }
        if (title.isRemove) {
            showMsg("试题已删除")
        } else {
            // Posts 7 only when the resolved title, or current child of a typeModel 4 title, is
            // not marked removed.
            submitLiveData.postValue(7)
        }
    }

    // The screens reach this model under these names.
    var paper: PaperEntity?
        get() = mPaper
        set(value) { mPaper = value }
    /**
     * answerMode and paper let any caller overwrite mode and mPaper, which have private setters.
     */
    var answerMode: Int
        get() = mode
        set(value) { mode = value }
    var jumpPosition: Int
        get() = jumpTitlePosition
        set(value) { jumpTitlePosition = value }
    var pageIndex: Int
        get() = mCurrentPage
        set(value) { mCurrentPage = value }
    /**
     * Writing here sets isLoaded without going through onPaperLoaded.
     */
    var isPaperLoaded: Boolean
        get() = isLoaded
        set(value) { isLoaded = value }
    var inTraining: Boolean
        get() = isTraining
        set(value) { isTraining = value }
    val isInTraining: Boolean get() = isTraining
    var guideActive: Boolean
        get() = isGuideShow
        set(value) { isGuideShow = value }
    val isGuideActive: Boolean get() = isGuideShow
    /**
     * Returns the tools flag set by loadToolsFlag, not any guide state.
     */
    val isGuideDone: Boolean get() = isNextCheckResultshow
    var collecting: Boolean
        get() = isCollecting
        /**
         * The JvmName keeps this setter from clashing with setCollecting, the JVM setter already
         * generated for isCollecting.
         */
        @JvmName("collectingAlias") set(value) { isCollecting = value }
    val isLoading: Boolean get() = isPageLoading
    var resultDialog: Boolean
        get() = isResultDialogShow
        set(value) { isResultDialogShow = value }
    val isResultDialog: Boolean get() = isResultDialogShow
    var autoLoad: Boolean
        get() = reloadIfShort
        /**
         * Renamed for the same reason: isAutoLoad below also compiles to a setter named
         * setAutoLoad.
         */
        @JvmName("autoLoadAlias") set(value) { reloadIfShort = value }
    var isAutoLoad: Boolean
        get() = reloadIfShort
        set(value) { reloadIfShort = value }
    var jumpTitleId: Long
        get() = mJumpTitleId
        set(value) { mJumpTitleId = value }
    val workClass: Int get() = docId
    val is3in1: Int get() = syncData3in1
    /**
     * Returns videoPointList, which only parseBundle fills; classifyId is a separate field.
     */
    val classifyIdList: ArrayList<String>? get() = videoPointList
    /**
     * Calls getTitleCount on each read, so it throws under the same null conditions.
     */
    val questionCount: Int get() = getTitleCount()
    val titlesLive get() = titleListLiveData
    val paperLive get() = paperEntity
    /**
     * paperStatusLive, paperSubmitLive and submittedPaperLive all return the same
     * paperEntitySubmit instance.
     */
    val paperStatusLive get() = paperEntitySubmit
    val paperSubmitLive get() = paperEntitySubmit
    val submittedPaperLive get() = paperEntitySubmit
    val submitStatus get() = submitLiveData
    val guide get() = isShowGuiede
    val userPaperIdLive get() = userPaperIdLiveData
    val wrongCount get() = wrongNum
    val bottomVisibility get() = bottomButtonStatus
    val prevVisibility get() = btnLastTitleVisible
    val nextVisibility get() = btnNextTitleVisible
    val submitVisibility get() = submitAllResultLiveData
    val navVisibility get() = navPanelButtonStatus
    val finished get() = finishGameLiveData
    val collected get() = isCollectLiveData
    val removed get() = isRemoveTitleLiveData
    val scrollPosition get() = positionLiveData

    fun getTitles() = mTitles
    fun initFromIntent(intent: Intent) = parseIntent(intent)
    fun initFromBundle(bundle: Bundle) = parseBundle(bundle)
    fun submitAnswers(type: Int, autoSubmit: Boolean = true) = submitPaper(type, autoSubmit)
    fun submitSingle(titleEntity: TitleEntity) = submitAllAnswer(titleEntity)
    fun checkNextPage() = checkDoneStatus()
    fun indexOfTitle(titleId: Long) = getTitleIndex(titleId)
    fun getDisplayIndex(titleId: Long) = getTitleNumber(titleId)
    fun updateTitleButtons(titleEntity: TitleEntity) = updateTitleStatus(titleEntity)
    fun getTitleAt(index: Int) = getTitle(index)
    fun resolveChild(title: TitleEntity) = getCurrentTitle(title)
    /**
     * Runs the whole onPaperLoaded path, including the early userPaperId exit, placeholder
     * insertion and the mTitles rebuild.
     */
    fun restorePaper(paper: PaperEntity) = onPaperLoaded(paper)
    fun countAnswered() = getDoneCount()
    fun resetScroll() = resetPagerAdapter()
}
