/*
 * Shows the intro page for one question type: the paper name, the type name and its rules, passed
 * in as fragment arguments. newInstance stores the three strings under fixed keys, initData reads
 * them back with the same keys, and setupViews writes them into the text views bound in initView.
 * No view model is used.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter

/**
 * 题型页面
 */
class QbankTitleTypeFragment : QbankBaseFragment() {

    companion object {
        fun newInstance(
            paperName: String?,
            typeName: String,
            tiJudge: String
        ): QbankTitleTypeFragment {
            return QbankTitleTypeFragment().apply {
                val bundle = Bundle()
                // These keys must match the ones read in initData; only paperName may be null.
                bundle.putString("paperName", paperName)
                bundle.putString("typeName", typeName)
                bundle.putString("tiJudge", tiJudge)
                arguments = bundle
            }
        }
    }

    /**标题*/
    private var paperNameView: TextView? = null

    /**题型*/
    private var typeNameView: TextView? = null

    /**题型规则*/
    private var rulesView: TextView? = null

    /**标题*/
    private var paperName: String? = null

    /**题型*/
    private var typeName: String? = null

    /**题型规则*/
    private var tiJudge: String? = null


    override fun getLayoutId(): Int = R.layout.nqbank_fragment_title_type

    /**
     * Returns null because this page uses no view model.
     */
    override fun createViewModel(): QbankBasePresenter? = null

    override fun initData(bundle: Bundle?) {
        // With no arguments all three values stay null and the text views are left empty.
        paperName = arguments?.getString("paperName")
        typeName = arguments?.getString("typeName")
        tiJudge = arguments?.getString("tiJudge")
    }

    override fun setupViews() {
        // The safe calls skip any view that initView did not find.
        paperNameView?.text = paperName
        typeNameView?.text = typeName
        rulesView?.text = tiJudge
    }

    override fun initListener() {
    }

    override fun initView(view: View) {
        paperNameView = view.findViewById(R.id.qbank_tv_paper_name)
        typeNameView = view.findViewById(R.id.qbank_tv_title_name)
        rulesView = view.findViewById(R.id.qbank_tv_title_rules)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
