/*
 * Introduces fast-train practice and starts it through PaperIntentBuilder with paper type 12 and
 * the current subject id as the paper id. A preference keyed by "fasttrain" plus subject id plus
 * user id records that this user has already started for this subject. initData checks that key
 * and, when it is set, opens the paper straight away and closes this screen. Since starting always
 * finishes the activity, later visits never stay on the introduction.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter

/**
 * 速成训练
 */
class QbankFastTrainActivity : QbankBaseActivity() {

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The flag is set before starting so that the next visit for the same subject and user goes
     * straight to the paper.
     */
    private fun onStartClick(view: View) {
        SPUtils.getInstance("qbank-setting").put("fasttrain" + ApiConfig.instance.deviceTimestamp
                + UserInfoHelper.instance.userId, true)
        startTrain()
    }

    // 开始速成练习试卷：12
    private fun startTrain() {
        // deviceTimestamp holds the subject id stored by the subject picker, so the paper id is
        // that id as text.
        PaperIntentBuilder(baseContext, 12, -1).setPaperId(ApiConfig.instance.deviceTimestamp.toString()).start()
        finish()
    }

    override fun createViewModel(): QbankBasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_fasttrain
    }
    
    override fun initData(bundle: Bundle?) {
        val ret = SPUtils.getInstance("qbank-setting").getBoolean("fasttrain" + ApiConfig.instance.deviceTimestamp
                + UserInfoHelper.instance.userId, false)
        if (ret) {
            startTrain()
        }
    }
    
    override fun applyTheme() {
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_fast_back)!!
            .setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.qbank_tv_fast_start)!!
            .setOnClickListener { onStartClick(it) }
    }
    
    override fun initView(view: View?) {
    }

}
