/*
 * Two equal-width text tabs in a row. setCurrentTab paints the selected tab blue with white text
 * and the other clear; select does the same, then calls the listener, so only taps reach the
 * listener.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A switch of two tabs (the chapter list's modes, the home's skins): a tap on a tab selects it and
 * tells the listener which one.
 */
class TwoTabSwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class TabPosition { left, right }

    /**
     * tab() adds each view as it is made, so the order of these two lines is the tabs' order on
     * screen.
     */
    private val leftTab = tab("练习模式")
    private val rightTab = tab("考试模式")
    private var listener: ((TabPosition) -> Unit)? = null

    /**
     * Readable by callers; changed only through setCurrentTab, which taps also go through.
     */
    var currentTab = TabPosition.left
        private set

    init {
        orientation = HORIZONTAL
        leftTab.setOnClickListener { select(TabPosition.left) }
        rightTab.setOnClickListener { select(TabPosition.right) }
        // Left starts selected, painted while the listener is still null.
        setCurrentTab(TabPosition.left)
    }

    /** The tab texts, left and right. */
    fun setTabText(left: String, right: String) {
        leftTab.text = left
        rightTab.text = right
    }

    fun setOnTabSelectedListener(listener: (TabPosition) -> Unit) {
        this.listener = listener
    }

    /** Selects a tab without telling the listener. */
    fun setCurrentTab(position: TabPosition) {
        currentTab = position
        leftTab.isSelected = position == TabPosition.left
        rightTab.isSelected = position == TabPosition.right
        // Colors follow the isSelected values just set, so state and look stay in step.
        leftTab.setBackgroundColor(if (leftTab.isSelected) SELECTED else Color.TRANSPARENT)
        rightTab.setBackgroundColor(if (rightTab.isSelected) SELECTED else Color.TRANSPARENT)
        leftTab.setTextColor(if (leftTab.isSelected) Color.WHITE else NORMAL_TEXT)
        rightTab.setTextColor(if (rightTab.isSelected) Color.WHITE else NORMAL_TEXT)
    }

    private fun select(position: TabPosition) {
        setCurrentTab(position)
        listener?.invoke(position)
    }

    private fun tab(text: String) = TextView(context).also {
        it.text = text
        it.gravity = Gravity.CENTER
        it.setPadding(24, 8, 24, 8)
        // Width 0 with weight 1 gives each tab half the row.
        addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    companion object {
        private val SELECTED = Color.parseColor("#2b7cfb")
        private val NORMAL_TEXT = Color.parseColor("#606266")
    }
}
