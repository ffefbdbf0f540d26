/*
 * Shows the answer card for the paper held in the AnswerViewModel shared with the host activity,
 * so card data, paperState and checkNextPage work on the same state the activity uses. bindCard
 * sets up the card from that state, once from setupViews and again each time the fragment becomes
 * visible. Tapping a card item asks the host QbankAnswerActivity to jump to that question, and the
 * submit button calls checkNextPage.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 答题卡页面
 */
class QbankTitleCardFragment : QbankBaseFragment() {

    companion object {
        fun newInstance(): QbankTitleCardFragment {
            // The Bundle stays empty; initData reads nothing from it.
            return QbankTitleCardFragment().apply { arguments = Bundle() }
        }
    }

    /**答题卡标题栏*/
    private var titleLayout: RelativeLayout? = null

    /**答题卡*/
    private var answerCard: QbankAnswerCardView? = null

    /**提交试卷*/
    private var submitButton: TextView? = null

    lateinit var mViewModel: AnswerViewModel


    override fun getLayoutId(): Int = R.layout.nqbank_fragment_title_card

    override fun createViewModel(): QbankBasePresenter? {
        // Uses the activity's ViewModelProvider so the instance is the host's; activity!! throws
        // if the fragment is not attached.
        mViewModel = ViewModelProviders.of(activity!!).get(AnswerViewModel::class.java)
        return mViewModel
    }

    override fun initData(bundle: Bundle?) {}

    override fun setupViews() {
        // The card's own title bar is always hidden here.
        titleLayout!!.visibility = View.GONE
        bindCard()
    }

    /**渲染答题卡*/
    private fun bindCard(){
        var cardTitleType: Int = 0//默认title
        // State 100 uses title type 1 and hides submit; any other state uses type 0 but never
        // re-shows a button hidden by an earlier call.
        if (mViewModel.paperState == 100) {//解析状态使用解析标题
            cardTitleType = 1
            submitButton!!.visibility = View.GONE//解析页面不显示提交按钮
        }
        answerCard!!.setAnswerCardTitleType(cardTitleType)
        // Passes null when the paper has not loaded yet.
        answerCard!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        answerCard!!.setPaperStatus(mViewModel.paperState)
        answerCard!!.setOnItemClickListener(object :QbankAnswerCardView.OnItemClickListener2{
            // A null entity is ignored; the host must be QbankAnswerActivity or the cast throws.
            override fun onItemClick(view: View, pos: Int, entity: TitleEntity?) {
                entity?.let {
                    (activity as QbankAnswerActivity).jumpToTitle(it.titleId)
                }
            }
        })
    }

    override fun initListener() {
        // Unlike the simple answer screen, clicks are not filtered on isPaperLoaded; only the
        // 2-second throttle applies.
        RxView.clicks(submitButton!!).throttleFirst(2,TimeUnit.SECONDS).subscribe{
            mViewModel.checkNextPage()
        }
    }

    override fun initView(view: View) {
        titleLayout = view.findViewById(R.id.qbank_tika_rl_title)
        answerCard = view.findViewById(R.id.qbank_tika_acv_card)
        submitButton = view.findViewById(R.id.qbank_tika_tv_submit)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //可见时重新渲染答题卡
        if(isVisibleToUser && answerCard != null && ::mViewModel.isInitialized){
            // The card is rebuilt each time it becomes visible so answers made on other pages are
            // shown; this call can come before initView, when answerCard is still null, and is then
            // skipped because setupViews renders the card.
            bindCard()
        }
    }
}
