/*
 * Shows the answer-analysis panel for one question. The constructors inflate a layout into this
 * frame and cache its child views, and bindData then fills those views from a TitleEntity.
 * bindData must run after construction because it relies on the cached views, and mTitleEntity
 * stays uninitialized until bindData is called.
 */
package com.evdanix.qbank.videoanswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.richtext.QbankRichTextView
import skin.support.widget.SkinCompatFrameLayout

class QbankVideoAnalyzeView : SkinCompatFrameLayout {
    lateinit var mContext: Context
    lateinit var qbank_vanswer_analyze_linearlayout: LinearLayout

    lateinit var qbank_vanswer_analyze_ll_reference: LinearLayout
    lateinit var qbank_vanswer_analyze_tv_reference: TextView
    lateinit var qbank_vanswer_analyze_ll_answer: LinearLayout
    lateinit var qbank_vanswer_analyze_tv_reference2: TextView
    lateinit var qbank_vanswer_analyze_tv_my_answer: TextView
    lateinit var qbank_vanswer_analyze_rtv_analyze: QbankRichTextView
    var mPaperState: Int = -1

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        // Inflating with attachToRoot true adds the layout under this view, so the findViewById
        // calls below search it; each !! throws if the layout lacks that id.
        LayoutInflater.from(context).inflate(R.layout.nqbank_video_analyze_view, this, true)
        qbank_vanswer_analyze_linearlayout = findViewById(R.id.qbank_vanswer_analyze_linearlayout)!!
        qbank_vanswer_analyze_ll_reference = findViewById(R.id.qbank_vanswer_analyze_ll_reference)!!
        qbank_vanswer_analyze_tv_reference = findViewById(R.id.qbank_vanswer_analyze_tv_reference)!!
        qbank_vanswer_analyze_ll_answer = findViewById(R.id.qbank_vanswer_analyze_ll_answer)!!
        qbank_vanswer_analyze_tv_reference2 = findViewById(R.id.qbank_vanswer_analyze_tv_reference2)!!
        qbank_vanswer_analyze_tv_my_answer = findViewById(R.id.qbank_vanswer_analyze_tv_my_answer)!!
        qbank_vanswer_analyze_rtv_analyze = findViewById(R.id.qbank_vanswer_analyze_rtv_analyze)!!
    }

    lateinit var mTitleEntity: TitleEntity
    /**
     * paperState picks which block is visible: 100 shows the answer block and hides the reference
     * block, and any other value does the opposite.
     */
    fun bindData(titleEntity: TitleEntity, paperState: Int) {
        this.mTitleEntity = titleEntity
        this.mPaperState = paperState
        if (paperState == 100) {
            qbank_vanswer_analyze_ll_reference.visibility = View.GONE
            qbank_vanswer_analyze_ll_answer.visibility = View.VISIBLE
        } else {
            qbank_vanswer_analyze_ll_reference.visibility = View.VISIBLE
            qbank_vanswer_analyze_ll_answer.visibility = View.GONE
        }
        if (mTitleEntity.answers != null) {
            val rightAnswerSb = StringBuilder()
            val answers = mTitleEntity.answers
            // Entries are joined with no separator, so answers ["A", "C"] give "AC". Both
            // reference TextViews get the same text, so whichever block is visible shows it.
            for (sort in answers) {
                rightAnswerSb.append(sort)
            }
            qbank_vanswer_analyze_tv_reference.setText(rightAnswerSb.toString())
            qbank_vanswer_analyze_tv_reference2.setText(rightAnswerSb.toString())
        }
        // With no user answers the text shows an unanswered label in the wrong-answer color.
        // Otherwise status 1 picks the right-answer color and any other status picks the wrong
        // one, and the user's entries are joined the same way as the correct ones.
        if (titleEntity.userAnswers.isNullOrEmpty()) {
            qbank_vanswer_analyze_tv_my_answer.setTextColor(context.getResources().getColor(R.color.qbank_vanswer_c_wrong))
            qbank_vanswer_analyze_tv_my_answer.setText("未作答")
        } else {
            var textColorId = R.color.qbank_vanswer_c_wrong
            if (titleEntity.status == 1) {
                textColorId = R.color.qbank_vanswer_c_right
            }
            qbank_vanswer_analyze_tv_my_answer.setTextColor(context.getResources().getColor(textColorId))
            val userAnswerSb = StringBuilder()
            for (sort in titleEntity.userAnswers!!) {
                userAnswerSb.append(sort)
            }
            qbank_vanswer_analyze_tv_my_answer.setText(userAnswerSb)
        }
        // Only the first analysis text is shown, and indexing throws if analyzeTexts is empty.
        val analyzeText = titleEntity.analyzeTexts[0]
        qbank_vanswer_analyze_rtv_analyze.setRichText(analyzeText)

    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }
}
