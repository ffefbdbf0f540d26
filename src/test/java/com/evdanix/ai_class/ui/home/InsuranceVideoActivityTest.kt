package com.evdanix.ai_class.ui.home

import android.content.Intent
import android.webkit.WebView
import com.evdanix.tool_core.helper.AppStateHelper
import event.SignSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InsuranceVideoActivityTest {

    @Test
    fun aSignedAgreementOfType12IsAnnouncedAndThePageCloses() {
        AppStateHelper.grantPermission()
        val intent = Intent(RuntimeEnvironment.getApplication(), InsuranceVideoActivity::class.java)
                .putExtra("url", "https://sign.example/agreement")
                .putExtra("urlType", "12")
        val activity = Robolectric.buildActivity(InsuranceVideoActivity::class.java, intent).setup().get()
        EventBus.getDefault().removeStickyEvent(SignSuccessEvent::class.java)

        activity.webViewClient.shouldOverrideUrlLoading(WebView(activity), "https://sign.example/done?result={\"status\":\"0\"}")

        assertNotNull(EventBus.getDefault().getStickyEvent(SignSuccessEvent::class.java))
        assertTrue(activity.isFinishing)
    }
}
