/*
 * Wires its three views in onCreate and keeps no state of its own.
 */
package duia.duiaapp.login.ui.wechat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.qbankapp.R

/**
 * 微信学习提醒：说明提醒的内容，“去开启”打开学习规划小程序（WxMiniProgramLauncher），在那里开启提醒。
 */
class WeChatRemindActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_wechat_remind)
        // The !! calls throw if the layout lacks any of these ids, so the layout and these ids
        // must stay in step.
        findViewById<TextView>(R.id.aqbank_title_tv_title)!!.text = "微信学习提醒"
        findViewById<View>(R.id.aqbank_title_iv_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.login_wechat_remind_tv_open)!!.setOnClickListener { WxMiniProgramLauncher.launchMiniProgram() }
    }
}
