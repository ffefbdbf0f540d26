/*
 * Lets the user open a paper either in browse mode or in exam mode. Both choices reuse this
 * activity's own intent, retargeting it at the next screen, so every incoming extra is passed on,
 * and this screen then closes.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankYaTiSeleteActivity : QbankBaseActivity() {

    private var finishIcon: ImageView? = null
    private var titleText: TextView? = null
    private var previewLayout: LinearLayout? = null
    private var examLayout: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_ya_ti_selete
    }

    override fun initDataBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View?) {
        finishIcon = findViewById(R.id.qbank_yati_iv_finish)
        titleText = findViewById(R.id.qbank_yati_tv_title)
        previewLayout = findViewById(R.id.qbank_yati_cl_preview)
        examLayout = findViewById(R.id.qbank_yati_cl_exam)
    }

    override fun initListener() {
        // throttleFirst lets the first click through and drops any more for two seconds, so a
        // double tap cannot launch two screens.
        RxView.clicks(finishIcon!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            this@QbankYaTiSeleteActivity.finish()
        }
        RxView.clicks(previewLayout!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            startTargetActivity(isPreview = true)
        }
        RxView.clicks(examLayout!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            startTargetActivity(isPreview = false)
        }
    }

    private fun startTargetActivity(isPreview: Boolean) {
        if (isPreview) {
            // Browse mode goes straight to QbankAnswerActivity and marks the intent with
            // QBANK_IS_BROWSE = true. Exam mode goes to the introduction screen and adds no flag
            // of its own.
            intent.setClass(this@QbankYaTiSeleteActivity, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_IS_BROWSE", isPreview)
        } else {
            intent.setClass(this@QbankYaTiSeleteActivity, QbankTypeIntroductionActivity::class.java)
        }
        startActivity(intent)
        // Finishing means Back from the next screen does not return here.
        finish()
    }

    override fun initDataAfterView() {
        // QBANK_PAPER_NAME is read from the incoming intent; if it is absent, the title is set to
        // null and shows no text.
        val title = intent.getStringExtra("QBANK_PAPER_NAME")
        titleText?.text = title
    }


    /**
     * This screen has no presenter or view model.
     */
    override fun initViewModel(): QbankBasePresenter? {
        return null
    }

}
