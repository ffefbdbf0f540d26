/*
 * Immutable event; subscribers branch on the enum value.
 */
package event

/**
 * 登录相关页面打开时禁止、关闭后允许显示悬浮内容。
 */
class ShowStateEvent(val state: State) {
    enum class State {
        FORBID_SHOW, ALLOW_SHOW
    }
}
