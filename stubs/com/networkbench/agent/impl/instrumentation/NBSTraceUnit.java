// Stand-in for Tingyun (NetworkBench) APM's com.networkbench.agent.impl.instrumentation.NBSTraceUnit: one timed trace
// (only a field type in the code).
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
