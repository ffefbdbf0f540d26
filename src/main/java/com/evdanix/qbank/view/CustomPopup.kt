/*
 * Builds a PopupWindow from the Builder's settings and places it beside an anchor; showAt measures
 * the content view that build installed and turns the chosen sides into offsets for
 * showAsDropDown.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/**
 * A popup beside an anchor view (the describe tip of the lists), built with its Builder.
 */
class CustomPopup private constructor(context: Context) : PopupWindow(context) {

    /**
     * Shows the popup beside anchor. vertical: 1 above, 2 below, else level with it;
     * horizontal: 3 from its left edge, 4 to its right edge, else centred; x and y move it further.
     */
    fun showAt(anchor: View, vertical: Int, horizontal: Int, x: Int, y: Int, fitInScreen: Boolean) {
        // With clipping on, the window is kept within the screen's bounds.
        isClippingEnabled = fitInScreen
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // showAsDropDown starts at the anchor's bottom-left corner, so dx moves along it: an
        // anchor 200 wide with content 100 wide gives 0, 100 or, centred, 50.
        val dx = when (horizontal) {
            3 -> 0
            4 -> anchor.width - contentView.measuredWidth
            else -> (anchor.width - contentView.measuredWidth) / 2
        }
        // dy counts from the anchor's bottom: rising by both heights puts the content's bottom on
        // the anchor's top, and half that rise centres the two.
        val dy = when (vertical) {
            1 -> -(anchor.height + contentView.measuredHeight)
            2 -> 0
            else -> -(anchor.height + contentView.measuredHeight) / 2
        }
        showAsDropDown(anchor, dx + x, dy + y)
    }

    class Builder(private val context: Context) {
        private var view: View? = null
        private var focusable = false
        private var outsideTouchable = true
        private var width = 0
        private var height = 0
        private var onDismiss: (() -> Unit)? = null

        fun setContentView(view: View) = apply { this.view = view }
        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }
        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }
        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun setOnDismissListener(listener: () -> Unit) = apply { onDismiss = listener }

        /**
         * build first takes the view from any earlier parent, as a view can have only one.
         */
        fun build() = CustomPopup(context).also { popup ->
            (view?.parent as? android.view.ViewGroup)?.removeView(view)
            popup.contentView = view
            popup.width = width
            popup.height = height
            popup.isFocusable = focusable
            popup.isOutsideTouchable = outsideTouchable
            popup.setBackgroundDrawable(ColorDrawable(0))
            popup.setOnDismissListener { onDismiss?.invoke() }
        }
    }
}
