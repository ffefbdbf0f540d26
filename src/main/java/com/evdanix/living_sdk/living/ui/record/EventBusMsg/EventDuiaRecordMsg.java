/*
 * Event with an action code and two untyped public payloads whose meaning depends on the code.
 */
package com.evdanix.living_sdk.living.ui.record.EventBusMsg;

/**
 * 回放播放器的事件：type 1初始化、2播放位置、3缓冲、4视频开始、5/10翻页、6出错、101视频尺寸、102播完、103文档；
 * msg与other为附带的值。
 */
public class EventDuiaRecordMsg {
    public int type;
    public Object msg;
    public Object other;

    public EventDuiaRecordMsg(int type, Object msg, Object other) {
        this.type = type;
        this.msg = msg;
        this.other = other;
    }
}
