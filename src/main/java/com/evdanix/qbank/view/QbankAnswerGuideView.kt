/*
 * Shows one combination of guide icons, chosen by an integer mode. Each constructor inflates the
 * layout into this FrameLayout, looks up the eight ImageViews and hides them all, so the view
 * starts blank. setViewModel then hides every icon again and turns on only the ones its mode
 * names. Because of that, successive calls never leave icons from an earlier mode visible.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.evdanix.qbank.R

class QbankAnswerGuideView : FrameLayout {
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Mode numbers run from 1 to 8; MODE_COLLECT is private, so only this class can name it,
     * though callers may still pass 6 directly.
     */
    companion object {

        /**
         * 显示 单选题顶部图标 + 答题卡图标 + 退出图标
         */
        val MODE_DANXUAN_WITH_CARD = 1

        /**
         * 显示 材料题顶部图标 + 答题卡图标 + 退出图标
         */
        val MODE_CAILIAO_WITH_CARD = 2

        /**
         * 显示 自评图标
         */
        val MODE_ZIPING = 3

        /**
         * 判断 图标
         */
        val MODE_PANFNE = 4

        /**
         * 显示 答题卡图标
         */
        val MODE_FINAL_CARD = 5

        /**
         * 显示 收藏图标
         */
        private val MODE_COLLECT = 6

        /**
         * 显示 单选题图标
         */
        val MODE_DANXUAN_ONLY = 7

        /**
         * 显示 材料题图标
         */
        val MODE_CAILIAO = 8

        // The answer model names each guide by the question it shows for.
        val GUIDE_LAST_TITLE = MODE_FINAL_CARD
        // Each GUIDE alias holds the same number as its mode; for example GUIDE_CHOICE_FIRST is 1
        // and makes setViewModel show iv_exit, iv_answer_card and iv_answer_danxuan.
        val GUIDE_CHOICE_FIRST = MODE_DANXUAN_WITH_CARD
        val GUIDE_CHOICE = MODE_DANXUAN_ONLY
        val GUIDE_COMPOSITE_FIRST = MODE_CAILIAO_WITH_CARD
        val GUIDE_COMPOSITE = MODE_CAILIAO
        val GUIDE_SUBJECTIVE_SCORE = MODE_PANFNE
        val GUIDE_SUBJECTIVE = MODE_ZIPING

    }

    /**
     * These are assigned in initViews, which every constructor calls, so they are set once
     * construction finishes.
     */
    lateinit var iv_exit: ImageView

    lateinit var iv_answer_card: ImageView

    lateinit var iv_answer_collect: ImageView

    lateinit var iv_answer_danxuan: ImageView

    lateinit var iv_answer_final_card: ImageView

    lateinit var iv_ziping: ImageView

    lateinit var iv_panfne: ImageView

    lateinit var iv_answer_cailiao: ImageView

    private fun setupExtras() {

    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_guide_view, this, true)

        // The !! turns a null lookup, such as an id missing from the layout, into a
        // NullPointerException during construction.
        iv_exit = findViewById(R.id.iv_exit)!!

        iv_answer_card = findViewById(R.id.iv_answer_card)!!

        iv_answer_collect = findViewById(R.id.iv_answer_collect)!!

        iv_answer_danxuan = findViewById(R.id.iv_answer_danxuan)!!

        iv_answer_final_card = findViewById(R.id.iv_answer_final_card)!!

        iv_ziping = findViewById(R.id.iv_ziping)!!

        iv_panfne = findViewById(R.id.iv_panfne)!!

        iv_answer_cailiao = findViewById(R.id.iv_answer_cailiao)!!

        hideAllIcons()
        setupExtras()
    }

    fun hideAllIcons() {
        iv_exit.visibility = View.GONE
        iv_answer_card.visibility = View.GONE
        iv_answer_collect.visibility = View.GONE
        iv_answer_danxuan.visibility = View.GONE
        iv_answer_final_card.visibility = View.GONE
        iv_ziping.visibility = View.GONE
        iv_panfne.visibility = View.GONE
        iv_answer_cailiao.visibility = View.GONE
    }

    /**
     * Clearing first makes the result depend only on mode; an unknown number, such as 0 or 9,
     * leaves every icon hidden.
     */
    fun setViewModel(mode: Int) {
        hideAllIcons()
        when (mode) {
            MODE_DANXUAN_WITH_CARD -> {
                iv_exit.visibility = View.VISIBLE
                iv_answer_card.visibility = View.VISIBLE
                iv_answer_danxuan.visibility = View.VISIBLE
            }
            MODE_CAILIAO_WITH_CARD -> {
                iv_exit.visibility = View.VISIBLE
                iv_answer_card.visibility = View.VISIBLE
                iv_answer_cailiao.visibility = View.VISIBLE
            }
            MODE_ZIPING -> iv_ziping.visibility = View.VISIBLE
            MODE_PANFNE -> iv_panfne.visibility = View.VISIBLE
            MODE_FINAL_CARD -> iv_answer_final_card.visibility = View.VISIBLE
            MODE_COLLECT -> iv_answer_collect.visibility = View.VISIBLE
            MODE_DANXUAN_ONLY -> iv_answer_danxuan.visibility = View.VISIBLE
            MODE_CAILIAO -> iv_answer_cailiao.visibility = View.VISIBLE
        }

    }
}
