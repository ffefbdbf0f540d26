/*
 * Event payload in which what selects the kind of message and obj carries its data.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * EventBus消息：what为消息号（1010 用户信息变了，1003 开关侧滑菜单...），obj为附带的数据
 */
public class MessageEvent {

    public int what;
    /**
     * Public and mutable, so a receiver casts it to whatever type the sender used.
     */
    public Object obj;

    public MessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }
}
