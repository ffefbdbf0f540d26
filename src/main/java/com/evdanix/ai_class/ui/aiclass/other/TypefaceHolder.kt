/*
 * Loads the bold font through the frame helper on first read of boldTypeface, then reuses that
 * result, null included.
 */
package com.evdanix.ai_class.ui.aiclass.other

import android.graphics.Typeface
import com.evdanix.module_frame.ai_class.AiClassFrameHelper

object TypefaceHolder {
    private fun loadBoldTypeface(): Typeface? {
        return AiClassFrameHelper.getInstance().getFontStyle("assets/fonts/PingFangBold.ttf", "baoxian")
    }
    
    val boldTypeface: Typeface? by lazy {
        loadBoldTypeface()
    }

}
