/*
 * Base for clickable spans drawn in a fixed colour with an underline, at a text size read from the
 * stored font-size setting; subclasses supply onClick.
 */
package com.evdanix.qbank.view.richtext

import android.text.TextPaint
import android.text.style.ClickableSpan
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
abstract class UnderlineClickableSpan(private val mTheKongColor: Int) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = mTheKongColor
        ds.isUnderlineText = true
        ds.isUnderlineText
        ds.textSize = scaledTextSize()
    }

    private fun scaledTextSize(): Float {
        val textSize = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        val dp14 = SizeUtils.sp2px(14f).toFloat()
        // Levels 1 to 3 scale 14sp by 0.8, 1 or 1.2; if 14sp is 28px, level 1 gives 22.4px.
        return when(textSize) {
            //小字号
            1 -> dp14 * 0.8f
            //中字号
            2 -> dp14
            //大字号
            3 -> dp14 * 1.2f
            //奇怪的情况
            else -> dp14
        }
    }

}
