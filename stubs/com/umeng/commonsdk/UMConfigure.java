// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): keeps the key and channel it is started with and
// logs through the Android log; there is no Umeng service here.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
    }

    /**
     * Here deviceType only reaches the log and pushSecret is ignored; the real SDK passes the
     * secret on to Umeng push.
     */
    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelId;
        if (logEnabled) {
            Log.i(TAG, "init " + appKey + " channel " + channel + " device " + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
