/*
 * getInstance builds a new dialog each time, setContent fills it, and createView inflates it. The
 * dialog is centered and dimmed, and neither a touch outside nor back closes it, so the button is
 * the only way out.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.tool_core.helper.BaseDialogHelper

import duia.living.sdk.R

/**
 * 直播结束后询问离开：只有一个确定按钮，点了执行交给它的动作。
 */
class LivingFinishCloseDialog : BaseDialogHelper() {
    companion object {
        @JvmStatic
        fun getInstance(): LivingFinishCloseDialog {
            val dialog = LivingFinishCloseDialog()
            dialog.setGravity(Gravity.CENTER)
            dialog.setDimEnabled(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.isCanceledBack = false
            return dialog
        }
    }

    private var content: String? = null
    private var onConfirm: (() -> Unit)? = null

    /**
     * Call this before the view is created, since createView reads both fields; it returns this
     * for chaining.
     */
    fun setContent(content: String, onConfirm: () -> Unit): LivingFinishCloseDialog {
        this.content = content
        this.onConfirm = onConfirm
        return this
    }

    override fun createView(context: Context?, layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        val view = layoutInflater.inflate(R.layout.living_dialog_finish_close, viewGroup, false)
        view.findViewById<TextView>(R.id.living_finish_close_content)?.text = content
        view.findViewById<View>(R.id.living_finish_close_ok)?.setOnClickListener {
            // The action runs before dismiss; with no action set the button only closes the
            // dialog, and with no content set the text is left empty.
            onConfirm?.invoke()
            dismiss()
        }
        return view
    }
}
