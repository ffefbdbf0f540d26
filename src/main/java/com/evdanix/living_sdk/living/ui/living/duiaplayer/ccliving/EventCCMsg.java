/*
 * Event holding one integer code, readable through the public field or the getter.
 */
package com.evdanix.living_sdk.living.ui.living.duiaplayer.ccliving;

/**
 * 播放器事件：77竖屏，99横屏。
 */
public class EventCCMsg {
    public int type;

    public EventCCMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
