/*
 * Carries one post as Gson reads it and as the rows draw it. Only the like flag, the like count
 * and the reply count have setters, so those are the only parts that can change after parsing.
 */
package com.example.administrator.circle_of_friends.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post of the circle: its author, text, pictures and place, who liked it (upYet 1 when the asking
 * user did) and its latest replies.
 */
public class ResInfo implements Serializable {
    private int id;
    private int userId;
    private String userName;
    private String userImage;
    private String content;
    /**
     * The date is kept as the server's text and is not parsed.
     */
    private String date;
    private String province;
    private String city;
    /**
     * This list has no default value, so it is null when the answer omits it, unlike upUsers and
     * replyList.
     */
    private List<Image> imageList;
    private int upYet;
    private int upNum;
    /**
     * Starts empty, so a post whose answer carries no likes still gives an empty list rather than
     * null.
     */
    private List<User> upUsers = new ArrayList<User>();
    /**
     * replyNum counts all replies, while replyList holds only the latest ones the feed asked for.
     * For example, 12 replies fetched with replySize 3 gives replyNum 12 but three entries.
     */
    private int replyNum;
    private List<Replay> replyList = new ArrayList<Replay>();

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public int getUpYet() {
        return upYet;
    }

    public void setUpYet(int upYet) {
        this.upYet = upYet;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public List<User> getUpUsers() {
        return upUsers;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public List<Replay> getReplyList() {
        return replyList;
    }
}
