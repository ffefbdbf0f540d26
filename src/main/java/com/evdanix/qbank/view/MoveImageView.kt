/*
 * Serves as a drag handle: it turns vertical finger movement into a proposed new bottom edge and
 * reports it to a listener, which does the actual resizing.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

/**
 * 视频答案 移动图片
 */
class MoveImageView :  ImageView {

    var lastY = -1
    var heightListener:((Int) -> Unit)? = null
    var parentHeight = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    /**
     * parentHeight sets the lower end of the drag range; the other constructors leave it at -1,
     * where no move falls inside the range.
     */
    constructor(context: Context, height:Int):super(context){
        parentHeight = height
    }
    fun setHeightChangeListener(lis: (Int) -> Unit) {
        heightListener = lis
    }
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val y: Int? = event?.y?.toInt()
        when (event?.action) {
            //记录按下坐标
            MotionEvent.ACTION_DOWN -> {lastY = y!!}
            //拖动
            MotionEvent.ACTION_MOVE -> {
                val diffY = y!! - lastY
                // lastY is not updated during a move, so diffY is measured from the press point in
                // the view's own coordinates. The new bottom must stay strictly between 50dp and
                // 130dp above the parent's bottom; for example, a parentHeight of 800 px at 2x
                // density allows 101 to 539 px.
                if(((bottom + diffY) < (parentHeight - SizeUtils.dp2px(130f)))
                    && ((bottom + diffY) > SizeUtils.dp2px(50f))) {
                    heightListener?.invoke(bottom + diffY)
                }
            }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE events that
        // follow.
        return true
    }
}
