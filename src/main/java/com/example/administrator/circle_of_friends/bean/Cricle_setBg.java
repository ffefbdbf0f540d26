/*
 * Carries the reply to a set-background request: a state code, a string result and a state
 * message, set at construction and changeable through setters.
 * OlqbankCircleBackground.loadBackground only checks whether this parsed body is null before
 * treating the request as done.
 */
package com.example.administrator.circle_of_friends.bean;

public class Cricle_setBg {

    private Integer state;
    private String resInfo;
    private String stateInfo;

    public Cricle_setBg(Integer state, String resInfo, String stateInfo) {
        this.state = state;
        this.resInfo = resInfo;
        this.stateInfo = stateInfo;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getResInfo() {
        return resInfo;
    }

    public void setResInfo(String resInfo) {
        this.resInfo = resInfo;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }
}
