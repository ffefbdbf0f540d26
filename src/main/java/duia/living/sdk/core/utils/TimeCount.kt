/*
 * A countdown that ignores ticks and runs one stored callback at finish. setOnTimeFinish replaces
 * any earlier callback with one that reports the given type. With no callback set, finishing does
 * nothing.
 */
package duia.living.sdk.core.utils

import android.os.CountDownTimer

/**
 * 倒计时：到时执行 onTimeFinish(或告诉 onTimeListener 这是哪一类计时)。
 */
class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    var onTimeFinish: (() -> Unit)? = null

    interface onTimeListener {
        fun itsTimeToDo(type: Int)
    }

    fun setOnTimeFinish(listener: onTimeListener, type: Int) {
        onTimeFinish = { listener.itsTimeToDo(type) }
    }

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        onTimeFinish?.invoke()
    }
}
