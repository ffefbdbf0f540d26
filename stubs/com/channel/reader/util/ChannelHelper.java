// Stand-in for the product's private channel reader (com.channel.reader.util.ChannelHelper), not public, which reads the
// sales channel written into the package when it is signed: no channel is written into this build, so it answers the
// default the caller gives.
package com.channel.reader.util;

import android.content.Context;

public class ChannelHelper {
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
