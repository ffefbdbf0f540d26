// Stand-in for the CC SDK's com.bokecc.sdk.mobile.live.player.DWBasePlayer: the player the CC service feeds with its
// stream. No CC service is here, so no stream ever comes: it keeps its surface and state (idle until released)
// and tells the listener of each state change the calls make.
package com.bokecc.sdk.mobile.live.player;

import android.content.Context;
import android.view.Surface;

public class DWBasePlayer {
    public enum State {
        IDLE, PREPARING, BUFFERING, PLAYING, PAUSED, COMPLETED, ERROR
    }

    protected final Context context;
    protected PlayerEvent playerEvent;
    private Surface surface;
    private State state = State.IDLE;

    public DWBasePlayer(Context context) {
        this.context = context;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void pause() {
        if (state == State.PLAYING) {
            setState(State.PAUSED);
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            setState(State.PLAYING);
        }
    }

    public void stop() {
        setState(State.IDLE);
    }

    public void reset() {
        setState(State.IDLE);
    }

    public void release() {
        surface = null;
        setState(State.IDLE);
        playerEvent = null;
    }

    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            if (playerEvent != null) {
                playerEvent.onPlayStateChange(newState);
            }
        }
    }
}
