/*
 * Holds a reply-list response: a list of Replay objects together with a state code and state
 * message.
 */
package com.example.administrator.circle_of_friends.bean;

import java.util.List;

public class ReplyTopic {

    private List<Replay> resInfo;
    private int          state;
    private String       stateInfo;

    /**
     * Leaves resInfo null rather than empty, so readers of getResInfo must handle null until
     * setResInfo runs.
     */
    public ReplyTopic() {


    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getResInfo.
     */
    public ReplyTopic(List<Replay> resInfo, int state, String stateInfo) {
        this.resInfo = resInfo;
        this.state = state;
        this.stateInfo = stateInfo;
    }

    public void setResInfo(List<Replay> resInfo) {
        this.resInfo = resInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public List<Replay> getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }
}
