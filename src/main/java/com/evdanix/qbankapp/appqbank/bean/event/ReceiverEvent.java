/*
 * An immutable EventBus payload whose public final field subscribers read directly.
 */
package com.evdanix.qbankapp.appqbank.bean.event;

/**
 * 广播转给课程页的事件，eventType 为事件类型(6 刷新课程)。
 */
public class ReceiverEvent {

    public final int eventType;

    public ReceiverEvent(int eventType) {
        this.eventType = eventType;
    }
}
