// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener: what an online replay tells the
// app. Each callback is empty here; a listener overrides those it handles.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public abstract class DWLiveReplayListener {

    public void onException(DWLiveException exception) {}
}
