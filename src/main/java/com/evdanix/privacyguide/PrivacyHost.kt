package com.evdanix.privacyguide

/**
 * 由Activity实现的隐私声明回调
 *
 *
 */
fun interface PrivacyHost {
    /**
     * 隐私声明同意后的成功回调
     */
    fun onGuideFinished()
}
