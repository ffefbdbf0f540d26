/*
 * Gson fills it from a post's answer. width and height arrive as text and must be parsed before
 * any size arithmetic.
 */
package com.example.administrator.circle_of_friends.bean;

import java.io.Serializable;

/** A picture of a post: its path on the file server (con) and its size in pixels. */
public class Image implements Serializable {
    private String con;
    private String width;
    private String height;

    public String getCon() {
        return con;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
