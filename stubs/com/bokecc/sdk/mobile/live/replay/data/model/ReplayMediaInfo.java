// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.data.model.ReplayMediaInfo: a replay's layout and the
// replay data its login gave.
package com.bokecc.sdk.mobile.live.replay.data.model;

import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import org.json.JSONObject;

public class ReplayMediaInfo {
    private final TemplateInfo templateInfo;
    private final JSONObject replayData;

    public ReplayMediaInfo(TemplateInfo templateInfo, JSONObject replayData) {
        this.templateInfo = templateInfo;
        this.replayData = replayData;
    }
}
