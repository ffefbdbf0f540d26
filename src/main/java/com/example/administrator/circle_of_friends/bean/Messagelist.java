/*
 * Holds an id and three string fields, and declares no constructor or accessors.
 */
package com.example.administrator.circle_of_friends.bean;

public class Messagelist {

    private Integer id;

    private String message_count;
    private String picCount;
    private String data;
}
