// Stand-in for Tingyun (NetworkBench) APM's com.networkbench.agent.impl.api.v2.TraceFieldInterface: the interface its
// build step added to traced activities, so the agent can hand each its trace. No agent is here: nothing hands one.
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public interface TraceFieldInterface {
    default void _nbs_setTrace(NBSTraceUnit traceUnit) {
    }
}
