/*
 * Binds a question's answer options to list rows and styles each row by mode. Before results are
 * shown, rows can be clickable and show the user's current choice; once results are shown, rows
 * are locked and marked right or wrong. The setters store questionType, showResult, clickEnabled
 * and the answer lists in fields that convert reads for every row. Only updateUserAnswers
 * refreshes the list, so after using the other setters the caller must trigger a redraw. convert
 * assigns itemLayout, optionText and contentView from the current holder before calling the style
 * helpers, which act on those fields.
 */
package com.evdanix.qbank.videoanswer.view

import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankVideoSelectOptionAdapter : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_video_select_option) {


    // 点击事件监听器
    lateinit var onOptionItemClickListener: ((position: Int, item: TitleEntity.OptionEntity) -> Unit)

    // 题型
    private var questionType: Int = -1

    // 是否显示答案
    private var showResult: Boolean = false

    // 选项文本
    private var optionText: TextView? = null

    // 选项内容
    private var contentView: QbankRichTextView? = null

    // 选项布局
    private var itemLayout: LinearLayout? = null

    // 用户答案
    private var userAnswers: List<String>? = null

    // 正确答案
    private var rightAnswers: List<String>? = null

    // 是否可以点击
    private var clickEnabled: Boolean = true

    /**
     * 更新用户答案
     * @param userAnswer 用户答案集合
     */
    fun updateUserAnswers(userAnswer: List<String>) {
        this.userAnswers = userAnswer
        // Unlike setUserAnswers, this redraws every row at once so the new selection appears.
        notifyDataSetChanged()
    }

    /**
     * This must be called before any row is clicked, because the click handler reads the lateinit
     * listener and throws if it is unset.
     */
    fun bindOptionItemClickListener(lis: (Int, TitleEntity.OptionEntity) -> Unit) {
        onOptionItemClickListener = lis
    }

    /**
     * 设置是否显示答案
     */
    fun setShowResult(showResult:Boolean){
        this.showResult = showResult
    }

    /**
     * 设置题目类型
     */
    fun setQuestionType(questionType: Int){
        this.questionType = questionType
    }

    /**
     * 设置正确答案
     */
    fun setRightAnswers(rightAnswers:List<String>?){
        this.rightAnswers = rightAnswers
    }

    /**
     * 设置是否可以点击的
     */
    fun setClickEnabled(clickEnabled:Boolean){
        this.clickEnabled = clickEnabled
    }

    /**
     * 设置用户答案
     */
    fun setUserAnswers(userAnswer: List<String>?) {
        this.userAnswers = userAnswer
    }

    override fun convert(helper: BaseViewHolder, entity: TitleEntity.OptionEntity?) {
        itemLayout = helper.getView<LinearLayout>(R.id.qbank_vanswer_select_pll_item)
        optionText = helper.getView<TextView>(R.id.qbank_vanswer_select_tv_option)
        contentView = helper.getView<QbankRichTextView>(R.id.qbank_vanswer_select_tv_content)
        contentView?.disableClick()
        // The option label and its rich content are reset on every bind; optionContent!! throws if
        // the option or its content is null.
        optionText?.text = entity?.sortStr
        contentView?.setRichText(entity?.optionContent!!)

        // In result mode the row is never clickable and its background is cleared. The unselected
        // style is applied first so a recycled row keeps no earlier highlight before the right or
        // wrong marks below.
        if (showResult) {
            itemLayout?.isClickable = false
            itemLayout?.background = null
            setUnselectedStyle()
            if (userAnswers.isNullOrEmpty()) {
                // 因为没有用户答案，所以不需要判断
                return
            }
            // Types 1 and 3 use the circle marks, and only the first entry of rightAnswers is
            // compared. With rightAnswers ["B"] and userAnswers ["A"], option B gets the right
            // mark, option A gets the error mark and the others stay unselected.
            if (questionType == 1 || questionType == 3) {
                if (rightAnswers != null && entity?.sortStr.equals(rightAnswers!![0])) {
                    // 如果是正确答案
                    if (ScreenUtils.isLandscape()) {
                        itemLayout?.setBackgroundResource(R.drawable.nqbank_video_selector_option_right_bg_landscape)
                    } else {
                        itemLayout?.setBackgroundResource(R.drawable.nqbank_video_selector_option_right_bg)
                    }
                    // The label is blanked so that the badge drawable replaces the option letter.
                    optionText?.text = ""
                    optionText?.setBackgroundResource(R.drawable.nqbank_right_day_daynighht)
                    contentView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group13))
                }
                if (userAnswers != null && userAnswers!!.contains(entity!!.sortStr)) {
                    // 如果用的非正确答案
                    if (rightAnswers?.contains(entity.sortStr) == false) {
                        // This is reached only when rightAnswers is non-null and lacks this
                        // option; a null list makes the check above false, so no error mark is
                        // drawn.
                        if (ScreenUtils.isLandscape()) {
                            itemLayout?.setBackgroundResource(R.drawable.nqbank_video_selector_option_error_bg_landscape)
                        } else {
                            itemLayout?.setBackgroundResource(R.drawable.nqbank_video_selector_option_error_bg)
                        }
                        optionText?.text = ""
                        optionText?.setBackgroundResource(R.drawable.nqbank_wrong_day_daynighht)
                        contentView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                }
            } else {
                // Other types only show the user's choice with the rectangle mark, without right
                // or wrong styling.
                updateOptionStyle(entity)
            }
        } else {
            if (clickEnabled) {
                // 题目是可以点击的
                itemLayout?.isClickable = true
                // The listener receives adapterPosition at click time, not the position at bind
                // time.
                itemLayout?.setOnClickListener { onOptionItemClickListener(helper.adapterPosition, entity!!) }
            } else {
                // 题目是不可以点击的
                itemLayout?.isClickable = false
            }
            if (questionType == 1 || questionType == 3) {
                // userAnswers holds sortStr values, so an option counts as selected when its
                // sortStr is in the list.
                if (userAnswers != null && userAnswers!!.size > 0 && userAnswers!!.contains(entity!!.sortStr)) {
                    // 如果包含选中的选项，并且不是未作答状态
                    setSelectedStyle(
                        if (ScreenUtils.isLandscape()) R.drawable.nqbank_shape_video_select_option_circle_selected_bg_landscape
                        else R.drawable.nqbank_shape_video_select_option_circle_selected_bg
                    )
                } else {
                    // 当不包含选中的选项时,更新未选中的样式
                    setUnselectedStyle()
                }
            } else {
                updateOptionStyle(entity)
            }
        }
    }

    /**
     * 选中样式，选项文本使用给定背景
     */
    private fun setSelectedStyle(backgroundRes: Int) {
        // Colors, and the backgrounds that callers pass in, follow the orientation ScreenUtils
        // reports at bind time. Rows keep that styling until they are bound again.
        if (ScreenUtils.isLandscape()) {
            contentView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_text_landscape))
            optionText?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_option_text_landscape))
        } else {
            contentView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_text))
            optionText?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_option_text))
        }
        optionText?.setBackgroundResource(backgroundRes)
    }

    /**
     * 未选中样式
     */
    private fun setUnselectedStyle() {
        if (ScreenUtils.isLandscape()) {
            contentView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text_landscape))
            optionText?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text_landscape))
        } else {
            contentView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text))
            optionText?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text))
        }
        // Resets both text colors and the circle background, which undoes setSelectedStyle on
        // recycled rows.
        optionText?.setBackgroundResource(R.drawable.nqbank_shape_select_option_circle_unselect_bg)
    }

    /**
     * 根据用户答案设置选项样式
     */
    private fun updateOptionStyle(entity: TitleEntity.OptionEntity?) {
        // entity!! throws on a null option once userAnswers is non-empty.
        if (userAnswers != null && userAnswers!!.size > 0 && userAnswers!!.contains(entity!!.sortStr)) {
            // 如果包含选中的选项，并且不是未作答状态
            setSelectedStyle(
                if (ScreenUtils.isLandscape()) R.drawable.nqbank_shape_video_select_option_rectangle_bg_landscape
                else R.drawable.nqbank_shape_video_select_option_rectangle_bg
            )
            return
        }
        // 当不包含选中的选项时
        setUnselectedStyle()
    }

}
