/*
 * Binds the answer options of a question, each row showing the option letter and rich-text
 * content, in either answering or result mode. All state comes from setters: selectedType chooses
 * which style rules apply, and userAnswers and correctAnswers drive highlighting. showResult and
 * clickable decide whether rows take clicks. Only setUserAnswers refreshes the list, so the other
 * setters take effect on the next bind. onOptionItemClickListener must be set before any row in
 * answering mode is clicked.
 */
package com.evdanix.qbank.adpater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.PressLinerLayout
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankSelectOptionAdapter :
    BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_select_option) {

    /**
     * Stays -1 until set; that matches no listed type, so such rows fall through to
     * applyDefaultStyle.
     */
    private var selectedType = -1
    private var userAnswers: List<String>? = null
    private var correctAnswers: List<String>? = null
    /**
     * Clicking a row before setOptionClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onOptionItemClickListener: (pos: Int, optionEntity: TitleEntity.OptionEntity) -> Unit
    private var showResult = false
    private var clickable = true

    override fun convert(helper: BaseViewHolder, optionEntity: TitleEntity.OptionEntity?) {
        val rl: PressLinerLayout? = helper.getView(R.id.rl_select_bg)
        val tvText: QbankRichTextView? = helper.getView(R.id.tv_select_option_content)
        val tvSelect: TextView? = helper.getView(R.id.tv_select)
        tvText?.disableClick()
        tvSelect?.text = optionEntity?.sortStr
        // optionContent must be non-null for every entity, or binding fails here.
        tvText?.setRichText(optionEntity?.optionContent!!)
        //展示答案
        if (showResult) {
            //禁止点击
            rl?.isClickable = false
            // For types 1, 2, 3 and 10, every row is first reset to the unselected look and then
            // marked right or wrong on top of that.
            when (selectedType) {
                1, 2, 3, 10 -> {
                    rl?.background = null
                    setUnselectedStyle(
                        tvText,
                        tvSelect,
                        R.drawable.nqbank_shape_select_option_circle_unselect_bg
                    )
                    //判断是否是正确答案
                    correctAnswers?.let {
                        // A correct option has its letter replaced with a right mark whether or
                        // not the user picked it.
                        if (it.contains(optionEntity!!.sortStr)) {
                            rl?.setBackgroundResource(R.drawable.nqbank_selector_option_right_bg)
                            tvSelect?.text = ""
                            tvSelect?.setBackgroundResource(R.drawable.nqbank_right_day_daynighht)
                            tvText?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group13))
                        }
                    }

                    userAnswers?.let {
                        if (it.contains(optionEntity!!.sortStr)) {
                            // correctAnswers must be set whenever a user answer exists, since it
                            // is dereferenced here without a null check. Example: with correct
                            // ["A"] and user ["B"], A shows right, B shows wrong and the others
                            // stay plain.
                            if (!correctAnswers!!.contains(optionEntity.sortStr)) {
                                tvSelect?.text = ""
                                rl?.setBackgroundResource(R.drawable.nqbank_selector_option_error_bg)
                                tvSelect?.setBackgroundResource(R.drawable.nqbank_wrong_day_daynighht)
                                tvText?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group19))
                            }
                        }
                    }
                }
                else ->
                    applyDefaultStyle(optionEntity, tvText, tvSelect)
            }
        } else {
            if (clickable) {
                rl?.isClickable = true
                rl?.setOnClickListener {
                    // adapterPosition is read at click time, so it reflects the row's current
                    // position.
                    onOptionItemClickListener.invoke(helper.adapterPosition, optionEntity!!)
                }
            } else {
                rl?.isClickable = false
            }
            when (selectedType) {
                // Type 2 is absent here, so while answering it uses the default rectangle style
                // instead of the circle one.
                1, 3, 10 -> {
                    if (userAnswers != null && userAnswers!!.size > 0) {
                        if (userAnswers!!.contains(optionEntity!!.sortStr)) {
                            setSelectedStyle(
                                tvText,
                                tvSelect,
                                R.drawable.nqbank_shape_select_option_circle_selected_bg
                            )
                        } else {
                            setUnselectedStyle(
                                tvText,
                                tvSelect,
                                R.drawable.nqbank_shape_select_option_circle_unselect_bg
                            )
                        }
                    } else {
                        setUnselectedStyle(
                            tvText,
                            tvSelect,
                            R.drawable.nqbank_shape_select_option_circle_unselect_bg
                        )
                    }

                }
                else ->
                    applyDefaultStyle(optionEntity, tvText, tvSelect)
            }

        }
        rl?.setPressListener {

        }
    }

    /**
     * A selected option gets the rectangle shape and any other option gets the unselected circle.
     * An empty or null userAnswers leaves every row unselected.
     */
    private fun applyDefaultStyle(optionEntity: TitleEntity.OptionEntity?, tvText: TextView?, tvSelect: TextView?) {
        if (userAnswers != null && userAnswers!!.isNotEmpty() && userAnswers!!.contains(optionEntity!!.sortStr))
            setSelectedStyle(
                tvText,
                tvSelect,
                R.drawable.nqbank_shape_select_option_rectangle_bg
            )
        else
            setUnselectedStyle(
                tvText,
                tvSelect,
                R.drawable.nqbank_shape_select_option_circle_unselect_bg
            )
    }

    /**
     * Both style helpers set the same two text colors and the letter background, so either one
     * fully overrides those properties on a recycled row.
     */
    private fun setSelectedStyle(tvText: TextView?, tvSelect: TextView?, shapeDrawable: Int) {
        tvText?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group43))
        tvSelect?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group10))
        tvSelect?.setBackgroundResource(shapeDrawable)
    }

    private fun setUnselectedStyle(tvText: TextView?, tvSelect: TextView?, shapeDrawable: Int) {
        tvText?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group42))
        tvSelect?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))
        tvSelect?.setBackgroundResource(shapeDrawable)
    }

    fun setUserAnswers(userAnswers: List<String>) {
        //提交的答案
        this.userAnswers = userAnswers
        notifyDataSetChanged()
    }

    fun setShowResult(showResult: Boolean) {
        this.showResult = showResult
    }

    fun setSelectedType(selectedType: Int) {
        this.selectedType = selectedType
    }

    fun setCorrectAnswers(correctAnswers: List<String>?) {
        this.correctAnswers = correctAnswers
    }

    fun setClickable(isClickable: Boolean) {
        this.clickable = isClickable
    }

    /**
     * Unlike setUserAnswers, this stores the list without refreshing the rows.
     */
    fun setSelectedAnswers(userAnswers: List<String>?) {
        this.userAnswers = userAnswers
    }

    fun setOptionClickListener(lis: (pos: Int, optionEntity: TitleEntity.OptionEntity) -> Unit) {
        this.onOptionItemClickListener = lis
    }
}
