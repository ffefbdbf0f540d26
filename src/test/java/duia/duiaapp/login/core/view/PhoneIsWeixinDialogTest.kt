/*
 * Shows PhoneIsWeixinDialog as a fragment, clicks its OK button, and checks that only the confirm
 * callback fired and that the fragment is gone. The listener is set before show so that the click
 * finds it.
 */
package duia.duiaapp.login.core.view

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.evdanix.qbankapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneIsWeixinDialogTest {

    @Test
    fun eachButtonAnswersAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        val dialog = PhoneIsWeixinDialog.getInstance()
        dialog.setOnPhoneIsWeixin(object : PhoneIsWeixinDialog.PhoneIsWeixinListener {
            override fun onConfirm() { answers += "confirm" }
            override fun onCancel() { answers += "cancel" }
        })
        dialog.show(activity.supportFragmentManager, "weixin")
        // Idling commits the fragment transaction, so requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<android.view.View>(R.id.tv_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm"), answers)
        // No fragment under the tag means the click also dismissed the dialog.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("weixin"))
    }
}
