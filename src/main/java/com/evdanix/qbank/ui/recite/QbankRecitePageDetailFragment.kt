/*
 * Renders one recite entry, picked by index from the shared QbankReciteDataManager list, with
 * controls chosen by the page type. Type 2 shows the entry with a single button that toggles the
 * remembered flag straight away. Type 1 shows only the content. Type 3 switches between a memorize
 * state, which shows the fill info, and an answer state, which hides it and reveals a remember
 * button that asks for confirmation first. Every remember change goes through submitRemember and
 * the presenter, and onRememberResult restyles the buttons and writes whetherRember back to the
 * entry. isBtnState and whetherRember are kept on the entry, so a fragment the pager rebuilds
 * shows the same state.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.view.richtext.QbankRichTextView
import recite.QbankReciteDetailView
import qbank.recite.presenter.QbankReciteDetailPresenter
import com.evdanix.qbank.utils.QbankReciteDataManager

/**
 * 背题Fragment
 */

class QbankRecitePageDetailFragment : QbankBaseFragment(), QbankReciteDetailView, View.OnClickListener {


    private var reciteButtonText: TextView? = null//背诵按钮
    private var rememberButton: TextView? = null//记牢按钮
    private var describeText: TextView? = null//按钮说明
    /**
     * This is the element held in the shared list, so flag changes made here are seen by the
     * activity and by any fragment rebuilt for the same index.
     */
    private var reciteDetailVo: ReciteDetailVo? = null
    private var presenter: QbankReciteDetailPresenter? = null
    private var titleIndex: Int = 0
    private var pageType: Int = 0
    /**
     * Both dialogs are created in initData and given their text and buttons in initView.
     */
    private var rememberDialog: QbankConfirmDialog? = null
    private var cancelRememberDialog: QbankConfirmDialog? = null
    private var questionView: QbankRichTextView? = null

    override fun initListener() {

        reciteButtonText!!.setOnClickListener(this)
        rememberButton!!.setOnClickListener(this)
    }


    override fun initView(root: View?) {

        questionView = root!!.findViewById(R.id.tv_questions_stems)
        questionView?.disableClick()
        reciteButtonText = root.findViewById(R.id.tv_recite_btn_text)
        rememberButton = root.findViewById(R.id.tv_rember_btn)
        describeText = root.findViewById(R.id.rv_btn_describe)

        // Relies on initData having already set reciteDetailVo and both dialogs; if the shared
        // list was empty, reciteDetailVo stays null.
        if (reciteDetailVo!!.whetherRember == 0) {
            rememberButton?.setTextColor(resources.getColor(R.color.qbank_c_666666))
            rememberButton?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
        } else{
            rememberButton?.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
            rememberButton?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
        }

        // Types 2 and 1 always show the entry with its fill info, using the same content call as
        // the memorize state.
        if (pageType == 2) {

            rememberButton?.visibility = View.GONE
            describeText?.visibility = View.INVISIBLE
            questionView?.setContent(reciteDetailVo!!.entryInfo, null, emptyList(), reciteDetailVo!!.filInfo, -100,true)

            if (1 == reciteDetailVo!!.whetherRember) {//已记住
                reciteButtonText?.setText(R.string.qbank_recite_cancel_rember)
                reciteButtonText?.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
            } else {//未记住
                reciteButtonText?.setText(R.string.qbank_recite_rember)
                reciteButtonText?.setBackgroundResource(R.drawable.qbank_recite_btn)
            }
        }else if(pageType == 1){

            questionView?.setContent(reciteDetailVo!!.entryInfo, null, emptyList(), reciteDetailVo!!.filInfo, -100,true)
            reciteButtonText?.visibility = View.GONE
            rememberButton?.visibility = View.GONE
            describeText?.visibility = View.GONE
        }else if(pageType == 3){

            //按钮文案
            reciteButtonText?.setText(R.string.qbank_recite_memorization)
            reciteButtonText?.setBackgroundResource(R.drawable.qbank_recite_btn)

            //需要考虑按钮状态
            if (reciteDetailVo!!.isBtnState) {//点击了按钮
                questionView?.setContent(reciteDetailVo!!.entryInfo, null, emptyList(), null, -100,false)
                showAnswerState()
            } else {//未点击按钮
                questionView?.setContent(reciteDetailVo!!.entryInfo, null, emptyList(), reciteDetailVo!!.filInfo, -100,true)
                showMemorizeState()
            }
        }

        // Both dialogs run submitRemember, which takes its direction from the current
        // whetherRember, so whichever dialog is confirmed toggles the flag.
        rememberDialog!!.setMessage("是否确认记牢？")
        rememberDialog!!.setNegativeButton("否", null)
        rememberDialog!!.setPositiveButton("是"){
            submitRemember()
        }

        cancelRememberDialog!!.setMessage("是否取消记牢？")
        cancelRememberDialog!!.setNegativeButton("否", null)
        cancelRememberDialog!!.setPositiveButton("是"){
            submitRemember()
        }
    }

    override fun createPresenter(): QbankBasePresenter {
        return QbankBasePresenter()
    }

    /**
     * 提交记牢状态
     */
    private fun submitRemember(){

        val params = HashMap<String,Any>()
        params["lemmaId"] = reciteDetailVo!!.entryId
        params["aiPointId"] = reciteDetailVo!!.examPointId
        // Sends the opposite of the current state: remembered (1) sends 0 to cancel, and anything
        // else sends 1.
        params["type"] = if(1 == reciteDetailVo!!.whetherRember) 0 else 1
        presenter!!.remember(this,params)
    }

    override fun onRememberResult(rememberState: Int) {

        // Only 0 and 1 are accepted. Type 2 restyles the main button and type 3 the remember
        // button, while type 1 just stores the flag; any other value leaves both UI and flag
        // unchanged.
        when (rememberState) {
            0 -> {//取消记住成功
                if (pageType == 2) {
                    reciteButtonText!!.setText(R.string.qbank_recite_rember)
                    reciteButtonText!!.setBackgroundResource(R.drawable.qbank_recite_btn)
                } else if (pageType == 3) {
                    rememberButton!!.setTextColor(resources.getColor(R.color.qbank_c_666666))
                    rememberButton!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
                }
                reciteDetailVo!!.whetherRember = 0
            }
            1 -> {//记住成功

                if (pageType == 2) {
                    reciteButtonText!!.setText(R.string.qbank_recite_cancel_rember)
                    reciteButtonText!!.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
                } else if (pageType == 3) {
                    rememberButton!!.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
                    rememberButton!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
                }
                reciteDetailVo!!.whetherRember = 1
            }
            else -> {
                showToast("异常状态")
            }
        }
    }

    /**
     * 布局
     */
    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_recite_answer
    }

    override fun initData(savedInstanceState: Bundle?) {

        presenter = QbankReciteDetailPresenter(this)
        // The index is set by the activity's adapter for this page.
        titleIndex = arguments!!.getInt("QBANK_TITLE_INDEX", 0)
        pageType = arguments!!.getInt("QBANK_RECITE_PAGE_TYPE",3)
        val reciteList = QbankReciteDataManager.getInstance().recites
        // The entry is looked up by position in the shared list, so the list must not have been
        // replaced with a shorter one since the adapter counted it.
        if (reciteList != null && reciteList.isNotEmpty()) {
            reciteDetailVo = reciteList[titleIndex]
        }

        rememberDialog = QbankConfirmDialog(context)
        cancelRememberDialog = QbankConfirmDialog(context)
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {

        when (v!!.id) {
            //背题按钮
            R.id.tv_recite_btn_text -> if (pageType == 2) {
                submitRemember()
            } else {
                if (pageType == 1) {


                } else if (pageType == 3) {

                    toggleAnswer()
                }
            }
            //记住按钮
            R.id.tv_rember_btn -> {

                // A remembered entry opens the cancel dialog; otherwise the confirm dialog opens.
                if (1 == reciteDetailVo!!.whetherRember) {//取消记住
                    rememberDialog!!.setMessage("是否取消记牢？")
                    cancelRememberDialog!!.show()
                } else {//未记住
                    rememberDialog!!.setMessage("是否确认记牢？")
                    rememberDialog!!.show()
                }
            }
        }
    }

    /**
     * 切换背题
     */
    private fun toggleAnswer(){
        // Flips isBtnState and redraws the content: the answer state passes no fill info and
        // false, while the memorize state restores filInfo and true.
        if (reciteDetailVo!!.isBtnState) {
            //显示记忆状态
            showMemorizeState()
            reciteDetailVo!!.isBtnState = false
            // The flag is already saved by this point, so even with no content view the state
            // stays correct for the next time the page is built.
            if (questionView == null) return
            questionView?.setContent(reciteDetailVo!!.entryInfo, null, emptyList(), reciteDetailVo!!.filInfo,-100,true)
        } else {
            //显示答案状态
            showAnswerState()
            reciteDetailVo!!.isBtnState = true
            if (questionView == null) return
            questionView?.setContent(reciteDetailVo!!.entryInfo, null, emptyList(), null,-100,false)
        }
    }

    /**
     * 显示答案状态
     */
    private fun showAnswerState() {

        // The answer state shows the remember button, which the memorize state hides.
        reciteButtonText!!.setText(R.string.qbank_recite_check)
        rememberButton!!.visibility = View.VISIBLE
        describeText!!.text = "点击按钮，查看答案"
    }

    /**
     * 显示记忆状态
     */
    private fun showMemorizeState() {

        reciteButtonText!!.setText(R.string.qbank_recite_memorization)
        rememberButton!!.visibility = View.GONE
        describeText!!.text = "点击按钮，开始默记"
    }

    override fun onNetError() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }
}
