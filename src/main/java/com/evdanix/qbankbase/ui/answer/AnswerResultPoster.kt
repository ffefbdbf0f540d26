/*
 * Turns the question bank's result-action callback into an EventBus post, sending a new
 * EventAnswerResult with code 3 on every call.
 */
package com.evdanix.qbankbase.ui.answer

import com.evdanix.qbankbase.bean.event.EventAnswerResult
import com.evdanix.qbankbase.utils.QbankCallbacks
import org.greenrobot.eventbus.EventBus

object AnswerResultPoster: QbankCallbacks.ActionListener{
    override fun onResultAction() {
        EventAnswerResult().apply {
            eventCode = 3
            EventBus.getDefault().post(this)
        }

    }
}
