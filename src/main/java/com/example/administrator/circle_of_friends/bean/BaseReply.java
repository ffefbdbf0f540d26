/*
 * Holds the id that reply types of the circle share. Being Serializable lets a reply be put into
 * an Intent or Bundle.
 */
package com.example.administrator.circle_of_friends.bean;

import java.io.Serializable;

/** What every reply of the circle has: its id. */
public class BaseReply implements Serializable {
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
