/*
 * Abstract serializable base carrying a numeric code and a message; each new instance starts with
 * code set to -10000 until something assigns it.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {

    private static final long serialVersionUID = 5375804597574885028L;
    public int code;
    public String msg;

    public BaseBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        code = -10000;
    }

}
