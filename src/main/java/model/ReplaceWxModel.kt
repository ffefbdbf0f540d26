package model

/** ReplaceWxPresenter's model: the rebinding itself is done by the screen that opened ReplaceWeChatActivity. */
class ReplaceWxModel : LoginModel()
