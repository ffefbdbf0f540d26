/*
 * Gson fills timestamp, a long, from the server's JSON.
 */
package com.example.duia.olqbank.bean;

/** The server's clock, in milliseconds. */
public class TimestampBean {
    private long timestamp;

    public long getTimestamp() { return timestamp; }
}
