package com.evdanix.mock.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
class TopSpaceItemDecoration(private val  topSpace:Float) :RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // The item at adapter position 0 gets no top offset, so the gap appears only between
        // items. topSpace is passed through SizeUtils.dp2px before use.
        if(adapterPosition != 0){
            outRect.top = SizeUtils.dp2px(topSpace)
        }

    }


}
