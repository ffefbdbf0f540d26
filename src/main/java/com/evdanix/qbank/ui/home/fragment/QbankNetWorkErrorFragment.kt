/*
 * Shows a network-error page with an underlined retry text, and passes taps on it to
 * retryListener.onRetry(), keeping only the first tap in each second. initView finds the view and
 * subscribes, so nothing responds to taps before it runs. The other lifecycle hooks do nothing,
 * and no presenter is created.
 */
package com.evdanix.qbank.ui.home.fragment

import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView

class QbankNetWorkErrorFragment : QbankBaseFragment() {
    /**
     * Set by whoever shows this page; while it is null a tap only writes the log line.
     */
    var retryListener: QbankNetWorkRetryListener? = null
    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var qbankNetWorkTv: TextView

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_net_error_data2

    override fun createPresenter(): QbankBasePresenter? = null

    override fun initView(view: View) {
        qbankNetWorkTv = view.findViewById(R.id.qbank_status_retry)!!
        // Sets the whole flag set to underline only, replacing any flags already on the paint.
        qbankNetWorkTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        // Ignore repeated taps within one second
        RxView.clicks(qbankNetWorkTv)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({o -> onNetWorkTvClick(o) })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun loadData() {

    }

    override fun initListener() {

    }

    private fun onNetWorkTvClick(o: Any) {
        Log.d("QbankHomeFragment", "qbankNetWorkTv click()")
        if (retryListener != null) {
            retryListener!!.onRetry()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
