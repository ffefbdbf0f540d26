/*
 * Mutable event pairing an action code with a URL string, both as public fields.
 */
package com.evdanix.living_sdk.living.ui.record.EventBusMsg;

/**
 * 回放页的控制事件：type 9换成castUrl这一段播放。
 */
public class EventRecordMsg {
    public int type;
    public String castUrl;

    public EventRecordMsg(int type, String castUrl) {
        this.type = type;
        this.castUrl = castUrl;
    }
}
