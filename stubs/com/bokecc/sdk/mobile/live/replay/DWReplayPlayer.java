// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.DWReplayPlayer: the replay player (see DWBasePlayer).
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.PlayerEvent;

public class DWReplayPlayer extends DWBasePlayer {
    public DWReplayPlayer(Context context) {
        super(context);
    }

    public void setPlayerEvent(PlayerEvent event) {
        playerEvent = event;
    }
}
