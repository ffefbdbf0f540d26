/*
 * Shows the privacy guide through PrivacyManager with itself as the host, then moves on only when
 * onGuideFinished calls back.
 */
package com.evdanix.qbankapp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.privacyguide.PrivacyHost
import com.evdanix.privacyguide.PrivacyManager

/**
 * 启动页：先显示隐私声明，同意后（initApp已执行）进入首页
 */
class AQbankLauncherActivity : AppCompatActivity(), PrivacyHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aqbank_activity_launcher)
        PrivacyManager.instance.showGuide(this)
    }

    override fun onGuideFinished() {
        startActivity(Intent(this, AQbankMainActivity::class.java))
        // Finished so that Back from the main screen does not return to the launcher.
        finish()
    }
}
