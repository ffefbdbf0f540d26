/*
 * A process-wide singleton that holds the Application passed to init. context() returns it and
 * throws a NullPointerException through !! if init has not run, so init must come before any call
 * to context().
 */
package com.evdanix.unique_id

import android.app.Application
import android.content.Context

/**
 * Holds the application that the device-id store reads its files and preferences with.
 */
class ApplicationHolder private constructor() {
    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val instance = ApplicationHolder()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun context(): Context = instance.application!!
    }
}
