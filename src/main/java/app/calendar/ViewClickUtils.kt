/*
 * Wraps a view's clicks so the listener runs on the first click and ignores further clicks for the
 * next second.
 */
package app.calendar

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

object ViewClickUtils {
    fun setThrottledClickListener(target: View, listener: View.OnClickListener) {
        RxView.clicks(target)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { listener.onClick(target) }
            .isDisposed
    }
}
