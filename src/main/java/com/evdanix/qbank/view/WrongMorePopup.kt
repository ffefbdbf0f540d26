/*
 * Shows a full-screen popup menu with clear, remove-on-correct toggle and export actions, and the
 * clear and export actions are handed back to the hosting activity. A stored integer flag decides
 * whether correctly answered items are removed. The popup flips that flag and redraws its state
 * icon from the stored value. A guide overlay appears the first time the popup is constructed.
 * showAtAnchor opens the menu, or closes it when it is already showing. Every click stream is
 * throttled, so repeated taps within two seconds are ignored.
 */
package com.evdanix.qbank.view

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView

/**
 *Describe: 错题集页面更多菜单
 */
class WrongMorePopup(private val activity: QbankWrongTopicSetActivity) : PopupWindow(activity) {

    /**
     * Inflated once and reused; it is also the click target that closes the popup when the blank
     * area is tapped.
     */
    private val contentView: View = View.inflate(activity, R.layout.nqbank_wrong_more_popupwindow, null)
    private val clearLayout: ConstraintLayout
    private val removeLayout: ConstraintLayout
    private val exportLayout: ConstraintLayout

    private val removeStateIcon: ImageView

    private val guideView: RelativeLayout

    init {

        setContentView(contentView)
        clearLayout = contentView.findViewById(R.id.qbank_cl_more_wrong_clear)!!
        removeLayout = contentView.findViewById(R.id.qbank_cl_more_wrong_right_remove)!!
        exportLayout = contentView.findViewById(R.id.qbank_cl_more_wrong_export)!!
        removeStateIcon = contentView.findViewById(R.id.qbank_iv_more_wrong_right_remove_state)!!
        guideView = contentView.findViewById(R.id.nqbank_rl_guide_wrong_right_remove)!!
        // Being focusable and outside-touchable lets the back key and outside touches dismiss the
        // popup.
        isFocusable = true
        isOutsideTouchable = true
        update()
        // Fully transparent background; with the MATCH_PARENT size below, the popup covers the
        // screen and its layout decides what is drawn.
        this.setBackgroundDrawable(ColorDrawable(0))
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT

        // The flag is written before the guide is made visible, so the guide appears on only the
        // first construction, even if the popup is closed at once.
        if (!SPUtils.getInstance("qbank-setting").getBoolean(
                        "QBANK_IS_SHOW_WRONG_RIGHT_REMOVE_GUIDE",
                        false
                )
        ) {
            SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_WRONG_RIGHT_REMOVE_GUIDE",
                    true)
            guideView.visibility = View.VISIBLE
        }

        bindClicks()
    }

    /**
     * 计算 PopupWindow的显示位置
     * @param anchorView        目标 View
     * @param contentView       PopupWindow 布局
     */
    private fun calculatePosition(anchorView: View, contentView: View): IntArray {

        // 存储PopupWindow 的 坐标
        val location = IntArray(2)

        // 存储目标 view 的 坐标
        val anchorLoc = IntArray(2)
        // 获取当前View 的位置坐标
        anchorView.getLocationOnScreen(anchorLoc)

        // anchorView 的高
        val anchorHeight = anchorView.height

        // 屏幕的宽高
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()

        // 计算出 contentView 布局的宽高
        contentView.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so these are the content's unconstrained sizes.
        val contentHeight = contentView.measuredHeight
        val contentWidth = contentView.measuredWidth

        // 判断需要向上弹出还是向下弹出显示
        val isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < contentHeight
        val errPx = 0

        // Opens upward when the space below the anchor is smaller than the menu. Example: screen
        // height 2000, anchor top 1800 and height 100 leave 100 px below, so a 300 px menu gets y
        // = 1800 − 300 = 1500. Either way x aligns the menu's right edge with the screen's.
        return if (isNeedShowUp) {
            location[0] = screenWidth - contentWidth + errPx
            location[1] = anchorLoc[1] - contentHeight
            location
        } else {
            location[0] = screenWidth - contentWidth + errPx
            location[1] = anchorLoc[1] + anchorHeight
            location
        }
    }

    /**
     * The Disposables returned by subscribe are not kept, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun bindClicks() {
        // throttleFirst passes the first click and drops any further clicks within the next two
        // seconds.
        RxView.clicks(clearLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            clearWrongTopics()
            dismiss()
        }
        RxView.clicks(removeLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            toggleNoRemove()
            dismiss()
        }
        RxView.clicks(exportLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            exportWrongTopics()
            dismiss()
        }

        // Taps on the backdrop, outside the menu items, close the popup.
        RxView.clicks(contentView).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }

        // Tapping the guide only hides it; the popup stays open.
        RxView.clicks(guideView).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            guideView.visibility = View.GONE
        }
    }

    /**
     * 清空错题
     */
    private fun clearWrongTopics() {
        activity.showClearDialog()
    }

    /**
     * 导出错题
     */
    private fun exportWrongTopics() {
        activity.startExport()
    }

    /**
     * Flips the stored flag between 0 and 1 and picks the toast from the old value: starting from
     * 0 it becomes 1 and announces that correct answers are now kept.
     */
    private fun toggleNoRemove() {
        val currentState: Int =
            SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        SPUtils.getInstance("qbank-setting").put("QBANK_NO_REMOVE", if (currentState == 0) 1 else 0)
        activity.showToast(if (currentState == 0) "取消答对移除，会自动保留答对的错题" else "开启答对移除，会自动移除答对的错题")
        //重新绘制 选中、未选中的状态
        updateRemoveIcon()
    }

    private fun updateRemoveIcon() {
        val currentState: Int =
            SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        // 0 shows the selected icon and 1 the unselected one; any other stored value leaves the
        // icon unchanged.
        val imageId = when (currentState) {
            0 -> R.drawable.nqbank_wrong_right_remove_select
            1 -> R.drawable.nqbank_wrong_right_remove_unselect
            else -> return
        }
        removeStateIcon.setImageResource(imageId)
    }

    fun showAtAnchor(parent: View, hasQuestions: Boolean) {
        // A second call while the popup is showing acts as a toggle and closes it.
        if (!isShowing) {
            if (hasQuestions) {
                // Export is offered only when the list has questions.
                exportLayout.visibility = View.VISIBLE
            } else {
                exportLayout.visibility = View.GONE
            }
            updateRemoveIcon()
            val position = calculatePosition(parent, contentView)
            val errorPx = SizeUtils.dp2px(5f)
            position[0] -= errorPx
            // The popup fills the screen, so it is placed at the top-left origin.
            showAtLocation(parent, Gravity.START or Gravity.TOP, 0, 0)
        } else {
            dismiss()
        }

    }
}
