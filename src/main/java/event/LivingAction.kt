/*
 * The callback can run execute now, later, or not at all.
 */
package event

/**
 * 进入一节公开课（直播或回放）的动作，交由点击回调决定何时执行。
 */
interface LivingAction {
    fun execute()
}
