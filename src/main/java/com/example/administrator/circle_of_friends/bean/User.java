/*
 * Built either by Gson through the empty constructor or by UserManager.initUser from the forum's
 * user row.
 */
package com.example.administrator.circle_of_friends.bean;

import java.io.Serializable;

/** A user of the circle: id, name and picture. */
public class User implements Serializable {
    private int id;
    private String username;
    private String picUrl;

    public User() {
    }

    /**
     * The arguments take picUrl before username, the reverse of the field order.
     */
    public User(int id, String picUrl, String username) {
        this.id = id;
        this.picUrl = picUrl;
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
