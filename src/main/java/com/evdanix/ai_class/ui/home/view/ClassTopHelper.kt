/*
 * Builds and refreshes the long-press pin menu in two steps. initPop creates a full-screen,
 * focusable PopupWindow once. resetPopData rewrites the title and the action button for a given
 * class before each showing. The caller keeps the popup and passes its content view back into
 * resetPopData, so both calls work on the same inflated layout.
 */
package com.evdanix.ai_class.ui.home.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.evdanix.ai_class.R
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.base.ClickCallback

/**
 * 长按班级弹出的置顶菜单：显示班级名与“置顶班级 / 取消置顶”，点按钮交给回调，点空白处关闭。
 */
class ClassTopHelper {
    companion object {
        @JvmStatic
        fun initPop(activity: Activity, onDismiss: PopupWindow.OnDismissListener): PopupWindow {
            val view = LayoutInflater.from(activity).inflate(R.layout.ai_pop_class_top, null)
            val pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
            // Translucent dark backdrop that fills the whole screen, because the popup is
            // MATCH_PARENT in both directions.
            pop.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
            pop.isOutsideTouchable = true
            pop.setOnDismissListener(onDismiss)
            // A tap on the root view closes the popup; the action button has its own click
            // listener, so taps on it do not reach this handler.
            view.setOnClickListener { pop.dismiss() }
            return pop
        }

        @JvmStatic
        fun resetPopData(activity: Activity, popView: View, bean: ClassListBean, onTop: ClickCallback) {
            popView.findViewById<TextView>(R.id.tv_pop_class_title)!!.text = bean.classTypeTitle
            val action = popView.findViewById<TextView>(R.id.tv_pop_class_top)!!
            // An isTop value of 0 means the class is not pinned, so the button offers pinning; any
            // other value offers unpinning.
            action.text = activity.getString(if (bean.isTop() == 0) R.string.ai_class_set_top else R.string.ai_class_cancel_top)
            // The popup is not dismissed here; closing it after the action is up to the callback.
            action.setOnClickListener { onTop.onClick(it) }
        }
    }
}
