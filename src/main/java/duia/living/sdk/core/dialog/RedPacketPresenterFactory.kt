/*
 * Acts as a no-argument function that returns a new RedpacketPresenter on each invocation.
 */
package duia.living.sdk.core.dialog

import duia.living.sdk.core.presenter.RedpacketPresenter

internal object RedPacketPresenterFactory : () -> RedpacketPresenter {
    override fun invoke(): RedpacketPresenter {
        return RedpacketPresenter()
    }
}
