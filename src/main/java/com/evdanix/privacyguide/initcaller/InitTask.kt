/*
 * Contract for a runnable init step that reports its name through a function.
 */
package com.evdanix.privacyguide.initcaller

interface InitTask {
    fun execute()

    val name: () -> String
}
