/*
 * Binds each paper of a chapter test list to a row that shows its name, a fixed "%" label, the
 * tv_tight view, and a start button. The button's label and whether the score block shows both
 * depend on lastDoStatus. Tapping the button builds a PaperIntentBuilder from the constant 2, the
 * paper's status, its id and its last user paper id, then starts it.
 */
package com.evdanix.qbank.adpater.chapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.bean.chapter.TestChapterEntity

class QbankChapterTestLv2Adapter: BaseQuickAdapter<TestChapterEntity.PaperVoBean,BaseViewHolder>(R.layout.nqbank_item_real_questions){

    override fun convert(helper: BaseViewHolder, bean: TestChapterEntity.PaperVoBean?) {
            helper.setText(R.id.qbank_tv_test_paper_name, bean?.name)
            helper.setText(R.id.qbank_tv_1,"%")
            val rl_center_cntent = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!

            helper.getView<View>(R.id.tv_tight).visibility = View.VISIBLE

            // Status 2 and any unlisted value end up in the same state. Only 100 shows
            // rl_center_cntent, filled with lastAccuracy. INVISIBLE rather than GONE keeps the
            // block's space, so every row keeps one height.
            when (bean!!.lastDoStatus) {
                //-1：开始考试  100：查看报告  其他：继续考试
                2 -> {
                    helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                    rl_center_cntent.visibility = View.INVISIBLE
                }
                -1 -> {
                    helper.setText(R.id.qbank_tv_begin_btn, "开始考试")
                    rl_center_cntent.visibility = View.INVISIBLE
                }
                100 -> {
                    helper.setText(R.id.qbank_tv_grade, bean!!.lastAccuracy.toString())
                    rl_center_cntent.visibility = View.VISIBLE
                    helper.setText(R.id.qbank_tv_begin_btn, "查看报告")
                }
                else -> {
                    helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                    rl_center_cntent.visibility = View.INVISIBLE
                }
            }

            // The view holder is recycled, so each convert call replaces the listener with one
            // bound to the current bean. The status and id are read when the tap happens, not when
            // the row is bound.
            val qbankTvBeginBtn = helper.getView<TextView>(R.id.qbank_tv_begin_btn) ?: return
            qbankTvBeginBtn.setOnClickListener { v ->
                val lastDoPaperid = bean!!.lastDoUserPaperId
                val lastDoStatus = bean!!.lastDoStatus
                PaperIntentBuilder(mContext, 2,lastDoStatus)
                        .setPaperId(bean!!.id.toString())
                        .setUserPaperId(lastDoPaperid)
                        .start()
            }
    }
}
