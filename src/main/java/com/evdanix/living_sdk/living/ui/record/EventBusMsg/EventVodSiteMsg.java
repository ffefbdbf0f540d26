/*
 * Read-only event holding an integer code and one untyped payload fixed in the constructor;
 * receivers cast the payload according to the code.
 */
package com.evdanix.living_sdk.living.ui.record.EventBusMsg;

/**
 * 点播站点的事件：7找到点播(msg为点播id)，8点播详情，9出错(msg为错误码)；4为回放页关闭，播放器随之释放。
 */
public class EventVodSiteMsg {
    private int type;
    private Object msg;

    public EventVodSiteMsg(int type, Object msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public Object getMsg() {
        return msg;
    }
}
