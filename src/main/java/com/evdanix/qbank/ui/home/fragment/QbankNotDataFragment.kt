/*
 * Shows a static empty-data page inflated from its layout id. It builds no presenter, and its
 * hooks add nothing: initView, initData, loadData and initListener are empty, and onDestroyView
 * only calls the base class.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter

class QbankNotDataFragment : QbankBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_not_data2
    }

    override fun createPresenter(): QbankBasePresenter? = null

    override fun initView(view: View) {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun loadData() {

    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
