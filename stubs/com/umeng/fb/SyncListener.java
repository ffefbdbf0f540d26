// Stand-in for Umeng's old feedback SDK (com.umeng.fb.SyncListener): told of the user's replies sent and the developer's
// replies received by a sync.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
