/*
 * Shows one push checkbox whose state is kept in shared preferences and drives JPush. initView
 * restores the saved value before initListener attaches the listener.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.view.View
import android.widget.CheckBox
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity

/**
 * 消息推送设置：一个开关，保存在aqbank_sp_setting，关时停止推送、开时恢复推送（默认开）。
 */
class AQbankMsgSettingActivity : AQbankBaseActivity() {
    lateinit var cb_push: CheckBox

    override fun getLayoutId(): Int {
        return R.layout.aqbank_activity_msg_setting
    }

    override fun initView(view: View?) {
        view!!.findViewById<android.widget.TextView>(R.id.aqbank_title_tv_title)!!.setText("消息推送设置")
        view.findViewById<View>(R.id.aqbank_title_iv_back)!!.setOnClickListener { finish() }
        cb_push = view.findViewById(R.id.aqbank_msg_setting_cb_push)!!
        // Set before the listener exists, so restoring the saved value does not trigger stopPush
        // or resumePush.
        cb_push.isChecked = SPUtils.getInstance("aqbank_sp_setting").getBoolean(KEY_PUSH_OPEN, true)
    }

    override fun initListener() {
        cb_push.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance("aqbank_sp_setting").put(KEY_PUSH_OPEN, isChecked)
            // The application context is used so that the push calls are not tied to this screen.
            if (isChecked) JPushInterface.resumePush(applicationContext) else JPushInterface.stopPush(applicationContext)
        }
    }

    companion object {
        /**
         * The key inside the aqbank_sp_setting file; a missing key reads as true.
         */
        const val KEY_PUSH_OPEN = "aqbank_sp_push_open"
    }
}
