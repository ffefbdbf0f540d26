package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener

/**
 * 下载到本机的回放(离线播放)的事件，由页面按需覆写。
 */
open class RecordPlayOffline : DWLiveLocalReplayListener()
