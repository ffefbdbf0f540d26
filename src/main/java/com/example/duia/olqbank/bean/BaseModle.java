package com.example.duia.olqbank.bean;

/** An answer of the question bank's servers: state 0 is success, stateInfo the message, resInfo the data. */
public class BaseModle<T> {
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() { return state; }
    public String getStateInfo() { return stateInfo; }
    public T getResInfo() { return resInfo; }
}
