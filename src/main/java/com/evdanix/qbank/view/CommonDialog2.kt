/*
 * Builds a reusable confirmation dialog from one layout, whose title, content, icon, button text
 * and side buttons are shown only when a setter asks for them. Each setter returns the same
 * dialog, so calls can be chained before show(). The constructor makes every clickable view just
 * dismiss, so the dialog closes from any button even with no listener, and the listener setters
 * replace those handlers. setButtonStyle recolours the side buttons, so it should run before
 * setLeftTextColor, or it overwrites that colour.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R

class CommonDialog2(private val context: Context) : Dialog(context, R.style.qbank_dialogTheme) {
    private val titleView: TextView
    private val closeView: ImageView
    private val contentView: TextView
    private val imageView: ImageView
    private val buttonLayout: LinearLayout
    private val buttonText: TextView
    private val lineView: View
    private val line2View: View
    private val leftButton: TextView
    private val rightButton: TextView

    init {
        setContentView(R.layout.nqbank_dialog_common)
        window?.setWindowAnimations(R.style.qbank_popAnimTop)
        titleView = findViewById(R.id.qbank_dialog_common_title)!!
        closeView = findViewById(R.id.qbank_dialog_common_close)!!
        contentView = findViewById(R.id.qbank_dialog_common_content)!!
        imageView = findViewById(R.id.qbank_dialog_common_iv)!!
        buttonLayout = findViewById(R.id.qbank_dialog_common_btn_ll)!!
        buttonText = findViewById(R.id.qbank_dialog_common_btn_tv)!!
        lineView = findViewById(R.id.qbank_dialog_common_line)!!
        line2View = findViewById(R.id.qbank_dialog_common_line2)!!
        leftButton = findViewById(R.id.qbank_dialog_common_left_tv)!!
        rightButton = findViewById(R.id.qbank_dialog_common_right_tv)!!
        // Default handlers: each button and the close icon only dismiss, until
        // setTwoButtonListener or setConfirmListener replaces them.
        buttonLayout.setOnClickListener { dismiss() }
        closeView.setOnClickListener { dismiss() }
        leftButton.setOnClickListener { dismiss() }
        rightButton.setOnClickListener { dismiss() }

    }

    /**
     * Controls whether the back key can close the dialog.
     */
    fun enableCancel(boo: Boolean): CommonDialog2 {
        setCancelable(boo)
        return this
    }

    fun setTwoButtonListener(listener: TwoButtonListener): CommonDialog2 {
        leftButton.setOnClickListener {
            // Dismisses first and then notifies; the confirm button below uses the opposite order.
            dismiss()
            listener.onLeft()
        }
        rightButton.setOnClickListener {
            dismiss()
            listener.onRight()
        }
        return this
    }

    fun setConfirmListener(listener: ConfirmListener): CommonDialog2 {
        buttonLayout.setOnClickListener {
            // Notifies before dismissing, the reverse of the two-button handlers, so the callback
            // runs while the dialog is still showing.
            listener.onClick()
            dismiss()
        }
        return this
    }

    fun setIcon(img: Int): CommonDialog2 {
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(img)
        return this
    }

    fun setButtonText(text: String): CommonDialog2 {
        buttonText.visibility = View.VISIBLE
        buttonText.text = text
        return this
    }

    /**
     * Type 1 gives a white bottom with main-colour text, type 2 only reveals the left and right
     * buttons and their divider, and any other value gives a green bottom with white text; for
     * example type 0 takes the else branch.
     */
    fun setButtonStyle(type: Int): CommonDialog2 {
        when (type) {
            1 -> {
                buttonLayout.background = contentView.resources.getDrawable(R.drawable.nqbank_dialog_bg_white_bottom)
                buttonText.setTextColor(contentView.resources.getColor(R.color.qbank_color_main))
                lineView.setBackgroundColor(contentView.resources.getColor(R.color.qbank_c_efefef))
            }
            2 -> {
                leftButton.visibility = View.VISIBLE
                rightButton.visibility = View.VISIBLE
                line2View.visibility = View.VISIBLE
            }
            else -> {
                buttonLayout.background = contentView.resources.getDrawable(R.drawable.nqbank_dialog_bg_green_bottom)
                buttonText.setTextColor(contentView.resources.getColor(R.color.qbank_c_ffffff))
                lineView.setBackgroundColor(contentView.resources.getColor(R.color.qbank_c_ffffff))
            }
        }
        // Type 2 leaves the side button colours alone; type 1 paints them main colour and every
        // other type white, overwriting any earlier setLeftTextColor.
        if (type != 2) {
            leftButton.setTextColor(contentView.resources.getColor(if (type == 1) R.color.qbank_color_main else R.color.qbank_c_ffffff))
            rightButton.setTextColor(contentView.resources.getColor(if (type == 1) R.color.qbank_color_main else R.color.qbank_c_ffffff))
        }
        return this
    }

    fun setContent(text: String): CommonDialog2 {
        contentView.visibility = View.VISIBLE
        contentView.text = text
        return this
    }

    fun setLeftText(text: String): CommonDialog2 {
        leftButton.text = text
        return this
    }

    fun setRightText(text: String): CommonDialog2 {
        rightButton.text = text
        return this
    }

    fun setTitleText(text: String): CommonDialog2 {
        titleView.visibility = View.VISIBLE
        titleView.text = text
        return this
    }

    /**
     * Takes a resolved colour value, not a colour resource id.
     */
    fun setLeftTextColor(color: Int): CommonDialog2 {
        leftButton.setTextColor(color)
        return this
    }

    fun setCloseVisible(show: Boolean): CommonDialog2 {
        // GONE rather than INVISIBLE, so the hidden close icon takes no space.
        closeView.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Callbacks for the two side buttons; each runs after the dialog has been dismissed.
     */
    interface TwoButtonListener {
        fun onLeft()

        fun onRight()
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed to setConfirmListener.
     */
    fun interface ConfirmListener {
        fun onClick()
    }
}
