/*
 * Returns 1 when UserSession allows the current device's id from DeviceInfo2, otherwise 0.
 */
package com.evdanix.mock.utils

import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.tool_core.helper.AppContextHelper

fun getAccessFlag():Int{
    return if (UserSession.isAllowed(DeviceInfo2.getDeviceId(AppContextHelper.getAppContext()))) {
        1
    } else {
        0
    }
}
