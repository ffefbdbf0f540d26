/*
 * Walks the withdrawal verification dialog through sending a code, the resend cooldown and typing
 * the code in. With a user logged in, the dialog is shown for ticket-1. On show it asks
 * LocalServer for a code, shows the phone number masked, toasts success and disables the resend
 * text. The cooldown ends once the looper clock moves 61 s forward. Typing the stored code into
 * the edit text then hands the code and the ticket to the callback, with no button press.
 */
package com.evdanix.integral.dialog

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.integral.R
import com.evdanix.tool_core.helper.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LocalServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntegralWithdrawalVerCodeDialogTest {
    @Test
    fun sendsTheCodeForTheTicketWaitsAMinuteToResendAndHandsBackTheTypedCode() {
        val server = LocalServer.get().reset()
        // The mobile given here is the one the prompt shows masked and the server records next to
        // the ticket.
        UserSession.login(7, "token", "13800001234", "小明", "", 0)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var handed: Pair<String, String>? = null
        val dialog = IntegralWithdrawalVerCodeDialog.getInstance()
        dialog.setVerCodeCallback(object : IntegralWithdrawalVerCodeDialog.VerCodeCallback {
            override fun onSuccess(code: String, validate: String) { handed = code to validate }
        })
        dialog.showDialog("ticket-1", activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        val resend = view.findViewById<TextView>(R.id.inte_vercode_dialog_time_tv)!!
        val end = System.currentTimeMillis() + 10000
        // Polls until the resend text turns disabled, which marks that the send answer has
        // arrived; it gives up after 10 s and leaves the failure to the asserts.
        while (System.currentTimeMillis() < end) {
            if (!resend.isEnabled) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The mask keeps the first three and the last four digits, so 13800001234 shows as
        // 138****1234.
        assertEquals("验证码已发送到138****1234", view.findViewById<TextView>(R.id.inte_vercode_dialog_tv2)!!.text.toString())
        assertEquals("验证码发送成功,请注意查收", ShadowToast.getTextOfLatestToast())
        assertFalse(resend.isEnabled)
        // single() fails unless exactly one code was sent, so showing the dialog must request a
        // code only once.
        val sent = server.store().table("withdrawalCodes").all().single()
        assertEquals("ticket-1", sent["validateTicket"])
        assertEquals("13800001234", sent["mobile"])

        // 61 s of fake time, one more than a minute, takes the countdown past its end, after which
        // resend is enabled with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
        assertEquals("发送验证码", resend.text.toString())

        // Setting the text alone fires onSuccess, so the code is handed over on input. The stored
        // value is turned into a string because the store holds loosely typed values.
        view.findViewById<EditText>(R.id.inte_vercode_inte_et)!!.setText(sent["code"].toString())
        assertEquals(sent["code"].toString() to "ticket-1", handed)
        // Dismissing and idling lets the dialog's teardown run inside this test rather than
        // leaking into the next.
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
