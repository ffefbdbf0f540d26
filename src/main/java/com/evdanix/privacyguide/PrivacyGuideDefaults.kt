/*
 * Supplies the privacy guide's default exemption policy and default whitelists, building new
 * instances on every call.
 */
package com.evdanix.privacyguide

import check.policy.Check
import check.policy.CompositeCheck
import privacy.whitelist.LauncherActivityWhiteList
import privacy.whitelist.PolicyWebPageWhiteList
import privacy.whitelist.PrivacyIntentWhiteList
import privacy.whitelist.WhiteList

/**
 * 提供免检白名单的默认实现
 *
 *
 */
internal object PrivacyGuideDefaults {
    /**
     * 默认免检策略
     *
     * @return 免检策略
     */
    fun createDefaultPolicy(): Check {
        return CompositeCheck()
    }

    /**
     * 默认白名单，包含以下类
     * 模块名：LauncherActivityWhiteList：启动类免检
     * 模块名：PolicyWebPageWhiteList：隐私声明页面免检
     * 模块名：PrivacyIntentWhiteList：传递隐私声明免检密钥的Intent免检
     *
     */
    fun getInitializers(): List<WhiteList> {
        // Entries are listed in this order: launcher activity, policy web page, then pass-key
        // intent.
        return mutableListOf(
            LauncherActivityWhiteList(),
            PolicyWebPageWhiteList(),
            PrivacyIntentWhiteList()
        )
    }
}
