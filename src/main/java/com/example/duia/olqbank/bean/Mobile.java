/*
 * Gson reads a code and a message from the data of a sendMobileCode answer into this object.
 */
package com.example.duia.olqbank.bean;

/** What the code service says when it refuses to send a code: its code and message. */
public class Mobile {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
