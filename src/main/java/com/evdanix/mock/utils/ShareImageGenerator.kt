package com.evdanix.mock.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.annotation.LayoutRes
import kotlinx.coroutines.delay
import app.share.ShareImageHelper
import app.utils.StringUtils2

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
        fakeRootView, StringUtils2.getScreenWidth(),
        StringUtils2.screenHeight()
    )
    loadAction?.invoke(fakeRootView)
    delay(300)
    return toBitmap(fakeRootView).let {
        ShareImageHelper.saveBitmap(
            context, it
        )
    }
}

/** Measures the view at most width x height (its own size inside that) and lays it out at 0,0. */
fun measureAndLayout(view: View, width: Int, height: Int) {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
    )
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
}

/** The laid-out view drawn into a bitmap of its size. */
fun toBitmap(view: View): Bitmap {
    val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}
