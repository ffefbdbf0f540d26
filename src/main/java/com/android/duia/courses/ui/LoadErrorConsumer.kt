/*
 * Handles a failed suggestion request by emptying the shared list, so show() skips the sheet, and
 * then reports failure to the callback if one is given.
 */
package com.android.duia.courses.ui

import io.reactivex.functions.Consumer

internal class LoadErrorConsumer(
    private val callback: HalfScreenNotifyFragment.SuggestCallback?
) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        HalfScreenNotifyFragment.getSuggestData().clear()
        callback?.failure()
    }
}
