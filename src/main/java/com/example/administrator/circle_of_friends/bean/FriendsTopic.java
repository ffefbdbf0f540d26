/*
 * Gson fills these fields from the feed answer. resInfo stays null when the answer has no such
 * field, because Gson leaves missing fields unset.
 */
package com.example.administrator.circle_of_friends.bean;

import java.util.List;

/** A page of posts, with the answer's state (0 ok). */
public class FriendsTopic {
    private List<ResInfo> resInfo;
    private int state;
    private String stateInfo;

    public FriendsTopic(List<ResInfo> resInfo, int state, String stateInfo) {
        this.resInfo = resInfo;
        this.state = state;
        this.stateInfo = stateInfo;
    }

    public List<ResInfo> getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }
}
