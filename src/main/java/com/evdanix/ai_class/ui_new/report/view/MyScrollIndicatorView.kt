package com.evdanix.ai_class.ui_new.report.view

import android.content.Context
import android.util.AttributeSet
import com.shizhefei.view.indicator.ScrollIndicatorView

/**
 * 学习报告各页的标签栏（可横向滚动）。
 */
class MyScrollIndicatorView(context: Context, attrs: AttributeSet?) : ScrollIndicatorView(context, attrs)
