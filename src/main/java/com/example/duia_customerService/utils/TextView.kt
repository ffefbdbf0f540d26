/*
 * setText cancels any pending typing, then either writes the text at once or, on a first run,
 * blanks the view and schedules a self-reposting Runnable that reveals one more character per
 * tick.
 */
package com.example.duia_customerService.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A chat bubble's text: a message shown for the first time is typed out, one character every 80 ms (the pace
 * the presenter waits for); shown again, it appears at once.
 */
class TextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var firstRun = false
    private var typing: Runnable? = null

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Stops an earlier message's typing so its Runnable cannot overwrite this text.
        typing?.let { removeCallbacks(it) }
        if (!firstRun || text.isNullOrEmpty()) {
            super.setText(text, type)
            return
        }
        firstRun = false
        val full = text
        var shown = 0
        super.setText("", type)
        typing = object : Runnable {
            override fun run() {
                shown++
                super@TextView.setText(full.subSequence(0, shown), type)
                // Example: for "hi", the view shows "h" at 80 ms and "hi" at 160 ms, then stops
                // reposting.
                if (shown < full.length) postDelayed(this, 80)
            }
        }.also { postDelayed(it, 80) }
    }
}
