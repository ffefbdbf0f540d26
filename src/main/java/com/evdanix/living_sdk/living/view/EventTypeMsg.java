/*
 * Read-only event with an integer code and an untyped payload, both fixed at construction.
 */
package com.evdanix.living_sdk.living.view;

/**
 * 直播间内部事件：type 0为礼物通知(mMsg为NoticeGift)。
 */
public class EventTypeMsg {
    private int type;
    private Object mMsg;

    public EventTypeMsg(int type, Object mMsg) {
        this.type = type;
        this.mMsg = mMsg;
    }

    public int getType() {
        return type;
    }

    public Object getmMsg() {
        return mMsg;
    }
}
