/*
 * A popup that inflates nqbank_pop_power at its content's own size and is focusable, which the
 * last constructor argument sets.
 */
package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evdanix.qbank.R

/**
 * The practice report's tip on the ability value: shown above the "ability" label, closed by a
 * touch outside.
 */
class PowerPopupWindow(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.nqbank_pop_power, null),
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    init {
        // Outside touches are delivered to the window so they can dismiss it. The background is a
        // ColorDrawable of color 0, which is fully transparent.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }
}
