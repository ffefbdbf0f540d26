package com.evdanix.mock.utils

import account.DeviceInfo2
import account.UserSession
import com.evdanix.tool_core.helper.AppContextHelper

/**
 * Returns 1 when the session allows this device's id, otherwise 0.
 */
fun getAccessFlag():Int{
    return if (UserSession.isAllowed(DeviceInfo2.getDeviceId(AppContextHelper.getAppContext()))) {
        1
    } else {
        0
    }
}
