// Stand-in for Tingyun (NetworkBench) APM's event hooks (com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine),
// woven around clicks, page changes and activity starts: no APM service is here, so each is only logged (verbose).
package com.networkbench.agent.impl.instrumentation;

import android.util.Log;
import android.view.View;

public class NBSEventTraceEngine {
    private static final String TAG = "NBSEventTraceEngine";

    public static void onClickEventEnter(View view, Object host) {
        Log.v(TAG, "click enter " + (host == null ? "" : host.getClass().getSimpleName()));
    }

    public static void onClickEventExit() {
        Log.v(TAG, "click exit");
    }

    public static void onPageSelectedEnter(int position, Object host) {
        Log.v(TAG, "page selected " + position);
    }

    public static void onPageSelectedExit() {
        Log.v(TAG, "page selected exit");
    }

    public static void onPostCreateEvent(String name) {
        Log.v(TAG, "created " + name);
    }

    public static void onPostResumeEvent(String name) {
        Log.v(TAG, "resumed " + name);
    }
}
