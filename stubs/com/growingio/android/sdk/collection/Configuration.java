// Stand-in for GrowingIO's com.growingio.android.sdk.collection.Configuration: the settings GrowingIO is started with.
package com.growingio.android.sdk.collection;

/**
 * These settings are only stored here; in GrowingIO they steer tracking.
 */
public class Configuration {
    boolean useId;
    boolean trackAllFragments;
    String channel;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
