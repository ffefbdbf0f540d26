package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 接口的回答：state 0 成功，stateInfo 说明，resInfo 数据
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
