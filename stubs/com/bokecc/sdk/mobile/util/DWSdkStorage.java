// Stand-in for the CC SDK's key-value store (com.bokecc.sdk.mobile.util.DWSdkStorage), kept in memory.
package com.bokecc.sdk.mobile.util;

import java.util.HashMap;
import java.util.Map;

public class DWSdkStorage {
    private final Map<String, String> values = new HashMap<>();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
