/*
 * Shows a fixed customer contact screen that needs no presenter. initView finds the title-bar
 * views and sets the title text. initListener then makes the back icon close the screen. The
 * force-unwrapped backIcon means initView must have run before initListener.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class AQbankContactWayActivity : AQbankBaseActivity() {
    private var backIcon: ImageView? = null
    private var titleView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_a_qbank_contact_way
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun loadData() {}
    override fun initListener() {
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap calls finish just once.
        RxView.clicks(backIcon!!)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { finish() }
    }

    override fun initView(savedInstanceState: View?) {
        backIcon = findViewById<View>(R.id.aqbank_title_iv_back) as ImageView?
        titleView = findViewById<View>(R.id.aqbank_title_tv_title) as TextView?

        titleView?.text = "客服联系方式"
    }

    override fun createPresenter(): AQbankBasePresenter? {
        return null
    }
}
