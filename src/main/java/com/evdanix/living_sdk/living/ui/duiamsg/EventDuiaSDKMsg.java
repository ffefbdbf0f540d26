/*
 * Immutable event carrying an integer action code and an untyped payload, which receivers must
 * cast according to the code.
 */
package com.evdanix.living_sdk.living.ui.duiamsg;

/**
 * 直播间界面事件：type说明做什么(2刷新聊天、3/4横竖屏、11显示隐藏、14提示、20/21咨询等)，need为附带内容。
 */
public class EventDuiaSDKMsg {
    private int type;
    private Object need;

    public EventDuiaSDKMsg(int type, Object need) {
        this.type = type;
        this.need = need;
    }

    public int getType() {
        return type;
    }

    public Object getNeed() {
        return need;
    }
}
