// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.network.response.replay.ReplayLoginResponse: what a replay
// login answered: the room's layout and the replay data.
package com.bokecc.sdk.mobile.live.network.response.replay;

import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import org.json.JSONObject;

public class ReplayLoginResponse {
    private final TemplateInfo templateInfo;
    private final JSONObject replayData;

    public ReplayLoginResponse(TemplateInfo templateInfo, JSONObject replayData) {
        this.templateInfo = templateInfo;
        this.replayData = replayData;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public JSONObject getReplayData() {
        return replayData;
    }
}
