package contract

import mvp.ViewContract

/** ReplaceWeChatActivity's side of presenter.ReplaceWxPresenter. */
interface ReplaceWxView : ViewContract
