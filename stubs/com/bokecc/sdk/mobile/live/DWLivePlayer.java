// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.DWLivePlayer: the live-stream player (see DWBasePlayer).
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.PlayerEvent;

public class DWLivePlayer extends DWBasePlayer {
    public DWLivePlayer(Context context) {
        super(context);
    }

    public void setPlayerEventListener(PlayerEvent listener) {
        playerEvent = listener;
    }
}
