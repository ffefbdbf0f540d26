/*
 * A closed set of network kinds, each with an int code; fromType maps any unknown code to None.
 */
package com.evdanix.tool_core.helper

sealed class NetworkType(val value: Int) {
    object Mobile : NetworkType(0)
    object Wifi : NetworkType(1)
    object None : NetworkType(-1)

    companion object {
        fun fromType(value: Int): NetworkType = when (value) {
            Mobile.value -> Mobile
            Wifi.value -> Wifi
            else -> None
        }
    }
}
