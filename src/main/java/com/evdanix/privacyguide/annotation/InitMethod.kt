package com.evdanix.privacyguide.annotation

/**
 * 标记隐私声明同意后由InitCaller执行的无参初始化方法
 *
 * @param priority 优先级，数值大的先执行
 * @param isAsync 是否在后台线程执行
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InitMethod(val priority: Int = 0, val isAsync: Boolean = false)
