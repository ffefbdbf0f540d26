/*
 * Adapts an OnItemClickListener2 to the adapter's ItemClickListener by passing each click's view,
 * position and title entity straight through.
 */
package com.evdanix.qbank.view.answercard

import android.view.View
import answercard.CardListAdapter
import com.evdanix.qbank.bean.answer.TitleEntity

internal class AnswerCardItemClickBridge(
    private val listener: QbankAnswerCardView.OnItemClickListener2,
) : CardListAdapter.ItemClickListener {
    override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {
        listener.onItemClick(view, position, titleEntity)
    }
}
