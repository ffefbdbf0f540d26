/*
 * Shows the app's settings screen and handles each of its rows. The rows cover WeChat binding,
 * push and offline settings, cache clearing, account cancellation, store rating, log upload,
 * permissions, contact, about, logout and a personalised-content switch. initView binds every
 * lateinit view, so it must run before initListener, loadData or onResume touch any of them. Cache
 * size is read from cacheDir on the io scheduler and written into the size label. The clear-cache
 * dialog checks that label, deletes the directory and then re-reads the size. The
 * personalised-content flag is kept in the "qbank-setting" SPUtils file and announced to the home
 * page through QbankTransferHelper.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.OnlineConfigCache
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.qbankapp.appqbank.ui.other.H5WebViewActivity
import com.evdanix.qbankapp.appqbank.utils.FeedbackHelper
import com.evdanix.qbankapp.appqbank.utils.LoginOutDialog
import com.evdanix.qbankapp.appqbank.utils.PaperSubjectStore
import com.evdanix.tool_core.helper.ToastUtil
import com.tencent.mars.xlog.Log
import device.DeviceInfo2
import dialog.ConfirmDialogBuilder
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.helper.WxBindHelper
import duia.duiaapp.login.ui.logout.LogoutActivity
import com.evdanix.onlineconfig.api.EnvConfig
import io.reactivex.Observable
import duia.duiaapp.login.core.helper.LoginHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import permission.PermissionHelper
import io.reactivex.schedulers.Schedulers
import util.FileUtil
import app.utils.StringUtils2
import com.jakewharton.rxbinding2.view.RxView
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Passes null from createPresenter, so there is no presenter; all work happens in this activity
 * and the helpers it calls.
 */
class AQbankSettingActivity : AQbankBaseActivity() {
    /**
     * Every view field is lateinit and set only in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aqbank_setting_tv_binding_state: TextView
    lateinit var aqbank_title_tv_title: TextView
    lateinit var aqbank_title_iv_back: ImageView
    lateinit var aqbank_setting_cl_wechat_binding: ConstraintLayout
    lateinit var aqbank_setting_cl_push: ConstraintLayout
    lateinit var aqbank_setting_cl_offline_setting: ConstraintLayout
    lateinit var aqbank_setting_cl_clear_cache: ConstraintLayout
    lateinit var aqbank_setting_cl_cancel: ConstraintLayout
    lateinit var aqbank_setting_cl_zan: ConstraintLayout
    lateinit var aqbank_setting_cl_submit_log: ConstraintLayout
    lateinit var aqbank_setting_cl_submit_permission: ConstraintLayout
    lateinit var aqbank_setting_cl_contact_way: ConstraintLayout
    lateinit var aqbank_setting_cl_about_us: ConstraintLayout
    lateinit var aqbank_setting_tv_logout: TextView
    lateinit var aqbank_setting_cl_individuation: ConstraintLayout
    lateinit var aqbank_setting_cl_app_recode_id: ConstraintLayout
    lateinit var aqbank_setting_tv_app_recode_id: TextView
    lateinit var aqbank_setting_cb_individuation: CheckBox
    lateinit var aqbank_setting_tv_cache_size: TextView

    /**
     * Built on first use, from onResume or the binding row's click, and writes its result into
     * aqbank_setting_tv_binding_state. That view must already be bound, because the lazy block
     * captures it when it first runs.
     */
    private val wxBindHelperLazy by lazy {
        WxBindHelper(supportFragmentManager, aqbank_setting_tv_binding_state)
    }

    /**
     * 清理缓存
     */
    private fun showClearCacheDialog() {
        // Decides from the label text rather than the directory itself, so it depends on
        // refreshCacheSize having run. Either zero string shows a toast; any other text, for
        // example "1.2MB", opens the dialog.
        if (aqbank_setting_tv_cache_size.text.toString() != "0.0KB" && aqbank_setting_tv_cache_size.text.toString() != "0.0B") {
            ConfirmDialogBuilder(this@AQbankSettingActivity)
                .setTitle("确定要清除缓存吗？")
                .setContent("本操作仅清除系统临时缓存，手动离线的文件请到对应路径下删除。")
                .setButtonCount(2)
                .setCancelText("取消")
                .setCancelable(true)
                .setConfirmText("确认")
                .setOnButtonClickListener(object : ConfirmDialogBuilder.OnButtonClickListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        // Clears the in-memory online config first, then starts the asynchronous
                        // deletion; the dialog closes without waiting for the deletion to finish.
                        OnlineConfigCache.clear()
                        deleteCacheFiles(cacheDir)
                    }
                })
                .show()
        } else {
            ToastUtil.showToast("暂无缓存可清除")
        }
    }


    private fun deleteCacheFiles(file: File) {
        // Observable.fromCallable defers deleteDir until subscription, so it runs on the io
        // scheduler. The subscriber runs on the main thread.
        Observable.fromCallable { FileUtil.deleteDir(file) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Re-reads the directory after deleting it, so the label shows what is left. When
                // the size comes back empty, the success toast appears from refreshCacheSize
                // rather than from here.
                refreshCacheSize(file)
            }
    }

    /**
     * As with deleteCacheFiles, getDirSize runs on the io scheduler, and delivery is
     * switched to the main thread. An empty result is shown as "0.0KB", and the success toast also
     * appears when loadData calls this on an already empty cache.
     */
    private fun refreshCacheSize(file: File) {
        Observable.fromCallable { FileUtil.getDirSize(file) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                if (TextUtils.isEmpty(it)) {
                    aqbank_setting_tv_cache_size.setText("0.0KB")
                    ToastUtil.showToast("清除缓存成功")
                } else {
                    aqbank_setting_tv_cache_size.setText(it)
                }
            }
    }

    private fun showLogoutConfirm(){
        // A new dialog instance is fetched on each call; the cancel listener dismisses it
        // explicitly.
        val logoutDialog = LoginOutDialog.getInstance(true, true, Gravity.CENTER)
        logoutDialog.setTitleText("确定要退出吗").setContentText("为了考试，再多学一会")
            .setCancelListener {
                logoutDialog.dismiss()
            }
            .setConfirmListener {
                // With no network the dialog stays open and only a toast appears; logout is not
                // attempted.
                if (!StringUtils2.isNetworkConnected()) {
                    ToastUtil.showToast("世界上最遥远的距离就是没有网,检查设置!")
                } else {
                    // The callback clears the local login state before finishing the activity, so
                    // the screen that opens next sees the user as logged out.
                    LoginHelper.getInstance().logout {
                        PaperSubjectStore.clearLoginState(context)
                        ToastUtil.showToast("退出成功")
                        finish()
                    }
                }
            }
            .show(supportFragmentManager, null)
    }

    override fun initListener() {

        // throttleFirst lets the first click through and drops any further clicks in the next
        // second, so a double tap cannot open two screens or dialogs; every row below uses the
        // same one-second window.
        RxView.clicks(aqbank_title_iv_back).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            finish()
        }

        RxView.clicks(aqbank_setting_cl_wechat_binding).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // A logged-in user gets the binding flow with true; anyone else is sent to login
            // instead.
            if (PaperSubjectStore.isLogin()) {
                wxBindHelperLazy.wechatBindStatus(true)
            } else {
                PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(),
                    "my_index", "r_wdzcwz_myregister")
            }
        }

        RxView.clicks(aqbank_setting_cl_push).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(this@AQbankSettingActivity, AQbankMsgSettingActivity::class.java))
        }

        RxView.clicks(aqbank_setting_cl_offline_setting).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(this@AQbankSettingActivity, AQbankOfflineSettingActivity::class.java))
        }

        RxView.clicks(aqbank_setting_cl_clear_cache).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            showClearCacheDialog()
        }

        // Passes the current user id and mobile number to the cancellation screen. This row is
        // visible only while logged in, as set by loadData and onResume.
        RxView.clicks(aqbank_setting_cl_cancel).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            startActivity(
                Intent(this@AQbankSettingActivity, LogoutActivity::class.java)
                    .putExtra("userId", LoginUserInfoHelper.getInstance().getUserId())
                    .putExtra("myphone", LoginUserInfoHelper.getInstance().getUserInfo().mobile)
            )
        }

        RxView.clicks(aqbank_setting_cl_zan).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            try {
                // Opens this app's own store page through a market URI. If no installed app
                // handles it, startActivity throws, and the catch prints the stack trace so the
                // click does nothing visible.
                val uri: Uri = Uri.parse("market://details?id=" + packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        RxView.clicks(aqbank_setting_cl_submit_log).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            //提交前台log到后台
            Log.appenderClose()
            ToastUtil.showToast("提交成功")
            FeedbackHelper.getInstance().uploadLog(context)
        }

        RxView.clicks(aqbank_setting_cl_submit_permission).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // Opens the runtime-permission settings through PermissionHelper's builder chain, with
            // 1 passed to start.
            PermissionHelper.with(this@AQbankSettingActivity).runtime().setting().start(1)
        }

        RxView.clicks(aqbank_setting_cl_contact_way).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(this@AQbankSettingActivity, AQbankContactWayActivity::class.java))
        }

        RxView.clicks(aqbank_setting_cl_about_us).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            var url: String = ""
            // Only "release" and "rdtest" have their own address; any other environment name,
            // including an unset one, falls through to the else branch. Each address goes through
            // ServerSetting.url before use.
            when (EnvConfig.envName) {
                "release" -> url = app.config.ServerSetting.url("https://account.example/aboutLicense")
                "rdtest" -> url = app.config.ServerSetting.url("https://account.rd.example/aboutLicense")
                else -> url = app.config.ServerSetting.url("https://account.test.example/aboutLicense")
            }
            Log.e("about_us_url", url)

            // The chosen address reaches H5WebViewActivity through the "url" extra.
            intent = Intent(this@AQbankSettingActivity, H5WebViewActivity::class.java)
            intent.putExtra("url",url)
            startActivity(intent)

        }

        RxView.clicks(aqbank_setting_tv_logout).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            showLogoutConfirm()
        }
        RxView.clicks(aqbank_setting_cl_individuation).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // performClick toggles the checkbox, so the row and the box share one code path
            // through the listener below.
            aqbank_setting_cb_individuation.performClick()
        }
        // Saves the new state and then sends a home-page state event with 1. Setting isChecked
        // from code to a different value, as loadData does, fires this listener too.
        aqbank_setting_cb_individuation.setOnCheckedChangeListener { compoundButton, b ->
            SPUtils.getInstance("qbank-setting").put("qbank_is_show_individuation", b)
            val qbankHomePageStateChangeEventVo = QbankHomePageStateChangeEventVo(1)
            QbankTransferHelper.getInstance().sendEvent(qbankHomePageStateChangeEventVo)
        }

    }

    override fun createPresenter(): AQbankBasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.aqbank_activity_setting
    }

    override fun initView(view: View?) {
        // Each lookup ends in !!, so a layout missing any of these ids fails right here with a
        // NullPointerException instead of later; a null view fails at the first line.
        aqbank_setting_tv_binding_state = view!!.findViewById(R.id.aqbank_setting_tv_binding_state)!!
        aqbank_title_tv_title = view!!.findViewById(R.id.aqbank_title_tv_title)!!
        aqbank_title_iv_back = view!!.findViewById(R.id.aqbank_title_iv_back)!!
        aqbank_setting_cl_wechat_binding = view!!.findViewById(R.id.aqbank_setting_cl_wechat_binding)!!
        aqbank_setting_cl_push = view!!.findViewById(R.id.aqbank_setting_cl_push)!!
        aqbank_setting_cl_offline_setting = view!!.findViewById(R.id.aqbank_setting_cl_offline_setting)!!
        aqbank_setting_cl_clear_cache = view!!.findViewById(R.id.aqbank_setting_cl_clear_cache)!!
        aqbank_setting_cl_cancel = view!!.findViewById(R.id.aqbank_setting_cl_cancel)!!
        aqbank_setting_cl_zan = view!!.findViewById(R.id.aqbank_setting_cl_zan)!!
        aqbank_setting_cl_submit_log = view!!.findViewById(R.id.aqbank_setting_cl_submit_log)!!
        aqbank_setting_cl_submit_permission = view!!.findViewById(R.id.aqbank_setting_cl_submit_permission)!!
        aqbank_setting_cl_contact_way = view!!.findViewById(R.id.aqbank_setting_cl_contact_way)!!
        aqbank_setting_cl_about_us = view!!.findViewById(R.id.aqbank_setting_cl_about_us)!!
        aqbank_setting_tv_logout = view!!.findViewById(R.id.aqbank_setting_tv_logout)!!
        aqbank_setting_cl_individuation = view!!.findViewById(R.id.aqbank_setting_cl_individuation)!!
        aqbank_setting_cl_app_recode_id = view!!.findViewById(R.id.aqbank_setting_cl_app_recode_id)!!
        aqbank_setting_tv_app_recode_id = view!!.findViewById(R.id.aqbank_setting_tv_app_recode_id)!!
        aqbank_setting_cb_individuation = view!!.findViewById(R.id.aqbank_setting_cb_individuation)!!
        aqbank_setting_tv_cache_size = view!!.findViewById(R.id.aqbank_setting_tv_cache_size)!!
        // The shared title bar gets its text here, because the same title ids are reused by other
        // layouts.
        aqbank_title_tv_title.setText("设置")
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
        // The cancellation row and the logout button are shown together or hidden together,
        // depending on login state.
        if (PaperSubjectStore.isLogin()) {
            aqbank_setting_cl_cancel.visibility = View.VISIBLE
            aqbank_setting_tv_logout.visibility = View.VISIBLE
        } else {
            aqbank_setting_tv_logout.visibility = View.GONE
            aqbank_setting_cl_cancel.visibility = View.GONE
        }

        if ("京ICP备14031391号-72A".isNotEmpty()) {
            aqbank_setting_cl_app_recode_id.visibility = View.VISIBLE
            aqbank_setting_tv_app_recode_id.setText("京ICP备14031391号-72A")
        } else {
            aqbank_setting_cl_app_recode_id.visibility = View.GONE
        }
        // Measures only the app's internal cache directory, the same directory the clear-cache
        // dialog deletes.
        val internalCacheDir = cacheDir

        // Called on every load; if the cache is already empty, this also shows the "cleared"
        // toast.
        refreshCacheSize(internalCacheDir)

        // Defaults to true when the key has never been saved, so personalised content starts
        // switched on.
        val isShowIndividuation = SPUtils.getInstance("qbank-setting").getBoolean("qbank_is_show_individuation", true)
        aqbank_setting_cb_individuation.isChecked = isShowIndividuation
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the binding label each time the screen returns, for example after the binding
        // flow or login, passing false where the row click passes true.
        wxBindHelperLazy.wechatBindStatus(false)
        // Only makes the logged-in rows visible, for example after a login started from this
        // screen; hiding them is done only in loadData.
        if (PaperSubjectStore.isLogin()) {
            aqbank_setting_cl_cancel.visibility = View.VISIBLE
            aqbank_setting_tv_logout.visibility = View.VISIBLE
        }
    }
}
