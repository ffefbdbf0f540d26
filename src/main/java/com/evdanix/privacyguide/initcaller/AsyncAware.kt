/*
 * Lets an init task say, through a function read on demand, whether it runs asynchronously.
 */
package com.evdanix.privacyguide.initcaller

interface AsyncAware {
    val isAsync: () -> Boolean
}
