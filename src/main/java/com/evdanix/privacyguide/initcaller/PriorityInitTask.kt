/*
 * Lets a task supply its ordering priority through a function evaluated when read.
 */
package com.evdanix.privacyguide.initcaller

interface PriorityInitTask {
    val priority: () -> Int
}
