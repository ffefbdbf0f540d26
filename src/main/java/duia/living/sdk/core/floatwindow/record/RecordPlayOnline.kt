package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener

/**
 * 在线回放的事件，由页面按需覆写。
 */
open class RecordPlayOnline : DWLiveReplayListener()
