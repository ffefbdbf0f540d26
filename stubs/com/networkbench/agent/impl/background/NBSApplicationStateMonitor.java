// Stand-in for Tingyun (NetworkBench) APM's com.networkbench.agent.impl.background.NBSApplicationStateMonitor: counts the
// activities started and stopped, as its woven calls report them, to know whether the app is in the foreground.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();
    private int started;

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted(String name) {
        started++;
    }

    public synchronized void activityStopped(String name) {
        if (started > 0) {
            started--;
        }
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }
}
