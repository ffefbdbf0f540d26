/*
 * A Handler on the main looper that subclasses use by overriding onMessage. Every message reaches
 * onMessage(what, data), and one carrying a String in obj then also reaches onMessage(String), in
 * that order. The default bodies do nothing, and handleMessage never calls onError.
 */
package com.example.duia.olqbank.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The question bank's main-thread handler: a message is handed on as onMessage(what, data), a
 * message whose obj is a String also as onMessage(String).
 */
public class MessageCallback extends Handler {

    public MessageCallback() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // getData returns an empty Bundle, not null, when no data was set.
        onMessage(msg.what, msg.getData());
        if (msg.obj instanceof String) {
            onMessage((String) msg.obj);
        }
    }

    public void onMessage(int what, Bundle data) {
    }

    public void onMessage(String data) {
    }

    public void onError(String message) {
    }
}
