/*
 * A reusable popup dialog with two button layouts: a single bottom bar, or a left/right pair
 * divided by a second line. The layout and window animation are set first, then the views are
 * looked up, then every button is given a default listener that only dismisses. The chained
 * setters fill in text, visibility and colours, and return the same instance so calls can be
 * strung together before show(). setThemeType(2) is the only code here that makes the left/right
 * pair and the second line visible.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.qbank.R

class CommonDialog(private val context: Context) : Dialog(context, R.style.qbank_dialogTheme) {
    // The layout has to be set before the views below are looked up
    init {
        setContentView(R.layout.nqbank_dialog_night_common)
        window?.setWindowAnimations(R.style.qbank_popAnimTop)
    }

    private val titleView: TextView = findViewById(R.id.qbank_dialog_common_title)!!
    private val closeView: ImageView = findViewById(R.id.qbank_dialog_common_close)!!
    private val contentView: TextView = findViewById(R.id.qbank_dialog_common_content)!!
    private val iconView: ImageView = findViewById(R.id.qbank_dialog_common_iv)!!
    private val buttonLayout: LinearLayout = findViewById(R.id.qbank_dialog_common_btn_ll)!!
    private val buttonText: TextView = findViewById(R.id.qbank_dialog_common_btn_tv)!!
    private val lineView: View = findViewById(R.id.qbank_dialog_common_line)!!
    private val lineView2: View = findViewById(R.id.qbank_dialog_common_line2)!!
    private val leftButton: TextView = findViewById(R.id.qbank_dialog_common_left_tv)!!
    private val rightButton: TextView = findViewById(R.id.qbank_dialog_common_right_tv)!!

    init {
        // Default handlers so that any button closes the dialog even when no listener is set. The
        // setters below replace them.
        buttonLayout.setOnClickListener { dismiss() }
        closeView.setOnClickListener { dismiss() }
        leftButton.setOnClickListener { dismiss() }
        rightButton.setOnClickListener { dismiss() }
    }

    /**
     * Replaces the bottom bar's default handler. The callback runs first and the dialog is
     * dismissed afterwards.
     */
    fun setSingleListener(listener: CommonDialog.SingleClickListener): CommonDialog {
        buttonLayout.setOnClickListener {
            listener.onClick()
            dismiss()
        }
        return this
    }

    /**
     * Unlike the single listener, this dismisses before calling the callback, so the callback runs
     * with the dialog already closed.
     */
    fun setDualListener(listener: CommonDialog.DualClickListener): CommonDialog {
        leftButton.setOnClickListener {
            dismiss()
            listener.onLeft()
        }
        rightButton.setOnClickListener {
            dismiss()
            listener.onRight()
        }
        return this
    }

    fun setCancelableFlag(boo: Boolean): CommonDialog {
        setCancelable(boo)
        return this
    }

    /**
     * Any value other than 1 or 2 gives the green bottom with white text (for example 0 or 5). A
     * value of 1 gives the night bottom with main-colour text. A value of 2 only reveals the
     * left/right buttons and the second divider, and changes no colours. Buttons that
     * setThemeType(2) never reveals still get their colours set.
     */
    fun setThemeType(type: Int): CommonDialog {
        when {
            type != 1 && type != 2 -> {
                buttonLayout.background = contentView.resources.getDrawable(R.drawable.nqbank_dialog_bg_green_bottom)
                buttonText.setTextColor(contentView.resources.getColor(R.color.qbank_c_ffffff))
                lineView.setBackgroundColor(contentView.resources.getColor(R.color.qbank_c_ffffff))
                leftButton.setTextColor(contentView.resources.getColor(R.color.qbank_c_ffffff))
                rightButton.setTextColor(contentView.resources.getColor(R.color.qbank_c_ffffff))
            }
            type == 1 -> {
                buttonLayout.background = contentView.resources.getDrawable(R.drawable.nqbank_dialog_bg_night_bottom)
                buttonText.setTextColor(contentView.resources.getColor(R.color.qbank_color_main))
                lineView.setBackgroundColor(contentView.resources.getColor(R.color.nqbank_daynight_dialog_line))
                leftButton.setTextColor(contentView.resources.getColor(R.color.qbank_color_main))
                rightButton.setTextColor(contentView.resources.getColor(R.color.qbank_color_main))
            }
            else -> {
                leftButton.visibility = View.VISIBLE
                rightButton.visibility = View.VISIBLE
                lineView2.visibility = View.VISIBLE
            }
        }
        return this
    }

    fun setButtonText(text: String): CommonDialog {
        // Calling this makes the single-button text visible, so it is enough to show that label.
        buttonText.visibility = View.VISIBLE
        buttonText.text = text
        return this
    }

    fun setContentText(text: String): CommonDialog {
        contentView.visibility = View.VISIBLE
        contentView.text = text
        return this
    }

    fun setLeftText(text: String): CommonDialog {
        // Only the label changes. The button stays hidden unless setThemeType(2) has been called.
        leftButton.text = text
        return this
    }

    fun setRightText(text: String): CommonDialog {
        rightButton.text = text
        return this
    }

    interface SingleClickListener {
        fun onClick()
    }

    interface DualClickListener {
        fun onLeft()
        fun onRight()
    }
}
