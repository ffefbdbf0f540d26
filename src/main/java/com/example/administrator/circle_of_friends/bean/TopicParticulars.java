/*
 * Gson fills it from the getTopicParticulars answer. resInfo stays null when the answer has no
 * such field.
 */
package com.example.administrator.circle_of_friends.bean;

/** One post, with the answer's state (0 ok). */
public class TopicParticulars {
    private ResInfo resInfo;
    private int state;
    private String stateInfo;

    public ResInfo getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }
}
