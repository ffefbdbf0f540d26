/*
 * Groups two listener interfaces used between player and room: one reports keyboard state codes,
 * the other passes a boolean to zmgx.
 */
package com.evdanix.living_sdk.living.ui.living.duiaplayer.inter;

/**
 * 播放器与直播间之间的接口。
 */
public interface DuiaPlayerInterface {

    /** 竖屏时软键盘状态变化(-3弹出遮挡，-2收起) */
    interface IKeyBoardListener {
        void keyboadState(int state);
    }

    /** 播放器部件：章末总结(zmgx)的课只放视频 */
    interface IPlayerComponentInterface {
        void zmgx(boolean is);
    }
}
