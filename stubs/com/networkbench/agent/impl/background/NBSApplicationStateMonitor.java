// Stand-in for Tingyun (NetworkBench) APM's com.networkbench.agent.impl.background.NBSApplicationStateMonitor: takes the
// activity starts and stops its woven calls report; with no APM service here nothing reads them.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
