/*
 * Plugs a proxy into the danmaku cache stuffer whose prepareDrawing and releaseResource callbacks
 * are both empty, adding no work per item.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

/**
 * 描述：弹幕缓存适配器
 */
class RedPacketCacheStufferAdapter : BaseCacheStuffer.Proxy() {
    override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {

    }

    override fun releaseResource(danmaku: BaseDanmaku) {}
}
