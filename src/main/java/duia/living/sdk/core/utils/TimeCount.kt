package duia.living.sdk.core.utils

import android.os.CountDownTimer

/**
 * 倒计时：到时执行 onTimeFinish。
 */
class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    var onTimeFinish: (() -> Unit)? = null

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        onTimeFinish?.invoke()
    }
}
