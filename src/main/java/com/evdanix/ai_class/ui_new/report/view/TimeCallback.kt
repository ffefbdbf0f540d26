/*
 * Receives a single duration as a Long value.
 */
package com.evdanix.ai_class.ui_new.report.view

interface TimeCallback {
    fun onDuration(duration: Long)
}
