/*
 * Renders an answer sheet where each row is one question, with its number and a horizontal strip
 * of option letters that the user taps to answer. The outer adapter builds a new
 * QbankSimpleAnswerSelectAdapter for each bound row and hands it the same TitleEntity. The tap
 * handler edits that entity's userAnswers in place, and the inner adapter reads the list on every
 * bind to paint each option as chosen or not. After each tap, the question's status is updated and
 * only the option strip is redrawn.
 */
package com.evdanix.qbank.adpater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

class QbankSimpleAnswerAdapter : BaseQuickAdapter<TitleEntity, BaseViewHolder>(R.layout.nqbank_simple_answer_item) {
    override fun convert(helper: BaseViewHolder, item: TitleEntity?) {
        // Rows alternate colour in blocks of five, so positions 0 to 4 are white and 5 to 9 are
        // grey. For position 7, 7 / 5 = 1 and 1 % 2 = 1, so the row is grey.
        helper.setBackgroundRes(
            R.id.qbank_simple_answer_cl_item,
            if (helper.layoutPosition / 5 % 2 == 0) R.color.qbank_c_ffffff else R.color.qbank_c_f3f3f3
        )
        // Shows the question number counting from 1.
        helper.setText(R.id.qbank_simple_answer_tv_num, "${helper.layoutPosition + 1}")
        val rvSelect: RecyclerView = helper.getView(R.id.qbank_simple_answer_rv_select)
        rvSelect.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // A new inner adapter and layout manager are created each time a row is bound.
        val selectAdapter = QbankSimpleAnswerSelectAdapter(item)
        rvSelect.adapter = selectAdapter
        selectAdapter.setNewData(item?.options)
        selectAdapter.setOnItemClickListener { adapter, view, position ->
            if (item?.userAnswers == null) {
                item?.userAnswers = mutableListOf()
            }
            // Types 1 and 3 allow one answer. Tapping the chosen option clears it and tapping
            // another replaces it, so the list never holds more than one entry.
            if (item?.typeModel == 1 || item?.typeModel == 3) {//单选题、判断题
                if (item.userAnswers!!.contains(item.options!![position].sortStr)) {
                    item.userAnswers!!.clear()
                } else {
                    item.userAnswers!!.clear()
                    item.userAnswers!!.add(item.options!![position].sortStr)
                }
            } else {
                // Other types toggle the tapped option and keep the list sorted, so tapping C then
                // A leaves [A, C].
                if (!item?.userAnswers!!.contains(item.options!![position].sortStr)) {
                    item.userAnswers!!.add(item.options!![position].sortStr)
                } else {
                    item.userAnswers!!.remove(item.options!![position].sortStr)
                }
                item.userAnswers!!.sort()
            }
            // Status becomes 5 when any answer is chosen and -1 when the list is empty.
            item?.status = if (item.userAnswers!!.size > 0) {
                5
            } else {
                -1
            }
            // The adapter here is the option strip, so the outer row is not rebound.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Holds the question itself, so it sees the edits made by the outer click handler.
     */
    class QbankSimpleAnswerSelectAdapter(private val title: TitleEntity?) :
        BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_simple_answer_select_item) {
        override fun convert(helper: BaseViewHolder, item: TitleEntity.OptionEntity?) {
            helper.setText(R.id.qbank_simple_answer_select_tv_item, item?.sortStr)
            val userAnswer = title?.userAnswers
            val sortStr = item?.sortStr
            // An option counts as chosen when its sortStr is in userAnswers, and a null or empty
            // list leaves every option unchosen.
            if (userAnswer?.size ?: 0 > 0 && userAnswer!!.contains(sortStr)) {
                helper.setTextColor(
                    R.id.qbank_simple_answer_select_tv_item,
                    mContext.resources.getColor(R.color.qbank_c_ffffff)
                )
                helper.setBackgroundRes(
                    R.id.qbank_simple_answer_select_tv_item,
                    R.drawable.nqbank_answercard_large_answered
                )
            } else {
                helper.setTextColor(
                    R.id.qbank_simple_answer_select_tv_item,
                    mContext.resources.getColor(R.color.qbank_color_main)
                )
                helper.setBackgroundRes(
                    R.id.qbank_simple_answer_select_tv_item,
                    R.drawable.nqbank_answercard_large_unanswer
                )
            }

        }

    }
}
