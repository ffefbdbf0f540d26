/*
 * Holds one listener interface that reports the player's current value and a location code.
 */
package com.evdanix.living_sdk.living.ui.record.chat.castchatbiz;

/**
 * 回放大纲页与播放器的约定。
 */
public interface VODFragmentContract {

    /** 播放器位置变化：location为1时大纲放大显示 */
    interface OnPlayerLocationListener {
        void playerChanged(int current, int location);
    }
}
