/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating: 10dp at density
 * 2.75 is 27.5, which gives 28.
 */
package app.config

import android.content.Context

object DensityUtil {
    /** dp to pixels on this device, rounded. */
    @JvmStatic
    fun dp(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dp(context, dp)
}
