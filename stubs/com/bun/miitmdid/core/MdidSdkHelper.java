// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): the device-id service of the phone makers, which
// this machine does not have. InitSdk answers at once with the code for an unsupported device (1008612) and no id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // Never calls the listener, where the MSA SDK calls it on supported devices.
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
