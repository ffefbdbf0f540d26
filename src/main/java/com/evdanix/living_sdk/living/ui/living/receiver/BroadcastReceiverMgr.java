/*
 * Receiver for phone-state broadcasts that reduces the telephony state to a single in-call boolean
 * for its listener.
 */
package com.evdanix.living_sdk.living.ui.living.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电监听：电话响铃或接通时告知直播间(inCall为true)，挂断后为false。
 */
public class BroadcastReceiverMgr extends BroadcastReceiver {

    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    public interface PhoneStateListener {
        void onPhoneState(boolean inCall);
    }

    private final PhoneStateListener listener;

    public BroadcastReceiverMgr(PhoneStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts without a state extra are ignored rather than reported as idle.
        if (state != null) {
            // Anything other than IDLE counts as a call, so both RINGING and OFFHOOK report true.
            listener.onPhoneState(!TelephonyManager.EXTRA_STATE_IDLE.equals(state));
        }
    }
}
