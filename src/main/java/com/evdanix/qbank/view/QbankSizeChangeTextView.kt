/*
 * Declares a TextView subclass with no added behaviour, constructible from code or from XML.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class QbankSizeChangeTextView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr)
