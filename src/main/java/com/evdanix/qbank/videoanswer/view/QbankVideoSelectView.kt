/*
 * Shows a question's options in a vertical list and records which ones the user picks.
 * Construction inflates the layout, sets up the list and adapter, and installs the click handler.
 * bindTitle must run before the first click, because the handler and updateStatus read
 * mTitleEntity, which is lateinit. bindTitle passes the right answers, the user answers, the
 * question type and the options to the adapter. Each click then edits mUserAnswer according to the
 * question type, recomputes the status stored on the entity and passes the list back to the
 * adapter.
 */
package com.evdanix.qbank.videoanswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.AnswerMatcher
import skin.support.widget.SkinCompatLinearLayout

/**
 * 视频答案选择内容
 */
class QbankVideoSelectView : SkinCompatLinearLayout  {

    /** 选择项适配器 */
    lateinit var qbankVideoSelectOptionAdapter: QbankVideoSelectOptionAdapter
    /** 当前题目 */
    lateinit var mTitleEntity: TitleEntity
    /** 选择项列表 */
    lateinit var qbank_vanswer_select_rlv_select: RecyclerView
    /** 用户答案 */
    var mUserAnswer:MutableList<String> = mutableListOf()
    /** 选项正确答案 */
    var mAnswers:MutableList<String> = mutableListOf()

    /** 点击选项 */
    var onAnswerClick:(() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // The layout is inflated without attaching so the RecyclerView can be found and configured
        // first; the whole inflated tree is added as this view's child at the end of initView.
        val inflaterView =
            LayoutInflater.from(context).inflate(R.layout.nqbank_video_select_layout, this, false)
        qbank_vanswer_select_rlv_select =
            inflaterView.findViewById(R.id.qbank_vanswer_select_rlv_select)!!
        qbank_vanswer_select_rlv_select.layoutManager = LinearLayoutManager(context)
        qbankVideoSelectOptionAdapter = QbankVideoSelectOptionAdapter()
        qbank_vanswer_select_rlv_select.adapter =qbankVideoSelectOptionAdapter
        // With focus and nested scrolling off, the list neither takes focus nor drives nested
        // scrolling in an enclosing parent.
        qbank_vanswer_select_rlv_select.isFocusable = false
        qbank_vanswer_select_rlv_select.isNestedScrollingEnabled = false
        addView(inflaterView)
        // This only registers a lambda, so it can run before bindTitle; the lambda itself needs
        // mTitleEntity when a click arrives.
        setupOptionClick()
    }

    /**
     * 设置数据
     */
    fun bindTitle(vo: TitleEntity,showResult: Boolean,clickEnabled: Boolean = true) {
        mTitleEntity = vo
        // A null list starts a new empty one. Otherwise the entity's own list is
        // shared, so edits made on click also change vo.userAnswers.
        if (mTitleEntity.userAnswers != null) {
            mUserAnswer = mTitleEntity.userAnswers
        } else {
            mUserAnswer = mutableListOf()
        }
        // If answers is null, mAnswers keeps the list from the previous bind or the initial empty
        // list, whereas mUserAnswer is always replaced.
        if (mTitleEntity.answers != null) {
            mAnswers = mTitleEntity.answers
        }
        bindAdapter(showResult,clickEnabled)
    }

    /**
     * 设置适配器
     */
    private fun bindAdapter(showResult: Boolean,clickEnabled: Boolean) {
        qbankVideoSelectOptionAdapter.setRightAnswers(mAnswers)
        qbankVideoSelectOptionAdapter.setUserAnswers(mUserAnswer)
        qbankVideoSelectOptionAdapter.setQuestionType(mTitleEntity.typeModel)
        qbankVideoSelectOptionAdapter.setShowResult(showResult)
        qbankVideoSelectOptionAdapter.setClickEnabled(clickEnabled)
        qbankVideoSelectOptionAdapter.setNewData(mTitleEntity.options)
    }

    /**
     * 设置选择监听
     */
    private fun setupOptionClick() {
        qbankVideoSelectOptionAdapter.bindOptionItemClickListener { _, vo ->
            // typeModel 2: 可多选
            if (2 == mTitleEntity.typeModel) {
                // Toggling then sorting keeps the picks ordered: ["C","A"] plus a click on "B"
                // gives ["A","B","C"], and clicking "A" again gives ["B","C"].
                if(mUserAnswer.contains(vo.sortStr)) {
                    mUserAnswer.remove(vo.sortStr)
                } else {
                    mUserAnswer.add(vo.sortStr)
                }
                mUserAnswer.sort()
                updateStatus()
            } else if (1 == mTitleEntity.typeModel || 3 == mTitleEntity.typeModel) {
                // typeModel 1、3: 只保留一个答案
                if (mUserAnswer.size> 0) {
                    if(mUserAnswer.contains(vo.sortStr)) {
                        mUserAnswer.remove(vo.sortStr)
                    } else {
                        mUserAnswer[0] = vo.sortStr
                    }
                } else {
                    mUserAnswer.add(vo.sortStr)
                }
                updateStatus()
                // onAnswerClick fires only for the single-answer types, not for multiple choice.
                onAnswerClick?.invoke()
            }
            // This runs on every click; for a typeModel other than 1, 2 or 3 the list is passed
            // back unchanged.
            qbankVideoSelectOptionAdapter.updateUserAnswers(mUserAnswer)
        }
    }

    /**
     * 根据用户答案更新题目状态
     */
    fun updateStatus(){
        //-1: 未答  0:答错  1: 答对 5: 多选漏选
        if (1 == mTitleEntity.typeModel || 3 == mTitleEntity.typeModel) {
            if(mUserAnswer.isEmpty()) {
                mTitleEntity.status = -1
            } else if(AnswerMatcher.isSameAnswer(mTitleEntity.answers, mUserAnswer)) { //答对
                mTitleEntity.status = 1
            } else {//答错
                mTitleEntity.status = 0
            }
        }

        //多选
        if (2 == mTitleEntity.typeModel) {
            // A status of 0 or 1 already on the entity is left as it is; otherwise an empty pick
            // gives -1 and any non-empty pick gives 5, whether or not it matches.
            if(mTitleEntity.status == 0 || mTitleEntity.status == 1) {

            } else {
                val noChosed = mUserAnswer.isEmpty()
                val status = when {
                    noChosed -> {
                        -1
                    }
                    else -> {
                        5 //漏选
                    }
                }
                mTitleEntity.status = status
            }
        }
        // This stores the same list object on the entity, so a list created at bind time because
        // userAnswers was null now becomes the entity's.
        mTitleEntity.userAnswers = mUserAnswer
    }

    /**
     * 点击选项
     */
    fun setOnAnswerClickLis(lis: () -> Unit) {
        onAnswerClick = lis
    }
}
