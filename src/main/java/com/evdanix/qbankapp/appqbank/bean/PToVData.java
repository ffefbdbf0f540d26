/*
 * An immutable carrier whose data is an untyped Object, so the receiver must cast it according to
 * type.
 */
package com.evdanix.qbankapp.appqbank.bean;

/**
 * 数据层交给页面的一次结果：type 区分是哪个请求、成功还是失败，data 为结果（列表、实体或提示文字）。
 */
public class PToVData {
    private final int type;
    private final Object data;

    public PToVData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
