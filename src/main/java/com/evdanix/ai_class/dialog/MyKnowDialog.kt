/*
 * Shows a small notice dialog whose message is built from a time string. Either the close icon or
 * the action text closes it. Callers build it with createKnowDialog, call setTime, and then call
 * displayDialog. The time is read only when onActivityCreated runs, so it must be set before the
 * dialog is shown.
 */
package com.evdanix.ai_class.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.ai_class.R
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ViewClickHelper

class MyKnowDialog : BaseDialogHelper(), ClickCallback {
    private var contentText: TextView? = null
    private var closeIcon: ImageView? = null
    private var actionText: TextView? = null
    private var time: String? = null


    /**
     * Returns this so the call can be chained after the factory. The value reaches the screen only
     * if it is set before the view is created.
     */
    fun setTime(time: String): MyKnowDialog? {
        this.time = time
        return this
    }

    fun displayDialog(manager: FragmentManager) {
        show(manager, null)
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.ai_dialog_knows, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        contentText = view?.findViewById<View>(R.id.tv_know_content) as TextView?
        closeIcon = view?.findViewById<View>(R.id.iv_knows_close) as ImageView?
        actionText = view?.findViewById<View>(R.id.tv_know_action) as TextView?
        if (!TextUtils.isEmpty(time)) {
            contentText?.text = "重修服务期已延期至$time"
        }
        ViewClickHelper.setClickCallback(closeIcon, this)
        ViewClickHelper.setClickCallback(actionText, this)

    }

    /**
     * The dialog is the single callback for both views, so the view id tells them apart. Each
     * branch only dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_knows_close -> dismiss()
            R.id.tv_know_action -> dismiss()

        }
    }


    companion object KnowDialogFactory {
        /**
         * The caller chooses whether back press cancels, whether outside touches cancel, and the
         * gravity. Every call returns a new instance.
         */
        fun createKnowDialog(isBack: Boolean, isTouch: Boolean, gravity: Int): MyKnowDialog? {
            val knowDialog = MyKnowDialog()
            knowDialog.setCanceledBack(isBack)
            knowDialog.setCanceledOnTouchOutside(isTouch)
            knowDialog.setGravity(gravity)
            return knowDialog
        }
    }
}
