/*
 * Overlay for a list's loading, empty, error and no-network states, built from a centered
 * ProgressBar and a centered TextView. At most one child is visible at a time: every show call
 * goes through show(child), which picks that child, hides the other and makes the whole layout
 * visible, while hideAll hides everything including the layout itself. The three text states
 * differ only in the string resource put into the shared TextView.
 */
package com.evdanix.openlive.view.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.openlive.R

/**
 * 公开课列表的加载、空、错误和无网络状态；点击本控件重试由使用者设置。
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val stateText = TextView(context)

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(stateText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Starts hidden, so nothing covers the list until a show call.
        hideAll()
    }

    fun hideAll() {
        progress.visibility = View.GONE
        stateText.visibility = View.GONE
        visibility = View.GONE
    }

    fun showLoading() = show(progress)

    fun showEmpty() = showText(R.string.ol_state_empty)

    fun showError() = showText(R.string.ol_state_error)

    fun showNoNetwork() = showText(R.string.ol_state_no_network)

    private fun showText(textRes: Int) {
        stateText.setText(textRes)
        show(stateText)
    }

    private fun show(child: View) {
        progress.visibility = if (child === progress) View.VISIBLE else View.GONE
        stateText.visibility = if (child === stateText) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }
}
