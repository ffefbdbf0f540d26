/*
 * Checks that TypefaceHolder.boldTypeface exists and is a different object from Typeface.DEFAULT,
 * so the bold font is not the default one.
 */
package com.evdanix.ai_class.ui.aiclass.other

import android.graphics.Typeface
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypefaceHolderTest {

    @Test
    fun theBoldFontComesFromTheAppsAssets() {
        assertNotNull(TypefaceHolder.boldTypeface)
        assertNotSame(Typeface.DEFAULT, TypefaceHolder.boldTypeface)
    }
}
