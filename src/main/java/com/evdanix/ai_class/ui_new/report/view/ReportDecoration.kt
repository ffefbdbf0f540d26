/*
 * Opens a 36dp gap above every adapter position that is a key of titles (getItemOffsets), then
 * writes that position's text into the gap (onDraw); both steps look up the same map.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 学习报告记录列表的日期标题：titles 里的位置（该日期的第一条记录）上方留出一行，写上标题。
 */
class ReportDecoration(private val titles: Map<Int, String>) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#806242") }

    /**
     * An item with no adapter position (NO_POSITION) finds no title, so it gets no gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (titles.containsKey(parent.getChildAdapterPosition(view))) {
            outRect.top = (parent.resources.displayMetrics.density * 36).toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.textSize = parent.resources.displayMetrics.density * 14
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val title = titles[parent.getChildAdapterPosition(child)] ?: continue
            // The baseline sits 14dp above the item and starts 14dp in; at density 3 that is 42px
            // up inside a 108px gap.
            c.drawText(title, child.left + paint.textSize, child.top - paint.textSize, paint)
        }
    }
}
