/*
 * Screen that shows internal-test notes passed in through the "internalBean" extra, with "@"
 * turned into line breaks. The download button starts DownLoadService with the bean's download
 * URL, or shows a "downloading" toast if the service is already running. Both the back button and
 * system back post OnlineEvent(true), which OnlineUpdateAgent.internalResult receives, before the
 * screen closes.
 */
package com.evdanix.onlineconfig.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.onlineconfig.R
import com.evdanix.onlineconfig.api.EnvConfig
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.tool_core.helper.ToastUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus

class OnlineInternalInfoActivity : RxAppCompatActivity(), View.OnClickListener {
    /**
     * Null when the extra is missing or of another type, because of the as? cast. The content then
     * shows empty and the service receives a null "apkurl".
     */
    private var internalBean: OnlineInternalBean.InternalInfoBean? = null

    override fun onBackPressed() {
        EventBus.getDefault().post(OnlineEvent(true))
        super.onBackPressed()
    }
    override fun onClick(v: View) {
        if (v.id == R.id.online_internal_back) {
            EventBus.getDefault().post(OnlineEvent(true))
            finish()
        } else if (v.id == R.id.online_internal_download) {
            startDownload()
        }
    }

    private fun startDownload() {
        // Set before the service check, so it is recorded even when a download is already running.
        // The key is scoped to the current version name.
        SPUtils.getInstance("local-config").put("is_internal_will_overdue_show" + AppUtils.getAppVersionName(), true)
        if (!ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            val intent = Intent(this, DownLoadService::class.java)
            intent.putExtra("apkurl", internalBean?.downloadUrl)
            // From Android O, a service started from here must go through startForegroundService,
            // and the service must then promote itself to the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(intent)
            } else {
                this.startService(intent)
            }
        } else {
            // Env type 1 uses the app's ToastUtil, and other types use the platform Toast. Both
            // show the same text.
            if (EnvConfig.getEnvType() == 1) {
                ToastUtil.show("下载中 请稍候")
            } else {
                Toast.makeText(this, "下载中 请稍候", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_internal_info)
        internalBean = intent.getSerializableExtra("internalBean") as? OnlineInternalBean.InternalInfoBean
        initView()
    }

    private fun initView() {
        // For example, "fix A@fix B" is displayed on two lines.
        val text = internalBean?.content?.replace("@", "\n")
        findViewById<TextView>(R.id.online_internal_content)!!.text = text
        findViewById<ImageView>(R.id.online_internal_back)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.online_internal_download)!!.setOnClickListener(this)
    }
}
