/*
 * Receiver that passes only headset-unplug events on to its listener.
 */
package com.evdanix.living_sdk.living.ui.living.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插拔监听：拔出耳机(state 0)时告知直播间。
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    public interface HeadsetListener {
        void onHeadsetUnplugged();
    }

    private final HeadsetListener listener;

    public HeadsetPlugReceiver(HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check filters out other broadcasts. A missing state extra defaults to 0, so
        // it also counts as unplugged.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 0) == 0) {
            listener.onHeadsetUnplugged();
        }
    }
}
