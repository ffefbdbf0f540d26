/*
 * Hosts a QbankHomeFragment on its own screen by placing it in fl_layout when the view is built.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter

class QbankHomeNActivity : QbankBaseActivity() {

    private var homeFragment: QbankHomeFragment? = null

    override fun createViewModel(): QbankBasePresenter {
        return QbankBasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_home_n
    }

    override fun initListener() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun applyTheme() {

    }

    override fun initView(view: View?) {
        // isFromTab is passed as false in the fragment's arguments, which are set before the
        // transaction. Each run of initView creates a new fragment, and replace drops whatever
        // fl_layout already held.
        homeFragment = QbankHomeFragment()
        val args = Bundle()
        args.putBoolean("isFromTab", false)
        homeFragment?.arguments = args

        supportFragmentManager.beginTransaction().run {
            replace(R.id.fl_layout, homeFragment!!)
            commit()
        }
    }

}
