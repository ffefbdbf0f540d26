package com.evdanix.teacher.bean;

/**
 * 接口返回：state 0 为成功，数据在 resInfo。
 */
public class BaseModle<T> {
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }
}
