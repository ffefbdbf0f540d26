/*
 * Ends the live and replay pages together and clears the stored countdown. destroyCountDownTimer
 * can be called when no timer is set.
 */
package duia.living.sdk.core.utils

import android.os.CountDownTimer
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl

/**
 * 直播与回放之外的应用抢走播放时(失去音频焦点)关掉直播和回放；tickOver 与倒计时为跳转前的等待。
 */
object LivingJumpAppUtils {
    @JvmStatic
    var tickOver = false
    private var countDownTimer: CountDownTimer? = null

    @JvmStatic
    fun closeLivingAndRecord() {
        LivingCCKitControl.finishLivingActivity()
        RecordCCKitControl.finishRecordActivity()
    }

    @JvmStatic
    fun destroyCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
