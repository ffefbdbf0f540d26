/*
 * Mirrors one API response as a generic envelope; BaseObserver reads state to choose between
 * success and failure, and resInfo carries a payload of the caller's type T.
 */
package com.evdanix.tool_core.net;

/**
 * 接口返回的统一结构：state 为0表示成功，stateInfo 为说明，resInfo 为数据。
 */
public class BaseModel<T> {

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }
}
