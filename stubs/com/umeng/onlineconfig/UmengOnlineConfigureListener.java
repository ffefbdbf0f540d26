// Stand-in for Umeng's old online-config SDK (com.umeng.onlineconfig.UmengOnlineConfigureListener): told of the
// parameters an update fetched.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
