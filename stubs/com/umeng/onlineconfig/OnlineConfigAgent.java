// Stand-in for Umeng's old online-config SDK (com.umeng.onlineconfig.OnlineConfigAgent): the online parameters live on
// Umeng's service, which is not here, so an update fetches nothing and every parameter is unset ("").
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private UmengOnlineConfigureListener listener;
    private boolean debugMode;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void updateOnlineConfig(Context context) {
        if (debugMode) {
            Log.d("OnlineConfigAgent", "no online config service");
        }
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
