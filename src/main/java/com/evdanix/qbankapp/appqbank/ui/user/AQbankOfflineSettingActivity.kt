/*
 * Settings screen with two offline-cache checkboxes: the app-cache option and the 234g option.
 * initView binds the views and sets each checkbox from the flags stored in CacheSettingHelper.
 * initListener sends each checkbox change to a setter, which saves the flag and applies it to
 * VideoTransferHelper and OfflineFrameHelper, so all three hold the same value. Tapping either
 * whole row goes through its checkbox, so both kinds of tap take the same path. The lateinit views
 * must be bound by initView before initListener runs, or the first access throws.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.tool_core.helper.CacheSettingHelper
import com.evdanix.videotransfer.VideoTransferHelper

class AQbankOfflineSettingActivity : AQbankBaseActivity() {
    lateinit var aqbank_title_tv_title:TextView
    lateinit var cb_app_cache:CheckBox
    lateinit var cb_234g_cache:CheckBox
    lateinit var aqbank_title_iv_back: ImageView
    lateinit var rl_appcache:RelativeLayout
    lateinit var rl_234g:RelativeLayout
    override fun getLayoutId(): Int {
        return R.layout.aqbank_layout_offline_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }

    override fun initListener() {
        aqbank_title_iv_back.setOnClickListener {
            finish()
        }
        cb_app_cache.setOnCheckedChangeListener { _, isChecked -> setAppCacheEnabled(isChecked) }
        cb_234g_cache.setOnCheckedChangeListener { _, isChecked ->
            set234gCacheEnabled(isChecked)
        }
        // performClick toggles the checkbox, which fires its change listener, so a row tap saves
        // and applies the setting exactly like a direct checkbox tap.
        rl_appcache.setOnClickListener { cb_app_cache.performClick() }
        rl_234g.setOnClickListener { cb_234g_cache.performClick() }
    }

    /**
     * The flag is saved first and then applied to both helpers, so the stored value and the live
     * helpers stay in step; changing one call without the others would let them disagree.
     */
    private fun setAppCacheEnabled(isEnable:Boolean){
        CacheSettingHelper.saveAllowAppCache(isEnable)
        VideoTransferHelper.getInstance().setAllowCacheAuto(isEnable)
        OfflineFrameHelper.changeAllowDownAuto(isEnable)
    }
    private fun set234gCacheEnabled(isEnable:Boolean){
        CacheSettingHelper.saveAllow234g(isEnable)
        VideoTransferHelper.getInstance().setAllow234GCache(isEnable)
        OfflineFrameHelper.changeAllow234GDown(isEnable)
    }
    override fun initView(view: View?) {
        // The view argument is force-unwrapped, so a null view throws here before any field is
        // bound.
        aqbank_title_tv_title = view!!.findViewById(R.id.aqbank_title_tv_title)!!
        aqbank_title_iv_back = view.findViewById(R.id.aqbank_title_iv_back)!!
        cb_app_cache = view.findViewById(R.id.cb_app_cache)!!
        cb_234g_cache = view.findViewById(R.id.cb_234g_cache)!!
        rl_appcache = view.findViewById(R.id.rl_appcache)!!
        rl_234g = view.findViewById(R.id.rl_234g)!!
        aqbank_title_tv_title.setText(R.string.aqbank_title_offline_cache)
        // These assignments call no setter only while the change listeners are not yet attached;
        // once initListener has run, setting isChecked would save and apply the value again.
        cb_app_cache.isChecked = CacheSettingHelper.isAllowAppCache()
        cb_234g_cache.isChecked = CacheSettingHelper.isAllow234g()

    }

    override fun createPresenter(): AQbankBasePresenter? {
        return null
    }
}
