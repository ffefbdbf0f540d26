/*
 * Shows a full-screen layout with two tap targets. The dialog area jumps to a mini program through
 * GhsWxMiniRepository and closes the screen. The skip view only closes it. Views are found in
 * findView before initListener attaches clicks to them.
 */
package com.evdanix.qbankapp.appqbank.ui.other

import android.os.Bundle
import android.view.View

import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.GhsWxMiniRepository
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ViewClickHelper

class SsxZxSecondActivity : DActivity() {
    var fl_dialog: View? = null
    var tv_skip: View? = null
    override fun initImmersionBar() {
        super.initImmersionBar()
        // The status bar is transparent and system windows are not fitted, so the layout draws
        // under the status bar.
        mImmersionBar.transparentStatusBar().fitsSystemWindows(false)
            .autoDarkModeEnable(false)
            .init()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataAfterView() {
    }

    override fun initDataBeforeView() {
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_ssx_zx_second
    }

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        fl_dialog = FBIA(R.id.fl_dialog)
        tv_skip = FBIA(R.id.tv_skip)
    }

    override fun initListener() {
        // The let calls skip a view the layout does not contain instead of failing.
        fl_dialog?.let { ViewClickHelper.setOnClickListener(it, this) }
        tv_skip?.let { ViewClickHelper.setOnClickListener(it, this) }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.fl_dialog -> {
                GhsWxMiniRepository.jumpToMiniProgram(this)
                // The screen closes right after the jump, so returning never lands back here.
                finish()
            }
            R.id.tv_skip -> {
                finish()
            }
        }

    }
}
