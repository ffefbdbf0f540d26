// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener: told whether the login to
// a recorded lesson succeeded (with the room's layout) or failed.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public interface DWLiveReplayLoginListener {
    void onLogin(TemplateInfo templateInfo);

    void onException(DWLiveException exception);
}
