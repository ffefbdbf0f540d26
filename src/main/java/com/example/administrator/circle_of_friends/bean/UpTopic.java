/*
 * Gson fills it. resInfo here is a plain int rather than a post, and it stays 0 when the answer
 * leaves it out.
 */
package com.example.administrator.circle_of_friends.bean;

/** The answer to a like or a reply: its state (0 ok, -1 refused with stateInfo) and, for a reply, the new reply's id. */
public class UpTopic {
    private int resInfo;
    private int state;
    private String stateInfo;

    public int getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }
}
