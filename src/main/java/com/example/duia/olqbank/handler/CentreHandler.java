/*
 * A Handler bound to the main looper, so its messages always run on the UI thread.
 */
package com.example.duia.olqbank.handler;

import android.os.Handler;
import android.os.Looper;

/** The user centre's handler on the main thread. */
public class CentreHandler extends Handler {
    public CentreHandler() {
        super(Looper.getMainLooper());
    }
}
