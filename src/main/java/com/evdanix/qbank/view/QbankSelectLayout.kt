/*
 * Renders one question for answering or review: option rows in a RecyclerView driven by
 * QbankSelectOptionAdapter, plus a label, an editable text box and a read-only rich-text view for
 * written answers. bindTitle must run before any click or edit, because it sets the lateinit
 * titleEntity that every listener reads. It then picks which views show from typeModel, paperMode
 * and the report and editable flags. Option clicks and text edits both change the shared
 * userAnswer list, and updateStatus writes that list and a derived status back onto titleEntity.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSelectOptionAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.AnswerMatcher
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankSelectLayout : LinearLayout {
    lateinit var rcl_selects: RecyclerView
    lateinit var tv_judge: QbankSizeChangeTextView
    lateinit var et_judgereason: QbankRichEditTextForScrollView
    lateinit var tv_judgereason_analyze: QbankRichTextView

    var paperMode = -1
    lateinit var qbankSelectOptionAdapter: QbankSelectOptionAdapter
    lateinit var titleEntity: TitleEntity
    /**
     * Working answer list. For type 10, slot 0 holds the chosen option and slot 1 the written
     * reason. For type 6, slot 0 holds the text. Otherwise it holds the selected option keys.
     */
    var userAnswer: MutableList<String> = ArrayList()
    var answers: List<String> = ArrayList()
    /**
     * Invoked only after a single-choice click (types 1 and 3).
     */
    var onAnswerClick: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }


    /**
     * Focus, touch focus and clicking are switched together, so a disabled reason box cannot take
     * input by any of these routes.
     */
    fun setEditState(isClickable: Boolean) {
        et_judgereason.isFocusable = isClickable
        et_judgereason.isFocusableInTouchMode = isClickable
        et_judgereason.isClickable = isClickable
    }

    fun setEtFocus(focus: Boolean) {
        et_judgereason.requestFocus()
    }

    val et: EditText get() = et_judgereason

    private fun initView(context: Context) {
        // Inflated without attaching and then added once below, so the inflated root becomes this
        // layout's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_select_layout, this, false)
        rcl_selects = view.findViewById(R.id.rcl_selects)!!
        rcl_selects.layoutManager = LinearLayoutManager(context)
        qbankSelectOptionAdapter = QbankSelectOptionAdapter()
        rcl_selects.adapter = qbankSelectOptionAdapter
        tv_judge = view.findViewById(R.id.tv_judge)!!
        et_judgereason = view.findViewById(R.id.et_judgereason)!!
        tv_judgereason_analyze = view.findViewById(R.id.tv_judgereason_analyze)!!
        // The option list neither takes focus nor joins nested scrolling, so an enclosing scroll
        // container handles the scrolling.
        rcl_selects.isFocusable = false
        rcl_selects.isNestedScrollingEnabled = false
        addView(view)
        // The listeners read titleEntity only when they fire, so registering them here is fine as
        // long as bindTitle runs before the first click or edit.
        setupListeners()
    }

    fun setOnAnswerClickLis(lis: (() -> Unit)) {
        onAnswerClick = lis
    }

    /**
     * Rebinds the view for one question. When isReport is true or etCanClickAble is false, written
     * answers switch to read-only display. Type 6 returns early, so its option list is never
     * refreshed.
     */
    fun bindTitle(
        titleEntity: TitleEntity, paperMode: Int, isReport: Boolean,
        etCanClickAble: Boolean = true
    ) {
        this.titleEntity = titleEntity
        this.paperMode = paperMode
        //用户答案
        if (null != titleEntity.userAnswers) {
            // Assigns the list the entity returns, so later in-place edits change that same list
            // object.
            this.userAnswer = titleEntity.userAnswers
        } else {
            // Starts a new list when the entity has no answers.
            this.userAnswer = ArrayList()
        }
        //答案
        if (null != titleEntity.answers) {
            this.answers = titleEntity.answers
        }

        if (10 == titleEntity.typeModel) {
            // 判断题
            rcl_selects.visibility = View.VISIBLE
            tv_judge.text = "判断理由"
            et_judgereason.hint = "请填写理由"
            updateReasonViews(isReport, etCanClickAble)
            // A reason exists only when the list has two slots, e.g. ["A", "because"]. A one-slot
            // list holds just the choice, so read-only mode shows 未作答.
            if (userAnswer.size == 2) {
                if (isReport || !etCanClickAble) {
                    if (!TextUtils.isEmpty(userAnswer[1])) {
                        tv_judgereason_analyze.setRichText(userAnswer[1])
                    } else {
                        tv_judgereason_analyze.setRichText("未作答")
                    }
                } else {
                    et_judgereason.setEditDes(userAnswer[1])
                }
            } else if (isReport || !etCanClickAble) {
                tv_judgereason_analyze.setRichText("未作答")
            }


        } else if (titleEntity.typeModel == 6) {
            // 名词解释
            rcl_selects.visibility = View.GONE
            tv_judge.text = "我的答案"
            et_judgereason.hint = "请输入答案"
            updateReasonViews(isReport, etCanClickAble)
            // For type 6 the whole written answer lives in slot 0.
            if (userAnswer.size > 0) {
                if (isReport || !etCanClickAble) {
                    if (!TextUtils.isEmpty(userAnswer[0])) {
                        tv_judgereason_analyze.setRichText(userAnswer[0])
                    } else {
                        tv_judgereason_analyze.setRichText("未作答")
                    }
                } else {
                    et_judgereason.setEditDes(userAnswer[0])
                }
            } else if (isReport || !etCanClickAble) {
                tv_judgereason_analyze.setRichText("未作答")
            }
            return
        } else {
            // 单选多选
            rcl_selects.visibility = View.VISIBLE
            // Choice types hide every written-answer view, whatever paperMode is.
            et_judgereason.visibility = View.GONE
            tv_judge.visibility = View.GONE
            tv_judgereason_analyze.visibility = View.GONE
        }

        refreshOptions(isReport, etCanClickAble)
    }

    private fun refreshOptions(isReport: Boolean, isEtCanClickAble: Boolean) {
        qbankSelectOptionAdapter.setCorrectAnswers(answers)
        // For type 10 the reason sits in slot 1, so only slot 0 reaches the adapter as the
        // selection. subList returns a view backed by userAnswer, not a copy.
        val userAnswers =
            //选择判断题用户选择答案只取第一个
            if (titleEntity.typeModel == 10) if (userAnswer.isNotEmpty()) userAnswer.subList(
                0,
                1
            ) else userAnswer
            else userAnswer
        qbankSelectOptionAdapter.setSelectedAnswers(userAnswers)

        qbankSelectOptionAdapter.setSelectedType(titleEntity.typeModel)
        qbankSelectOptionAdapter.setShowResult(isReport)
        qbankSelectOptionAdapter.setClickable(isEtCanClickAble)
        qbankSelectOptionAdapter.setNewData(titleEntity.options)
    }

    /*
    界面状态更新
     */
    private fun updateReasonViews(isReport: Boolean, isEtCanClickAble: Boolean) {
        // paperMode 6 is checked first and overrides the report and editable flags, hiding every
        // written-answer view.
        when {
            paperMode == 6 -> {
                tv_judge.visibility = View.GONE
                et_judgereason.visibility = View.GONE
                tv_judgereason_analyze.visibility = View.GONE
            }
            isReport || !isEtCanClickAble -> {
                    tv_judgereason_analyze.visibility = View.VISIBLE
                    tv_judge.visibility = View.VISIBLE
                    et_judgereason.visibility = View.GONE
                }
            else -> {
                tv_judge.visibility = View.VISIBLE
                et_judgereason.visibility = View.VISIBLE
                tv_judgereason_analyze.visibility = View.GONE
            }
        }

    }


    private fun setupListeners() {
        //单选多选操作
        qbankSelectOptionAdapter.setOptionClickListener { position, vo ->
            when {
                // Toggles the key and then sorts it, so clicking C then A stores [A, C] whatever
                // the click order.
                2 == titleEntity.typeModel -> {
                    // 多选
                    if (userAnswer.contains(vo.sortStr)) {
                        userAnswer.remove(vo.sortStr)
                    } else {
                        userAnswer.add(vo.sortStr)
                    }
                    userAnswer.sort()
                    updateStatus()
                }
                // Single choice keeps at most one key. Clicking the selected key empties the list,
                // and any other key replaces slot 0.
                1 == titleEntity.typeModel ||
                        3 == titleEntity.typeModel -> {
                    // 单选
                    if (userAnswer.size > 0) {
                        if (userAnswer.contains(vo.sortStr)) {
                            userAnswer.remove(vo.sortStr)
                        } else {
                            userAnswer[0] = vo.sortStr
                        }
                    } else {
                        userAnswer.add(vo.sortStr)
                    }
                    updateStatus()
                    if (onAnswerClick != null) {
                        onAnswerClick?.invoke()
                    }
                }
                // Clearing writes "" instead of removing, so a reason in slot 1 keeps its index.
                // For example, ["A", "why"] clicked on A becomes ["", "why"].
                10 == titleEntity.typeModel -> {
                    if (userAnswer.size > 0) {
                        if (userAnswer[0] == vo.sortStr) {
                            userAnswer[0] = ""
                        } else {
                            userAnswer[0] = vo.sortStr
                        }
                    } else {
                        userAnswer.add(vo.sortStr)
                    }
                    updateStatus()
                }
            }
            // Same slot-0 trimming as in refreshOptions, so the adapter never treats the reason as
            // a selected option.
            val userAnswers =
                //选择判断题用户选择答案只取第一个
                if (titleEntity.typeModel == 10) if (userAnswer.isNotEmpty()) userAnswer.subList(
                    0,
                    1
                ) else userAnswer
                else userAnswer
            qbankSelectOptionAdapter.setUserAnswers(userAnswers)
        }

        //输入框
        et_judgereason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself, trimmed, so leading and trailing spaces never reach the
                // stored answer.
                val reason = et_judgereason.text.toString().trim()
                if (titleEntity.typeModel == 10) {
                    // 判断题
                    if (userAnswer.size == 0) {
                        // Padding gives the reason a fixed slot 1. In the empty case, a new list
                        // replaces userAnswer, and updateStatus then writes it back to
                        // titleEntity.
                        userAnswer = mutableListOf("", "")
                    }
                    if (userAnswer.size == 1) {
                        userAnswer.add("")
                    }
                    userAnswer[1] = reason
                } else if (titleEntity.typeModel == 6) {
                    // 名词
                    if (userAnswer.size > 0) {
                        userAnswer[0] = reason
                    } else {
                        userAnswer.add(reason)
                    }
                }
                // Status and the stored answer are recomputed on every text change.
                updateStatus()

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    /**
     * 更新做题状态
     */
    fun updateStatus() {
        // Single choice is graded at once: -1 when empty, 1 when AnswerMatcher.isSameAnswer
        // matches the answers, otherwise 0.
        if (1 == titleEntity.typeModel
            || 3 == titleEntity.typeModel
        ) {
            if (userAnswer.isEmpty()) {
                titleEntity.status = -1
            } else {
                if (AnswerMatcher.isSameAnswer(titleEntity.answers, userAnswer)) {
                    titleEntity.status = 1
                } else {
                    titleEntity.status = 0
                }
            }
        }
        // The other types only get -1 or 5, and only while status is neither 0 nor 1, so an
        // existing 0 or 1 is kept. ["", ""] counts as non-empty here and yields 5.
        if ((10 == titleEntity.typeModel
                    || 6 == titleEntity.typeModel
                    || 2 == titleEntity.typeModel)
            && (titleEntity.status != 0 && titleEntity.status != 1)
        ) {
            if (userAnswer.isEmpty()) {
                titleEntity.status = -1
            } else {
                titleEntity.status = 5
            }
        }
        // The list is stored back on every call, which also covers the text watcher replacing
        // userAnswer with a new list.
        titleEntity.userAnswers = userAnswer
    }

}
