// Stand-in for Tingyun (NetworkBench) APM's com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation: woven in
// place of `new JSONObject(json)`, so it parses the text into a JSONObject.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
