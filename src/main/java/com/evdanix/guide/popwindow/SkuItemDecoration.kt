package com.evdanix.guide.popwindow

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Adds spacing around grid cells. With two columns, even positions (left column) get right padding
 * and odd positions get left padding, so the gap between columns is SizeUtils.dp2px(20f) and the outer edges
 * get none.
 */
class SkuItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (spanCount == 2) {
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = SizeUtils.dp2px(10f)
            } else {
                outRect.left = SizeUtils.dp2px(10f)
            }
        } else {
            // Any other column count pads both sides equally.
            outRect.right = SizeUtils.dp2px(10f)
            outRect.left = SizeUtils.dp2px(10f)
        }
        outRect.bottom = SizeUtils.dp2px(20f)
    }
}
