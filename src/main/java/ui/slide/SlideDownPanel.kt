/*
 * Controls a white rounded panel and its shadow overlay, sliding the panel up into view and down
 * out of view. Tapping the shadow calls hide. Both show and hide wait 200 ms before changing
 * visibility, so isVisible reflects the state only after that delay.
 */
package ui.slide

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout

import com.evdanix.ai_class.R
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.ViewClickHelper

import app.utils.StringUtils2

/**
 * 底部滑动面板UI控制类
 * 提供面板的显示、隐藏动画效果
 */
class SlideDownPanel(
    v_down_shadow: View,
    rl_down_layout: RelativeLayout
)  {
    private var layout: RelativeLayout? = rl_down_layout
    private var shadow: View? = v_down_shadow

    init {
        setupListeners()
    }

    // 初始化面板设置
    private fun setupListeners() {
        layout?.setOnClickListener(null)
        layout?.background = StringUtils2.createShapeDrawable(
            20,
            0,
            R.color.cl_ffffff,
            R.color.cl_ffffff
        )
        // 点击阴影区域隐藏面板
        ViewClickHelper.setOnClick(shadow, object : ClickCallback {
            override fun onClick(view: View?) {
                hide()
            }
        })
    }

    // ========== 面板显示控制 ==========
    /**
     * 隐藏面板（带动画效果）
     * 底部向下移出屏幕
     */
    fun hide() {
        // RELATIVE_TO_SELF with a Y range from 0 to 1 moves the panel down by exactly its own
        // height over 200 ms.
        val hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        ).apply { duration = 200 }

        // The views are set GONE once the 200 ms slide-out has run, so isVisible stays true
        // during the animation.
        layout?.startAnimation(hideAnimation)
        layout?.postDelayed({
            shadow?.visibility = View.GONE
            layout?.visibility = View.GONE
        }, 200)
    }

    /**
     * 判断面板是否可见
     */
    val isVisible: Boolean
        get() = layout?.visibility == View.VISIBLE

    /**
     * 显示面板（带动画效果）
     * 底部从屏幕外滑入
     */
    fun show() {
        // The panel starts one full height below its place and slides back to 0.
        val showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply { duration = 200 }

        // The 200 ms delay means a show called right after hide runs after hide has set the views
        // GONE. The views are made visible again before the slide-in starts.
        layout?.postDelayed({
            shadow?.visibility = View.VISIBLE
            layout?.visibility = View.VISIBLE
            layout?.startAnimation(showAnimation)
        }, 200)
    }

}
