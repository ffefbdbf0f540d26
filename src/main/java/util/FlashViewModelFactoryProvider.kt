/*
 * Wraps FlashViewModelFactory construction, passing skuId straight through unchanged.
 */
package util

import com.android.duia.flash.viewmodel.FlashViewModelFactory

object FlashViewModelFactoryProvider {
    fun createViewModelFactory(skuId: Int): FlashViewModelFactory {
        return FlashViewModelFactory(skuId)
    }

}
