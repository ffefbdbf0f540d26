/*
 * Asks the user to share the app and records when a share completes. The view is inflated in
 * onCreateView, and initViews then fills the message and wires the buttons once the activity is
 * created. Tapping share closes the dialog, logs an analytics event and starts ShareHelper with a
 * fixed source tag. A completed share stores a per-user, per-course flag in shared preferences.
 * Cancelling stores nothing.
 */
package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.evdanix.base.utils.SharedPrefUtils
import com.evdanix.common.share.ShareCallbacks
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.api.QbankApi
import com.evdanix.qbankbase.utils.ShareHelper
import com.trello.rxlifecycle2.LifecycleProvider
import com.umeng.analytics.MobclickAgent

class QbankShareRealDialog : DialogFragment() {
    lateinit var mView: View
    lateinit var qbank_iv_close: ImageView
    lateinit var qbank_tv_share: TextView
    lateinit var qbank_tv_share_text: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // remove title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // set background drawable to transparent
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)

        // The !! makes a null inflater throw instead of returning a null view.
        mView = inflater?.inflate(R.layout.qbank_dialog_share_real, container)!!

        return mView
    }

    /**
     * Called after onCreateView, so mView is set before initViews looks up its children.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        qbank_iv_close = mView.findViewById(R.id.qbank_iv_close) as ImageView
        qbank_tv_share = mView.findViewById(R.id.qbank_tv_share) as TextView
        qbank_tv_share_text = mView.findViewById(R.id.qbank_tv_share_text) as TextView

        val appName = resources.getString(R.string.app_name)
        val shareText = resources.getString(R.string.qbank_share_real_text)
        // The app name fills the placeholder in the share text resource.
        qbank_tv_share_text.text=String.format(shareText, appName)
        qbank_iv_close.setOnClickListener { dismiss() }
        qbank_tv_share.setOnClickListener {
            // The activity is captured before dismiss, so the completion callback still has a
            // context even if it runs after the dialog has closed.
            val hostActivity = activity
            dismiss()
            MobclickAgent.onEvent(activity, "qbank_force_share")
            // The host activity is cast to LifecycleProvider, so the share call needs a host that
            // implements it or the cast throws.
            ShareHelper.getInstance().share(activity as LifecycleProvider<Any>, "SHARE_SOURCE_QBANK_REAL_FORCE", activity, object : ShareCallbacks.Listener {
                override fun onCancel() {

                }

                override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
                    // remember that this user has shared for this course
                    SharedPrefUtils.putBoolean(hostActivity, "qbank-setting", "whether_share" + QbankApi.getUserId().toString() + QbankApi.getCourseId().toString(), true)
                }

            })
        }
    }
}
