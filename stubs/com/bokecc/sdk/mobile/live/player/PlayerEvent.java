// Stand-in for the CC SDK's com.bokecc.sdk.mobile.live.player.PlayerEvent: what a CC player tells of its playback. Every
// event has an empty default, so a listener takes only those it needs.
package com.bokecc.sdk.mobile.live.player;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public interface PlayerEvent {
    default void onPrepared() {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onSeekComplete() {
    }

    default void onCompletion() {
    }

    default void onError(int code, DWLiveException e) {
    }

    default void onBufferUpdate(int percent) {
    }

    default void onBufferSpeed(float speed) {
    }

    default void onPlayStateChange(DWBasePlayer.State state) {
    }

    default void onInfo(int what, int extra) {
    }
}
