/*
 * Immutable EventBus payload: the xiaoNengId is fixed at construction and only read afterwards.
 */
package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * 新人福利弹窗里点了"立即领取"（EventBus）：带着福利对应的小能咨询id。
 */
public class OnClickNewUserWelfareEvent {

    private final String xiaoNengId;

    public OnClickNewUserWelfareEvent(String xiaoNengId) {
        this.xiaoNengId = xiaoNengId;
    }

    public String getXiaoNengId() {
        return xiaoNengId;
    }
}
