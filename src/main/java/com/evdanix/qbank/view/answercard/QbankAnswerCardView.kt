/*
 * Shows a question-bank answer card: a FrameLayout that inflates a layout with three alternative
 * header blocks and a vertical RecyclerView driven by a CardListAdapter. Each constructor stores
 * the context and inflater, and the attribute-set constructors also read a header type, before
 * initView builds the adapter, wires the list and shows one header. Data arrives either as ready
 * AnswerCardEntity lists for a report, or as TitleTypeEntity groups that are flattened into card
 * entries for a paper. Click, paper-status and line setters forward to the adapter, which every
 * constructor creates through initView.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import answercard.CardListAdapter
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity

/**
 * 答题卡
 */
class QbankAnswerCardView : FrameLayout {
    companion object

    /**
     * Callback for taps on card items. setOnItemClickListener wraps it in
     * AnswerCardItemClickBridge so the adapter can call it.
     */
    interface OnItemClickListener2 {
        fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?)
    }

    lateinit var mContext: Context
    /**
     * Header variant passed to setAnswerCardTitleType in initView. The one-argument constructor
     * leaves it at 0, so that view shows the first header.
     */
    var type = 0
    lateinit var view: View
    var qbank_cl_card_1: ConstraintLayout? = null
    var qbank_cl_card_2: ConstraintLayout? = null
    var qbank_cl_card_3: ConstraintLayout? = null
    var qbank_rv_card_list: RecyclerView? = null
    lateinit var layoutInflater: LayoutInflater
    lateinit var cardAdapter: CardListAdapter

    constructor(context: Context) : super(context) {
        mContext = context
        layoutInflater = LayoutInflater.from(context)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        layoutInflater = LayoutInflater.from(context)
        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.QbankAnswerCardView)
        // A missing attribute gives -1. setAnswerCardTitleType ignores that value, so the
        // visibilities written in the layout stay as they are.
        type = typedArray.getInt(R.styleable.QbankAnswerCardView_qbank_card_title_visiable, -1)
        // type must be read before initView, because initView applies it to the headers.
        typedArray.recycle()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        layoutInflater = LayoutInflater.from(context)
        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.QbankAnswerCardView)
        type = typedArray.getInt(R.styleable.QbankAnswerCardView_qbank_card_title_visiable, -1)
        typedArray.recycle()
        initView()
    }
    /**
     * 重置数据
     */
    fun clearCache() {
        // cache is reached through the class rather than this instance, so clearing it is not
        // limited to this view. The guard skips the call until an adapter exists.
        if (::cardAdapter.isInitialized) {
            CardListAdapter.cache.clear()
        }
    }

    /** The report page lets go of the card when it closes. */
    fun release() = clearCache()

    /**
     * The adapter is created first because the RecyclerView is handed it below. The inflated tree
     * is attached only by the final addView.
     */
    fun initView() {
        cardAdapter = CardListAdapter(mContext)
        // Inflated with a null parent, so the layout root's XML layout params are not applied when
        // addView attaches it.
        view = layoutInflater.inflate(R.layout.nqbank_answer_card_view, null)
        qbank_cl_card_1 = view.findViewById(R.id.qbank_cl_card_1)
        qbank_cl_card_2 = view.findViewById(R.id.qbank_cl_card_2)
        qbank_cl_card_3 = view.findViewById(R.id.qbank_cl_card_3)
        qbank_rv_card_list = view.findViewById(R.id.qbank_rv_card_list)
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        qbank_rv_card_list?.layoutManager = layoutManager
        qbank_rv_card_list?.adapter = cardAdapter
        setAnswerCardTitleType(type)
        addView(view)
    }

    /**
     * Values 0, 1 and 2 make exactly one of the three header blocks visible. Any other value
     * changes nothing. The method can be called again later to switch headers.
     */
    fun setAnswerCardTitleType(type: Int) {
        when (type) {
            0 -> {
                qbank_cl_card_1?.visibility = View.VISIBLE
                qbank_cl_card_2?.visibility = View.GONE
                qbank_cl_card_3?.visibility = View.GONE
            }

            1 -> {
                qbank_cl_card_1?.visibility = View.GONE
                qbank_cl_card_2?.visibility = View.VISIBLE
                qbank_cl_card_3?.visibility = View.GONE
            }

            2 -> {
                qbank_cl_card_1?.visibility = View.GONE
                qbank_cl_card_2?.visibility = View.GONE
                qbank_cl_card_3?.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * 答题卡（报告）
     */
    fun setCardDataReport(list: List<AnswerCardEntity>?) {
        // A null list is ignored, so the previous data stays; an empty list is passed on.
        if (list != null) cardAdapter.setNewData(list)
    }

    /**
     * 答题卡（试卷）
     */
    fun setCardDataTitle(list: List<TitleTypeEntity>?) {
        // Each group becomes one entry holding its typeName and flattened titles. A null list
        // yields an empty list, which still replaces the adapter's data.
        val cardEntityList = ArrayList<AnswerCardEntity>()
        list?.forEach {
            val answerCardEntity = AnswerCardEntity()
            answerCardEntity.typeName = it.typeName
            val titleEntity = flattenTitles(it.titles)
            answerCardEntity.sheets = titleEntity
            cardEntityList.add(answerCardEntity)
        }
        cardAdapter.setNewData(cardEntityList)
    }

    /**
     * Keeps order, skips titles whose titleId is 0 or less, and replaces a typeModel 4 title with
     * its childTitles, which are not filtered. Example: [A(id 5, type 1), B(id 0), C(id 7, type 4,
     * children c1, c2)] gives [A, c1, c2].
     */
    fun flattenTitles(titles: List<TitleEntity>): ArrayList<TitleEntity> {
        val result = ArrayList<TitleEntity>()
        for (entity in titles) {
            if (entity.titleId <= 0L) continue
            if (entity.typeModel == 4) {
                entity.childTitles.forEach {
                    result.add(it)
                }
            } else {
                result.add(entity)
            }
        }
        return result
    }

    /**
     * 设置条目点击回调函数
     *
     * @param listener
     */
    fun setOnItemClickListener(listener: OnItemClickListener2) {
        // A new bridge is created on each call, wrapping the given listener.
        cardAdapter.setOnItemClickListener(AnswerCardItemClickBridge(listener))
    }

    /**
     * 设置试卷状态
     *
     * @param type
     */
    fun setPaperStatus(type: Int) {
        cardAdapter.setPaperStatus(type)
    }

    /**
     * 设置线条显示状态
     *
     * @param show 显示状态
     */
    fun setTopLineVisible(show: Int) {
        // The int is passed unchanged to the adapter's end-line visibility setter.
        cardAdapter.setEndLineVisibility(show)
    }
}
