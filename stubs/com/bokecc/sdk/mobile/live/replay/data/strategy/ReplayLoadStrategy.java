// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.data.strategy.ReplayLoadStrategy: a way of loading a
// replay's media and data, moved along with the play time.
package com.bokecc.sdk.mobile.live.replay.data.strategy;

import com.bokecc.sdk.mobile.live.engine.DataEngine;

public interface ReplayLoadStrategy {
    void prepare(String url, String token, String key, ReplayLoadCallback callback);

    void updatePlayTime(long playTime, DataEngine.DataCallBack callBack);

    void release();
}
