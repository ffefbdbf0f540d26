/*
 * A drop-down menu for the answer screen that offers share, calculator, error report, three font
 * sizes and a day/night switch. showAt must be called first, because it stores the title, paper
 * type and mode that the click handlers read later. The popup is placed against the right screen
 * edge, below the anchor or above it if there is no room. Font-size changes rescale tagged
 * TextViews across the whole activity window in place and save the choice in the "qbank-setting"
 * preferences. The day/night switch saves jump extras into the activity intent and recreates the
 * activity.
 */
package com.evdanix.qbank.view

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.utils.QbankUserStatus
import com.evdanix.qbank.utils.RatingUtils
import com.evdanix.qbank.utils.ShareHelper
import com.evdanix.qbank.view.calculator.CalcDialog

import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

import com.jakewharton.rxbinding2.view.RxView
class MoreMenuPopup(private val activity: QbankAnswerActivity) : PopupWindow(activity) {
    private val contentView: View = View.inflate(activity, R.layout.nqbank_answer_more_popupwindow, null)

    private val shareLayout: ConstraintLayout = contentView.findViewById(R.id.qbank_cl_answer_more_share)!!
    private val calculatorLayout: ConstraintLayout = contentView.findViewById(R.id.qbank_cl_answer_more_calculator)!!
    private val jiucuoLayout: ConstraintLayout = contentView.findViewById(R.id.qbank_cl_answer_more_jiucuo)!!
    private val sizeSmallText: TextView = contentView.findViewById(R.id.qbank_tv_answer_more_size_s)!!
    private val sizeMediumText: TextView = contentView.findViewById(R.id.qbank_tv_answer_more_size_m)!!
    private val sizeLargeText: TextView = contentView.findViewById(R.id.qbank_tv_answer_more_size_l)!!
    private val dayNightIcon: ImageView = contentView.findViewById(R.id.qbank_iv_answer_more_day_nigth)!!

    private var paperType = 0
    private var title: TitleEntity? = null
    private var mode = 0

    init {
        setContentView(contentView)

        // Focusable plus outside-touchable, together with the transparent background, lets a tap
        // outside the popup dismiss it.
        setFocusable(true)
        setOutsideTouchable(true)
        update()
        setBackgroundDrawable(ColorDrawable(0x0))

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

        bindClicks()
    }

    /**
     * Returns screen coordinates [x, y], right-aligned to the screen. Example: with a screen
     * height of 2000, an anchor at y=1800 with height 100, and a popup height of 300, spaceBelow
     * is 100, which is less than 300, so y = 1800 − 300 = 1500. With the anchor at y=200, y = 300.
     */
    private fun calculatePosition(anchorView: View, contentView: View): IntArray {
        val position = intArrayOf(0, 0)
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        val anchorHeight = anchorView.getHeight()
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()

        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // above/below choice depends on.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = contentView.getMeasuredHeight()
        val popupWidth = contentView.getMeasuredWidth()

        val y = location[1]
        val x = screenWidth - popupWidth

        val spaceBelow = screenHeight - y - anchorHeight

        if (spaceBelow < popupHeight) {
            position[0] = x
            position[1] = y - popupHeight
        } else {
            position[0] = x
            position[1] = y + anchorHeight
        }

        return position
    }

    /**
     * Resets all three size labels to the normal colour, then highlights the saved size. The
     * default is 2. Any value other than 1 or 2 highlights the large label.
     */
    private fun updateTextColors() {
        val fontSize = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        sizeSmallText.setTextColor(activity.resources.getColor(R.color.nqbank_daynight_group24))
        sizeMediumText.setTextColor(activity.resources.getColor(R.color.nqbank_daynight_group24))
        sizeLargeText.setTextColor(activity.resources.getColor(R.color.nqbank_daynight_group24))

        when (fontSize) {
            1 -> sizeSmallText.setTextColor(activity.resources.getColor(R.color.nqbank_daynight_group6))
            2 -> sizeMediumText.setTextColor(activity.resources.getColor(R.color.nqbank_daynight_group6))
            else -> sizeLargeText.setTextColor(activity.resources.getColor(R.color.nqbank_daynight_group6))
        }
    }

    /**
     * Walks the view tree recursively and rescales only TextViews tagged "fontSizeVariable". The
     * old factor is undone before the new one is applied (1 → 0.8, 2 → 1, 3 → 1.2). Example: a
     * 20px base at medium becomes 16px for small. Going from small to large gives 16 / 0.8 = 20,
     * then 20 × 1.2 = 24px. A wrong fromSize would compound the scaling.
     */
    private fun scaleFontSizes(view: View, fromSize: Int, toSize: Int) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is TextView && "fontSizeVariable" == child.tag) {
                    var currentSize = child.textSize

                    when (fromSize) {
                        1 -> currentSize /= 0.8f
                        3 -> currentSize /= 1.2f
                    }

                    when (toSize) {
                        1 -> currentSize *= 0.8f
                        3 -> currentSize *= 1.2f
                    }

                    child.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize)
                }
                scaleFontSizes(child, fromSize, toSize)
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun bindClicks() {
        // throttleFirst ignores repeat clicks within the window. Share, calculator and error
        // report each run their action and then close the menu.
        RxView.clicks(shareLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            share()
            dismiss()
        }

        RxView.clicks(calculatorLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            showCalculator()
            dismiss()
        }

        RxView.clicks(jiucuoLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            openErrorReport()
            dismiss()
        }

        // The font-size buttons leave the popup open so the highlight update is visible.
        RxView.clicks(sizeSmallText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            changeFontSize(1)
        }
        RxView.clicks(sizeMediumText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            changeFontSize(2)
        }
        RxView.clicks(sizeLargeText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            changeFontSize(3)
        }

        RxView.clicks(dayNightIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            dismiss()
            switchDayNight()
        }
    }

    private fun showCalculator() {
        val dialog = CalcDialog()
        dialog.getDialogOptions().setCancelable(true)
        dialog.show(activity.supportFragmentManager, "calc_dialog")
    }

    /**
     * Needs the title set by showAt. The title id is put into the intent so the recreated activity
     * can return to the same question. A negative id also stores the jump position. The sticky
     * event is kept by EventBus and delivered to subscribers that register after recreate().
     */
    private fun switchDayNight() {
        activity.showProgressDialog()
        QbankUserStatus.getInstance(activity).toggleDayNight()
        activity.viewModel.resultDialog = true
        activity.intent.putExtra("QBANK_JUMP_TITLE_ID", activity.viewModel.resolveChild(title!!).getTitleId())
        if (activity.viewModel.resolveChild(title!!).getTitleId() < 0) {
            activity.intent.putExtra("QBANK_JUMP_POSITION", activity.viewModel.jumpPosition)
        }
        activity.dismissProgressDialog()
        activity.recreate()

        EventBus.getDefault().postSticky(DayNightEntity(QbankUserStatus.getInstance(activity).dayNightMode))
    }

    /**
     * The currently saved size must be read before the new one is stored, because scaleFontSizes
     * uses it as the factor to undo. Choosing the same size again divides and multiplies by the
     * same factor.
     */
    private fun changeFontSize(size: Int) {
        val rootView = activity.getWindow().getDecorView()
        val currentFontSize = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)

        activity.showProgressDialog()
        scaleFontSizes(rootView, currentFontSize, size)

        SPUtils.getInstance("qbank-setting").put("QBANK_FONT_SIZE", size)

        updateTextColors()
        activity.dismissProgressDialog()
    }

    /**
     * Reports only when a paper is loaded and the resolved title id is positive. Otherwise a short
     * toast is shown. subjectId is 0 for paper types 1, 18 and 9, and otherwise comes from
     * ApiConfig.deviceTimestamp. paperId is "ctxm" for −447, "sc" for −445 and "0" for 18.
     * Otherwise it is the user paper id, falling back to "0" when that id is null.
     */
    private fun openErrorReport() {
        val paper = activity.viewModel.paper
        val entity = activity.viewModel.resolveChild(title!!)
        if (paper != null && entity.titleId > 0) {
            val webSubjectId = ApiConfig.deviceTimestamp.toInt()
            val subjectId = if (paperType == 1 || paperType == 18 || paperType == 9) 0 else webSubjectId
            val paperId = (if (paperType == -447) "ctxm" else (if (paperType == -445) "sc" else (if (paperType == 18) "0" else paper.getUserPaperId()))) ?: "0"

            RatingUtils(activity).reportError(activity, activity, subjectId,
                    if (paperType == 18) "0" else paper.getId().toString(),
                    entity.getTitleId().toInt(),
                    ApiConfig.appVersionCode, activity.viewModel.getDisplayIndex(entity.getTitleId()), paperId)
        } else {
            Toast.makeText(activity, "请选择试题", Toast.LENGTH_SHORT).show()
        }
    }

    private fun share() {
        // Builds a relative path with query parameters from the current title, user, sku and paper
        // name, then passes it to ShareHelper under the answer-screen source key.
        var url = "tiku/testPaper/testPaper?pageType=7&modelType=2&subId=" +
                ApiConfig.deviceTimestamp +
                "&titleId=" + activity.viewModel.resolveChild(title!!)?.getTitleId() +
                "&userId=" + UserInfoHelper.getUserId() +
                "&skuId=" + ApiConfig.sku +
                "&titleName=" + activity.viewModel.paper?.getName() +
                "&skuName=" + ApiConfig.skuName

        val shareHelper = ShareHelper.getInstance()
        shareHelper.share(activity, "SHARE_SOURCE_QBANK_ANSWER", url)
    }

    /**
     * Stores the context that later clicks depend on and shows or hides the calculator entry.
     * Calling this while the popup is already showing closes it instead, so the menu button works
     * as a toggle.
     */
    fun showAt(parent: View, title: TitleEntity, paperType: Int, mode: Int, showCalculator: Boolean) {
        this.title = title
        this.paperType = paperType
        this.mode = mode
        if (showCalculator) {
            calculatorLayout.visibility = View.VISIBLE
        } else {
            calculatorLayout.visibility = View.GONE
        }

        if (!this.isShowing()) {
            updateTextColors()

            val position = calculatePosition(parent, contentView)

            val xOffset = SizeUtils.dp2px(0f)
            position[0] -= xOffset

            showAtLocation(parent, Gravity.START or Gravity.TOP, position[0], position[1])
        } else {
            dismiss()
        }
    }
}
