package com.evdanix.living_sdk.living.basemodel;

/**
 * 直播接口的统一回包：state 0为成功，stateInfo为说明，resInfo为数据。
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

    /** The data, as the older question bank's callers read it. */
    public T getData() {
        return resInfo;
    }

    @Override
    public String toString() {
        return "BaseModle{state=" + state + ", stateInfo=" + stateInfo + ", resInfo=" + resInfo + "}";
    }
}
