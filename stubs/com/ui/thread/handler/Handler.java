// Stand-in for the product's private UI-thread helper (com.ui.thread.handler.Handler), not public: a Handler on the main
// looper, so what is posted to it runs on the UI thread.
package com.ui.thread.handler;

import android.os.Looper;

public class Handler extends android.os.Handler {
    public Handler() {
        super(Looper.getMainLooper());
    }
}
