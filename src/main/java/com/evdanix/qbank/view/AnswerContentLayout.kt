/*
 * Splits its area between two stacked child views and lets the user resize them by dragging a
 * handle. Once the layout is first measured, the first child gets the top half and the second
 * child the bottom half. A MoveImageView handle and a 1-pixel divider are then added, both
 * anchored just above the bottom view. Each drag reported by the handle sets the top height to the
 * handle's new bottom edge and gives the remaining height to the bottom view.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

/**
 * 视频答案 拖动
 */
class AnswerContentLayout : RelativeLayout {

    lateinit var iv: MoveImageView
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var lineView: View
    /**
     * This is -1 until the first measure; after that it holds the full measured height, which the
     * two pane heights add up to after each drag.
     */
    var layoutHeight = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { init(context) }

    constructor(context: Context) : super(context) { init(context) }

    private fun init(context: Context){
        // forceGetViewSize calls back with the measured view, so setup waits until the real height
        // is known.
        SizeUtils.forceGetViewSize(this) {
            setupMoveImage(it.measuredHeight)
        }
    }

    private fun setupMoveImage(height:Int) {
        iv = MoveImageView(context, height)
        iv.setHeightChangeListener {
            applyTopHeight(it)
            // For example, with a height of 800 and a handle bottom of 500, the top view gets 500
            // and the bottom view gets 300.
            applyBottomHeight(layoutHeight - it)
        }
        // The top and bottom panes must already be the first two children when the callback runs;
        // the handle and divider are added after them, so these indices do not shift.
        viewTop = getChildAt(0)
        viewBottom = getChildAt(1)
        layoutHeight = height

        (viewTop.layoutParams as LayoutParams).height = layoutHeight/2
        // Reassigning the params makes the view request a new layout, so the changed height takes
        // effect.
        viewTop.layoutParams = (viewTop.layoutParams as LayoutParams)

        viewBottom.layoutParams.height =layoutHeight/2
        viewBottom.layoutParams = viewBottom.layoutParams

        val width = SizeUtils.dp2px(82f)
        val imageHeight = SizeUtils.dp2px(27f)

        val layoutParamsImage = LayoutParams(width, imageHeight)
        layoutParamsImage.apply{
            // The handle and divider are anchored to viewBottom.id, so they sit directly above the
            // bottom pane and move with it as it resizes.
            addRule(ABOVE, viewBottom.id)
            addRule(CENTER_HORIZONTAL)
        }
        iv.apply{
            setBackgroundResource(R.drawable.nqbank_tuku_chouti_daynight)
        }
        addView(iv, layoutParamsImage)
        lineView = View(context)
        val layoutParamslineView = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        layoutParamslineView.addRule(ABOVE, viewBottom.id)
        lineView.apply {
            setBackgroundColor(context.resources.getColor(R.color.nqbank_daynight_group32))
        }
        addView(lineView, layoutParamslineView)
    }

    private fun applyTopHeight(height: Int) {
        viewTop.layoutParams.height = height
        viewTop.layoutParams = viewTop.layoutParams
    }

    private fun applyBottomHeight(height: Int) {
        Log.e("changeButtomHeight", height.toString())
        viewBottom.layoutParams.height = height
        viewBottom.layoutParams = viewBottom.layoutParams
    }
}
