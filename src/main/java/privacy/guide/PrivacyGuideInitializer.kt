/*
 * Holds back the app's init work until a privacy check passes. install stores the application and
 * starts the InitCaller at once when config.check() is false. When the check is true, install
 * registers lifecycle callbacks that send each new activity not claimed by activityInterceptor to
 * the launcher activity and finish it. The callbacks drop themselves once the check turns false,
 * and runInitializer, synchronized and guarded by isInitialized, also drops them and starts the
 * InitCaller once. addPrivacyFragment attaches at most one PrivacyFragment to an activity.
 */
package privacy.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.privacyguide.PrivacyGuideDefaults
import com.evdanix.privacyguide.initcaller.DefaultInitCaller
import com.evdanix.privacyguide.initcaller.InitCaller
import com.evdanix.privacyguide.tools.PrivacyFragment
import check.policy.Check
import privacy.config.ActivityInterceptor
import privacy.lifecycle.LifecycleCallbacksAdapter

class PrivacyGuideInitializer {

    /**
     * Becomes true before the InitCaller starts, so later runInitializer calls return without
     * doing any work.
     */
    var isInitialized = false
        private set

    @JvmField
    var config: Check = PrivacyGuideDefaults.createDefaultPolicy()
    private var initializer: InitCaller? = DefaultInitCaller()
    private var application: Application? = null
    /**
     * When set, any activity for which intercept returns true is left untouched by the lifecycle
     * callback.
     */
    var activityInterceptor: ActivityInterceptor? = null

    private fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : LifecycleCallbacksAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activityInterceptor != null && activityInterceptor!!.intercept(activity)) {
                return
            }
            // While the check holds, the created activity is replaced by a new launcher activity,
            // built from the class name ActivityUtils reports and marked with MAIN and LAUNCHER.
            if (config.check()) {
                activity.startActivity(Intent(activity, Class.forName(ActivityUtils.getLauncherActivity()))
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                activity.finish()
            } else {
                // Once the check fails, the callbacks remove themselves, so later activities open
                // normally; the InitCaller is not started here.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }


    @SuppressLint("CommitTransaction")
    fun addPrivacyFragment(activity: FragmentActivity) {
        var fragment: Fragment? = null
        val fragmentClass = PrivacyFragment::class.java
        val fragmentManager = activity.supportFragmentManager
        // Searching the existing fragments first keeps a repeated call from adding a second
        // PrivacyFragment.
        for (item in fragmentManager.fragments) {
            if (item is PrivacyFragment) {
                fragment = item
                break
            }
        }
        if (fragment == null) {
            fragment = PrivacyFragment()
            activity.supportFragmentManager
                .beginTransaction()
                .add(fragment, fragmentClass.simpleName)
                .show(fragment)
                .commitAllowingStateLoss()
        }
    }

    fun install(application: Application) {
        this.application = application
        // A true check defers the work to the lifecycle callbacks; a false one runs it now.
        if (config.check()) {
            registerLifecycle(application)
        } else {
            runInitializer()
        }
    }

    @Synchronized
    fun runInitializer() {
        run {
            val currentTime = System.currentTimeMillis()
            // Start, end and elapsed milliseconds are logged under TAG.
            Log.d(TAG, "Invoke start at $currentTime")
            if (isInitialized) { // fixme running or runned
                return
            } else {
                isInitialized = true
            }

            // Removing the callbacks ends the launcher redirect once init has run; if install was
            // never called, application is null and both steps are skipped.
            application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            application?.let { initializer?.start(it) }

            val currentTime2 = System.currentTimeMillis()
            Log.d(TAG, "Invoke end at $currentTime2")
            Log.d(TAG, "Using time " + (currentTime2 - currentTime))
        }
    }

    companion object {
        private const val TAG = "PGInitializer"
    }

}
