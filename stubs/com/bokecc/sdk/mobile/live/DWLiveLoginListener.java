// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.DWLiveLoginListener: told whether the login to a live room
// succeeded (with the room's layout) or failed.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public interface DWLiveLoginListener {
    void onLogin(TemplateInfo templateInfo);

    void onException(DWLiveException exception);
}
