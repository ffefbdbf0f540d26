// Stand-in for GrowingIO's com.growingio.android.sdk.collection.GrowingIO: no GrowingIO service here; it keeps the
// configuration it was started with and VdsAgent logs what would have been tracked.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

public class GrowingIO {
    private static GrowingIO instance;
    private final Configuration configuration;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance = new GrowingIO(configuration);
        Log.i("GrowingIO", "start, channel " + configuration.channel);
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }
}
