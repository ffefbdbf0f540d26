/*
 * Holds the context a push notice arrived in and the forum user it concerns; the user stays null
 * until setUser is called.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.User;

/** What a push notice is handled with: the context it came in and the forum user it is for. */
public class PushHelper {
    private final Context context;
    private User user;

    public PushHelper(Context context) {
        this.context = context;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
