/*
 * Each handler gets the action itself, so it can run, defer or skip entering or subscribing.
 */
package event

import com.evdanix.openlive.bean.OpenLive

/**
 * 公开课列表的点击回调；返回 true 表示已处理，不再交给下一个回调。
 */
interface OpenLiveClickCallback {
    fun handleLiving(openLive: OpenLive, livingAction: LivingAction): Boolean

    fun handleSubscribe(openLive: OpenLive, subscribeAction: SubscribeAction): Boolean
}
