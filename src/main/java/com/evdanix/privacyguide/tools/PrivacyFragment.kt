/*
 * Shows the privacy guide dialog as a child of this fragment while the initializer's config check
 * returns true. Otherwise it runs the initializer and tells a PrivacyHost activity that the guide
 * is done. Dismissing the dialog re-checks the config in the same way. Sticky agree and exit
 * events arrive only between onStart and onStop, and the exit event closes the app.
 */
package com.evdanix.privacyguide.tools

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdanix.privacyguide.PrivacyHost
import com.evdanix.privacyguide.PrivacyManager
import duia.duiaapp.login.core.view.ExitAppEvent
import duia.duiaapp.login.core.view.PrivacyAgreeEvent
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacyFragment : Fragment(), DialogInterface.OnDismissListener {

    private var privacyDialog: PrivacyGuideDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the initializer or its config is null, the comparison is false and the guide finishes
        // at once.
        if (PrivacyManager.instance.initializer?.config?.check() == true) {
            // A dialog already attached to the child fragment manager is reused, so a second copy
            // is not shown on top of it.
            privacyDialog =
                childFragmentManager.fragments.firstOrNull { fm -> fm is PrivacyGuideDialog } as? PrivacyGuideDialog
                    ?: PrivacyGuideDialog.getInstance()?.apply {
                        show(
                            this@PrivacyFragment.childFragmentManager,
                            PrivacyGuideDialog::class.java.name
                        )
                    }
            privacyDialog?.setDismissListener(this)
        } else {
            finishGuide()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * 如果仍需展示引导弹框则不处理，否则结束引导
     */
    override fun onDismiss(dialog: DialogInterface?) {
        PrivacyManager.instance.initializer?.config?.let { config ->
            if (config.check()) {
                return
            }
        }
        dialog?.apply { finishGuide() }
    }


    private fun finishGuide() {
        PrivacyManager.instance.initializer?.runInitializer()
        // Exceptions here, such as requireActivity throwing when the fragment is detached, are
        // swallowed; the initializer has already run by this point either way.
        try {
            if (requireActivity() is PrivacyHost) {
                (requireActivity() as PrivacyHost).onGuideFinished()
            }
        } catch (ex: Exception) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAgree(event: PrivacyAgreeEvent?) {
        // Removing the sticky event stops it from being delivered again when onStart registers the
        // fragment next time.
        EventBus.getDefault().removeStickyEvent(PrivacyAgreeEvent::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onExit(event: ExitAppEvent?) {
        EventBus.getDefault().removeStickyEvent(ExitAppEvent::class.java)
        com.blankj.utilcode.util.AppUtils.exitApp()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
