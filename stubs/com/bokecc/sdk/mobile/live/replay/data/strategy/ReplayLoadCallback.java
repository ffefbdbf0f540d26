// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.data.strategy.ReplayLoadCallback: what a replay loader
// reports as it loads: the play URL, the document, the pages, chat, Q&A and broadcasts, or an error.
package com.bokecc.sdk.mobile.live.replay.data.strategy;

import com.bokecc.sdk.mobile.live.replay.data.model.ReplayMediaInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

public interface ReplayLoadCallback {
    void onError(Exception e);

    void onPlayUrlReady(String playUrl, ReplayMediaInfo mediaInfo);

    void onDocInfoReady(ReplayMediaInfo mediaInfo);

    void onPageInfos(ArrayList<ReplayPageInfo> pageInfos);

    void onChatMessages(TreeSet<ReplayChatMsg> chatMessages);

    void onQaMessages(TreeSet<ReplayQAMsg> qaMessages);

    void onBroadcastMessages(ArrayList<ReplayBroadCastMsg> broadcastMessages);
}
