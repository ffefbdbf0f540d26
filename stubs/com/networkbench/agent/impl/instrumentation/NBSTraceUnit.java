// Stand-in for Tingyun (NetworkBench) APM's com.networkbench.agent.impl.instrumentation.NBSTraceUnit: one timed trace.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
    public String name;
    public long entryTimestamp;
    public long exitTimestamp;
}
