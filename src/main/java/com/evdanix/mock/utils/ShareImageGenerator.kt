package com.evdanix.mock.utils

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import kotlinx.coroutines.delay
import app.share.ShareImageHelper
import app.utils.StringUtils2 as StringUtils

/**
 * Calls fillAction before layout and loadAction after it, so loaders see measured view sizes. The
 * 300 ms delay gives them time to finish before the view is drawn and saved.
 */
suspend fun createShareImage(
    context: Context,
    @LayoutRes layoutId: Int,
    fillAction: ((View) -> Unit)?,
    loadAction: ((View) -> Unit)?
): String? {

    val fakeRootView = View.inflate(context, layoutId, null)
    fillAction?.invoke(fakeRootView)
    measureAndLayout(
        fakeRootView, StringUtils.getScreenWidth(),
        StringUtils.getScreenHeight()
    )
    loadAction?.invoke(fakeRootView)
    delay(300)
    return toBitmap(fakeRootView).let {
        ShareImageHelper.saveBitmap(
            context, it
        )
    }
}
