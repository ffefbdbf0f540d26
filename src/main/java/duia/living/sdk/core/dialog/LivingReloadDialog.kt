/*
 * Shows a centered error dialog that cannot be cancelled by outside touch or back, and offers
 * reload or back. showDialog stores the caller's ReloadListener and ErrorType before showing. A
 * tap on reload calls docReload or liveReload according to that type. A tap on back calls back,
 * and either tap then dismisses the dialog. The shared isShow flag is set in onActivityCreated and
 * cleared in onDestroy, and while it is set showDialog does nothing.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.evdanix.tool_core.helper.BaseDialogHelper

import duia.living.sdk.R

class LivingReloadDialog : BaseDialogHelper() {
    companion object {
        var isShow = false
        var dialogFragment: LivingReloadDialog? = null
        /**
         * Every call creates and stores a new instance; isShow is shared across all instances
         * through the companion.
         */
        fun getInstance(): LivingReloadDialog? {
            dialogFragment = LivingReloadDialog()
            dialogFragment?.setGravity(Gravity.CENTER)
            dialogFragment?.setDimEnabled(true)
            dialogFragment?.setCanceledOnTouchOutside(false)
            dialogFragment?.isCanceledBack=false
            dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
            return dialogFragment
        }
    }

    var reloadListener: ReloadListener? = null
    override fun createView(context: Context?, layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        return layoutInflater.inflate(R.layout.dialog_reload, viewGroup, false)
    }
     /**
      * This runs from onActivityCreated, when view is available; the safe calls skip any id
      * missing from the layout.
      */
     fun initView() {
        val reload = view?.findViewById<TextView>(R.id.reload_dialog_reload)
        reload?.setOnClickListener(clickListener)
        val back = view?.findViewById<TextView>(R.id.reload_dialog_back)
        back?.setOnClickListener(clickListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        isShow = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isShow = false
    }

     private var clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.reload_dialog_reload -> {
                // A null type, possible only if the dialog was shown without showDialog, falls
                // back to docReload; the when below then matches neither branch.
                if (mErrorType==null){
                    reloadListener?.docReload()
                }
                when(mErrorType){
                    ErrorType.DocError-> reloadListener?.docReload()
                    ErrorType.LiveError-> reloadListener?.liveReload()
                    else -> {}
                }
            }
            R.id.reload_dialog_back -> reloadListener?.back()
        }
        // Runs after any click routed here, whether reload or back.
        dismiss()
    }
    var mErrorType: ErrorType?=null
    fun showDialog(manager: FragmentManager, listener: ReloadListener,errorType: ErrorType) {
        // A second request made while a reload dialog is up is ignored, and the first listener and
        // type stay in effect.
        if (isShow) {
            return
        }
        mErrorType=errorType
        reloadListener = listener
        show(manager, null)

    }

    interface ReloadListener {
        /**
         * 上课重新加载
         */
        fun liveReload()

        /**
         * 文档重新加载
         */
        fun docReload()

        /**
         * 返回
         */
        fun back()
    }
    enum class ErrorType {
        LiveError,DocError
    }


}
