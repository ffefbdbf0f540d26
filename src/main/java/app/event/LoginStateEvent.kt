package app.event

/**
 * 客服对话中用户已登录，通知页面刷新登录后的内容。
 */
class LoginStateEvent
