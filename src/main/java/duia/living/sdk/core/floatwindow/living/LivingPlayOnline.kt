/*
 * Stream start and end are posted to the main thread before reaching LivingCCKitControl, whatever
 * thread the listener is called on; finishImpl is passed through as it is, null included.
 */
package duia.living.sdk.core.floatwindow.living

import android.os.Handler
import android.os.Looper

import com.bokecc.sdk.mobile.live.DWLiveListener

import duia.living.sdk.living.play.playerkit.IDuiaLivingKit

/**
 * 在线直播间的事件：开播时收起结束提示，结束时显示结束提示并开始关闭倒计时(到时用 finishImpl 离开)。
 * 其余事件由页面按需覆写。
 */
open class LivingPlayOnline(private val finishImpl: IDuiaLivingKit.FinishImpl?) : DWLiveListener() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onStreamStart() {
        handler.post { LivingCCKitControl.playerStart() }
    }

    override fun onStreamEnd(censorFlag: Boolean) {
        handler.post { LivingCCKitControl.playerEnd(finishImpl) }
    }
}
