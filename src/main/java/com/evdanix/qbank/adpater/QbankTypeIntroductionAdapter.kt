/*
 * Lists question types as a name and a score, with each item a single string split at its first
 * comma. A custom holder looks up both text views once when it is created, and convert fills them
 * in.
 */
package com.evdanix.qbank.adpater

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankTypeIntroductionAdapter : BaseQuickAdapter<String, QbankTypeIntroductionAdapter.TypeIntroductionViewHolder>(R.layout.nqbank_item_typeintroduction_list) {

    override fun convert(helper: TypeIntroductionViewHolder, item: String?) {
        with(helper) {
            // Each item must contain a comma. "Single,2" shows "Single" as the name and "2" as the
            // score, while "A,1,2" shows "1,2" as the score.
            nameTextView().text = item?.substring(0, item.indexOf(","))
            scoreTextView().text = item?.substring(item.indexOf(",") + 1)
        }
    }

    class TypeIntroductionViewHolder(view: View) : BaseViewHolder(view) {
        private val scoreView: TextView

        private val nameView: TextView

        fun nameTextView(): TextView {
            return nameView
        }

        fun scoreTextView(): TextView {
            return scoreView
        }

        /**
         * Both views are found once per holder and reused on every convert.
         */
        init {
            nameView = view.findViewById<View>(R.id.qbank_tv_item_type_name) as TextView
            scoreView = view.findViewById<View>(R.id.qbank_tv_item_type_score) as TextView
        }
    }
}
