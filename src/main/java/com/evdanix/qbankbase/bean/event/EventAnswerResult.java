/*
 * A bare EventBus payload: receivers tell actions apart by the int eventCode alone.
 */
package com.evdanix.qbankbase.bean.event;

/**
 * 做题结果页的动作（EventBus 发出）：eventCode 说明是哪一个动作。
 */
public class EventAnswerResult {
    public int eventCode;
}
