/*
 * Unlike LivingAction, execute returns an int result to the handler that ran it.
 */
package event

/**
 * 预约或取消预约一节公开课的动作；返回 OpenLiveStateHelper.subscribeState 的结果。
 */
interface SubscribeAction {
    fun execute(): Int
}
