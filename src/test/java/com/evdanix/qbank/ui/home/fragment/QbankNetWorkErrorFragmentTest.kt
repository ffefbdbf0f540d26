/*
 * One Robolectric test: the network-error fragment is added to a bare FragmentActivity with a
 * counting retry listener. Tapping the retry view must call that listener exactly once.
 */
package com.evdanix.qbank.ui.home.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evdanix.qbank.R
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QbankNetWorkErrorFragmentTest {

    @Test
    fun tappingRetryTellsTheHostToLoadAgain() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var retries = 0
        val page = QbankNetWorkErrorFragment()
        page.retryListener = object : QbankNetWorkRetryListener {
            override fun onRetry() {
                retries++
            }
        }
        // commitNow runs the transaction at once, so the fragment's retry view can be found on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        host.findViewById<TextView>(R.id.qbank_status_retry)!!.performClick()

        assertEquals(1, retries)
    }
}
