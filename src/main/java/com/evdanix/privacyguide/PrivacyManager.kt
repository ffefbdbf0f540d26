/*
 * Keeps one lazily created PrivacyManager that stores the guide initializer, installs it on the
 * application, and later either adds the guide fragment or tells the activity that the guide is
 * done. init or initWith must run first, or showGuide skips straight to the host callback.
 */
package com.evdanix.privacyguide

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.evdanix.tool_core.helper.AppStateHelper
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import privacy.guide.PrivacyGuideBuilder
import privacy.guide.PrivacyGuideInitializer

/**
 * 代理类，用来代理PrivacyGuide
 *
 *
 */
class PrivacyManager private constructor() {
    companion object {
        private val lazyInstance: Lazy<PrivacyManager> = lazy { PrivacyManager() }
        @JvmStatic
        fun isPassIntent(intent: Intent?): Boolean {
            // Passes only when the extra under that key holds exactly the same string. A null
            // intent or a missing extra gives false.
            return intent?.getStringExtra("PrivacyGuide_PASS_KEY") == "PrivacyGuide_PASS_KEY"
        }

        @JvmStatic
        val instance: PrivacyManager
            get() = lazyInstance.value
    }
    @JvmField
    var initializer: PrivacyGuideInitializer? = null



    /**
     * 初始化服务，通过此方法使用一个默认的隐私声明替代方案
     *
     * @param application 应用
     */
    fun init(application: Application) {
        initWith(application, PrivacyGuideBuilder().build())
    }

    /**
     * 通过初始化器初始化服务
     *
     * @param application 应用
     */
    fun initWith(application: Application, initializer: PrivacyGuideInitializer) {
        this.initializer = initializer
        // AppStateHelper is set up before install, so it is ready before the initializer runs.
        AppStateHelper.init(application)
        initializer.install(application)
    }

    /**
     * 显示隐私声明框，如果没有显示过就显示
     *
     * @param activity 当前Activity，实现了 [PrivacyHost] 时会收到完成回调
     */
    fun showGuide(activity: FragmentActivity) {
        // The guide is added only when an initializer exists and is not yet initialized. With no
        // initializer, or one already initialized, a PrivacyHost activity is called back at once.
        if (initializer != null && initializer?.isInitialized != true)
            initializer?.addPrivacyFragment(activity)
        else if (activity is PrivacyHost)
            activity.onGuideFinished()
    }
}
