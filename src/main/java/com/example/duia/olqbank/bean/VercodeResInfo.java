/*
 * Holds a verification-code reply's code and message; with no setters, the values come from
 * whatever builds the object.
 */
package com.example.duia.olqbank.bean;

/** The outcome of sending or checking a verification code: its code ("160040": the day's limit is reached) and message. */
public class VercodeResInfo {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
